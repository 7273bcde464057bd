package com.norrenia.liveshop.entity;

/**
 * The answer to entering a live: the id of its room.
 */
public class EnterRoomBean {
    private String room_id;

    public String getRoom_id() {
        return room_id;
    }
}
