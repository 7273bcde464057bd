package com.norrenia.lscms.app.model;

import java.io.Serializable;

/**
 * A content's detail.
 */
public class ContentCmsInfoEntry implements Serializable {

    private long id;
    private String title;
    private String url;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
