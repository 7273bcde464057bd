package com.norrenia.videoijkplayer.media;

/**
 * An ad's media: its picture, link and how long it shows, in seconds.
 */
public class MediaItem {
    private long id;
    private long adid;
    private String picture_url;
    private String link_url;
    private int duration;

    public long getId() {
        return id;
    }

    public long getAdid() {
        return adid;
    }

    public String getPictureUrl() {
        return picture_url;
    }

    public String getLinkUrl() {
        return link_url;
    }

    public int getDuration() {
        return duration;
    }
}
