package com.norrenia.procamera.model;

/**
 * A photo activity: state 0 not started, 1 running, 2 ended; the longest video a user may upload,
 * in seconds.
 */
public class ActivityInfoEntry {

    private String poster_url;
    private String intro;
    private int state;
    private boolean disable_user_upload;
    private int video_upload_duration;

    public String getPoster_url() {
        return poster_url;
    }

    public String getIntro() {
        return intro;
    }

    public int getState() {
        return state;
    }

    public boolean isDisable_user_upload() {
        return disable_user_upload;
    }

    public int getVideo_upload_duration() {
        return video_upload_duration;
    }
}
