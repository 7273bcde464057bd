package com.norrenia.lscms.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A live show: state 1 not started, 2 live, 3 ended (playback); its streams to watch.
 */
public class LiveInfo implements Serializable {

    private String title;
    private int state;
    @SerializedName("cover_url")
    private String coverUrl;
    @SerializedName("view_stream_list")
    private List<StreamItem> viewStreamList;

    public String getTitle() {
        return title;
    }

    public int getState() {
        return state;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public List<StreamItem> getViewStreamList() {
        return viewStreamList;
    }

    public static class StreamItem implements Serializable {
        private String flv_address;

        public String getFlv_address() {
            return flv_address;
        }
    }
}
