/*
 * Gson fills it from the statistics answer by its snake_case field names. users holds the
 * participants returned for the requested user_count, each with only an avatar url.
 */
package com.norrenia.procamera.model;

import java.util.List;

/**
 * A photo activity's statistics and some of its participants.
 */
public class PaikeActInfoBean {

    private long content_count;
    private long like_count;
    private long play_count;
    private long participant_count;
    /**
     * Gson leaves this null when the answer has no users key.
     */
    private List<User> users;

    public static class User {
        private String avatar_url;

        public String getAvatar_url() {
            return avatar_url;
        }
    }

    public long getContent_count() {
        return content_count;
    }

    public long getLike_count() {
        return like_count;
    }

    public long getPlay_count() {
        return play_count;
    }

    public long getParticipant_count() {
        return participant_count;
    }

    public List<User> getUsers() {
        return users;
    }
}
