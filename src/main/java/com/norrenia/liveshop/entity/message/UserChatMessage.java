/*
 * Carries one chat line's sender id, sender nickname and text, as parsed from a room message's
 * data.
 */
package com.norrenia.liveshop.entity.message;

/**
 * A chat sent in a room.
 */
public class UserChatMessage {
    private long user_id;
    private String user_nickname;
    private String message;

    public long getUserId() {
        return user_id;
    }

    public String getUserNickname() {
        return user_nickname;
    }

    public String getMessage() {
        return message;
    }
}
