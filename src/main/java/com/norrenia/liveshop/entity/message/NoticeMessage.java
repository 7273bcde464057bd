package com.norrenia.liveshop.entity.message;

/**
 * A notice scrolled at the top of the room.
 */
public class NoticeMessage {
    private String content;

    public String getContent() {
        return content;
    }
}
