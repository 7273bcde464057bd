package com.norrenia.lscms.app.model;

/**
 * One post of a community column, with the tag it was filed under.
 */
public class CommunityPostEntry {

    private String title;
    private String content;
    private String tag;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTag() {
        return tag;
    }
}
