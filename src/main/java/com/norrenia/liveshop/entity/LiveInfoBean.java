/*
 * Plain data for one live in a list. The id, type and password flag are exposed through the
 * ILiveInfoBean interface, so code holding only that interface can read them. State, title, cover,
 * owner nickname and planned start have plain getters.
 */
package com.norrenia.liveshop.entity;

import com.norrenia.liveshop.app.ILiveInfoBean;

/**
 * A live in the lists: state 1 not started, 2 live, 3 ended.
 */
public class LiveInfoBean implements ILiveInfoBean {
    private long id;
    private int type;
    private int state;
    /**
     * A flag only: it tells whether entering needs a password, not what the password is.
     */
    private boolean password;
    private String title;
    private String cover_url;
    private String owner_nickname;
    /**
     * Kept as the received string and not parsed here.
     */
    private String plan_start_time;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean isPassword() {
        return password;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getOwner_nickname() {
        return owner_nickname;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }
}
