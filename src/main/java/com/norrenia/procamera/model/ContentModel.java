/*
 * A serializable work record. Gson fills it from the server's json by field name, so the fields
 * keep their snake_case names, and Serializable lets a list of them travel as an intent extra.
 */
package com.norrenia.procamera.model;

import java.io.Serializable;

/**
 * A work uploaded to a photo activity: state 2 did not pass review.
 */
public class ContentModel implements Serializable {

    private String title;
    private String cover_url;
    private long view_count;
    private long like_count;
    private int state;
    private String activity_name;

    public String getTitle() {
        return title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public long getView_count() {
        return view_count;
    }

    public long getLike_count() {
        return like_count;
    }

    public int getState() {
        return state;
    }

    public String getActivity_name() {
        return activity_name;
    }
}
