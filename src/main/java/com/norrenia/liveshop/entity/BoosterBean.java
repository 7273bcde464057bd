/*
 * Holds one promoter's nickname and invitation count, read by the promoter list sheet.
 */
package com.norrenia.liveshop.entity;

/**
 * A promoter of a live.
 */
public class BoosterBean {
    private String nickname;
    private int invited_count;

    public String getNickname() {
        return nickname;
    }

    public int getInvited_count() {
        return invited_count;
    }
}
