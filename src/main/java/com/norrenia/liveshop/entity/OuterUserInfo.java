/*
 * Mutable holder for the signed-in user's id, nickname and avatar URL. Each of its three fields
 * has both a getter and a setter, so an instance can be filled one field at a time.
 */
package com.norrenia.liveshop.entity;

/**
 * The host's signed-in user.
 */
public class OuterUserInfo {
    private long id;
    private String nickName;
    private String avatarUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
