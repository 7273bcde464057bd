package com.norrenia.liveshop.entity;

/**
 * A promoter of a live and how many people it has invited.
 */
public class BoosterBean {
    private String nickname;
    private String avatar_url;
    private int invited_count;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getInvited_count() {
        return invited_count;
    }
}
