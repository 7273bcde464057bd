package com.norrenia.lscms.app.model;

import com.google.gson.annotations.SerializedName;
import com.norrenia.liveshop.app.ILiveInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * A live show: state 1 not started, 2 live, 3 ended (playback); its streams to watch. As a room
 * to enter it is of the live-service type (2).
 */
public class LiveInfo implements Serializable, ILiveInfoBean {

    private long id;
    private String title;
    private int state;
    @SerializedName("cover_url")
    private String coverUrl;
    @SerializedName("view_stream_list")
    private List<StreamItem> viewStreamList;
    private boolean password;
    private int price;
    @SerializedName("current_visitor_count")
    private int currentVisitorCount;
    @SerializedName("room_time")
    private long roomTime;
    @SerializedName("plan_start_time")
    private long planStartTime;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getType() {
        return 2;
    }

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

    @Override
    public boolean isPassword() {
        return password;
    }

    /**
     * In cents; 0 for a free room.
     */
    public int getPrice() {
        return price;
    }

    public int getCurrentVisitorCount() {
        return currentVisitorCount;
    }

    /**
     * The room's time, in seconds.
     */
    public long getRoomTime() {
        return roomTime;
    }

    /**
     * The planned start, in seconds.
     */
    public long getPlanStartTime() {
        return planStartTime;
    }

    public static class StreamItem implements Serializable {
        private String flv_address;

        public String getFlv_address() {
            return flv_address;
        }
    }
}
