/*
 * Parsed from a room message's data; its only getter returns the entering user's nickname.
 */
package com.norrenia.liveshop.entity.message;

/**
 * Someone entered the room.
 */
public class UserEnterMessage {
    private long user_id;
    private String user_nickname;

    public String getUserNickname() {
        return user_nickname;
    }
}
