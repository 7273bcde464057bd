/*
 * Holds a signed-in account as read-only data: a token plus a nested user with id, nickname and
 * avatar url. Both classes are Serializable, so an Account can be passed or stored whole.
 */
package com.norrenia.core.common.model;

import java.io.Serializable;

/**
 * A signed-in account: its token and user.
 */
public class Account implements Serializable {

    private String token;
    private User user;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public static class User implements Serializable {
        private long id;
        private String nickname;
        private String avatar_url;

        public long getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar_url() {
            return avatar_url;
        }
    }
}
