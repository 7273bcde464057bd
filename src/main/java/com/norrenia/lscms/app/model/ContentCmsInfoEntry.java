/*
 * Holds a content's detail as Gson reads it; apart from a segment's play flag, everything here is
 * read-only after parsing.
 */
package com.norrenia.lscms.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A content's detail; videos lists its segments when it has several.
 */
public class ContentCmsInfoEntry implements Serializable {

    private long id;
    private String title;
    private String url;
    /**
     * getImageThumb exposes image_thumb under a camel-case name, while the JSON key stays
     * image_thumb.
     */
    private String image_thumb;
    private String summary;
    private List<String> thumbnail_urls;
    /**
     * In seconds; multiply by 1000 before passing it to millisecond-based APIs.
     */
    private long publish_time;
    /**
     * Null when the answer has no videos key.
     */
    private List<VideosBean> videos;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageThumb() {
        return image_thumb;
    }

    public String getSummary() {
        return summary;
    }

    public List<String> getThumbnailUrls() {
        return thumbnail_urls;
    }

    /**
     * In seconds.
     */
    public long getPublishTime() {
        return publish_time;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    /**
     * One video segment of a content; play marks the one now playing.
     */
    public static class VideosBean implements Serializable {

        private String title;
        private String url;
        /**
         * Seconds, like the publish time, so a value of 90 is one and a half minutes.
         */
        private int duration;
        @SerializedName("cover_url")
        private String coverUrl;
        /**
         * Has no SerializedName mapping; the client flips it through setPlay, and callers must
         * keep only one segment set to true.
         */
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

        public void setPlay(boolean play) {
            this.play = play;
        }

        public String getUrl() {
            return url;
        }
    }
}
