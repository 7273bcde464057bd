package com.norrenia.lscms.app.model;

import java.io.Serializable;

/**
 * A content's detail.
 */
public class ContentCmsInfoEntry implements Serializable {

    private long id;
    private String title;
    private String url;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * One video segment of a content; play marks the one now playing.
     */
    public static class VideosBean implements Serializable {

        private String title;
        private int duration;
        private String coverUrl;
        private boolean play;

        public String getTitle() {
            return title;
        }

        /**
         * In seconds.
         */
        public int getDuration() {
            return duration;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public boolean isPlay() {
            return play;
        }
    }
}
