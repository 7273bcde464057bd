package com.norrenia.lzcms.liveroom.model;

import java.io.Serializable;

/**
 * What a live-service room screen is started with: the room, its password if one was given, and
 * whether to join at once.
 */
public class ChatRoomIntentData implements Serializable {

    private long roomId;
    private String roomPassword;
    private boolean autoJoinRoomAtOnce;
    private boolean showEntryAd;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomPassword() {
        return roomPassword;
    }

    public void setRoomPassword(String roomPassword) {
        this.roomPassword = roomPassword;
    }

    public boolean isAutoJoinRoomAtOnce() {
        return autoJoinRoomAtOnce;
    }

    public void setAutoJoinRoomAtOnce(boolean autoJoinRoomAtOnce) {
        this.autoJoinRoomAtOnce = autoJoinRoomAtOnce;
    }

    public void setShowEntryAd(boolean showEntryAd) {
        this.showEntryAd = showEntryAd;
    }
}
