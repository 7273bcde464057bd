package com.norrenia.lzcms.liveroom.model;

/**
 * The server's answer to entering a room: the room's title and stream, or its error (a wrong
 * password, say).
 */
public class EnterRoomInfo {

    private String title;
    private String stream_url;
    private Object error;

    public boolean isError() {
        return error != null;
    }

    public String getTitle() {
        return title;
    }

    public String getStream_url() {
        return stream_url;
    }
}
