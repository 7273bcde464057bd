package com.norrenia.liveshop.entity;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * A room's messages after an id, and the id of its last message. Each message has an id, a type
 * and its data.
 */
public class RoomMessagesBean {
    private long last_id;
    private List<JsonObject> messages;

    public long getLast_id() {
        return last_id;
    }

    public List<JsonObject> getMessages() {
        return messages;
    }
}
