package com.norrenia.lscms.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * One content of a column list. type is the server's kind ("news", "video", "ad", …); showType
 * and modeType are set on the client from it.
 */
public class ContentCmsEntry implements Serializable {

    private long id;
    private String title;
    private String type;
    private String source;
    private String summary;
    private String url;
    private List<String> thumbnail_urls;
    private long publish_time;
    private int comment_count;
    private int view_count;

    private int showType;
    private int modeType;
    private boolean vodTitle;
    private ShowExtends showExtends;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getThumbnail_urls() {
        return thumbnail_urls;
    }

    public long getPublish_time() {
        return publish_time;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getView_count() {
        return view_count;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getModeType() {
        return modeType;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public boolean isVodTitle() {
        return vodTitle;
    }

    public void setVodTitle(boolean vodTitle) {
        this.vodTitle = vodTitle;
    }

    public ShowExtends getShowExtends() {
        return showExtends;
    }

    public void setShowExtends(ShowExtends showExtends) {
        this.showExtends = showExtends;
    }

    /**
     * The "show" part of a content's extension.
     */
    public static class ShowExtends implements Serializable {
    }
}
