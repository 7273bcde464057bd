/*
 * Carries one item of a column list as Gson reads it, plus display fields the client fills in.
 * Server fields are matched either by their snake-case names or through SerializedName. showType,
 * modeType, vodTitle and showExtends are set through their setters after parsing. The class is
 * Serializable, so every type held in its fields, including ShowExtends and LiveInfo, must stay
 * Serializable too.
 */
package com.norrenia.lscms.app.model;

import com.google.gson.annotations.SerializedName;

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
    /**
     * Null when the answer has no thumbnail_urls key, so check it before indexing.
     */
    private List<String> thumbnail_urls;
    private long publish_time;
    /**
     * Both counts default to 0 when absent, so a missing count shows as zero instead of failing.
     */
    private int comment_count;
    private int view_count;
    private String poster_url;
    private long show_id;
    /**
     * The JSON key live_info maps onto this camel-case field; the field can be renamed freely, but
     * the annotation value must keep matching the key. The field is null when the answer has no
     * live_info.
     */
    @SerializedName("live_info")
    private LiveInfo liveInfo;
    @SerializedName("contain_video")
    private boolean containVideo;
    /** In seconds. */
    @SerializedName("video_duration")
    private int videoDuration;
    @SerializedName("by_dynamic")
    private boolean byDynamic;
    @SerializedName("interactive_title")
    private String interactiveTitle;
    /** In seconds. */
    @SerializedName("interactive_start_time")
    private long interactiveStartTime;
    @SerializedName("interactive_end_time")
    private long interactiveEndTime;
    /** The community column (id or machine code) the content opens, if any. */
    @SerializedName("community_column")
    private String communityColumn;

    /**
     * Defaults to 0 until setShowType is called after parsing.
     */
    private int showType;
    private int modeType;
    /**
     * Defaults to false; only setVodTitle changes it.
     */
    private boolean vodTitle;
    private ShowExtends showExtends;

    public long getId() {
        return id;
    }

    /**
     * id, title and url are the only server fields with setters; every other server field stays as
     * parsed.
     */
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

    public String getPoster_url() {
        return poster_url;
    }

    public long getShow_id() {
        return show_id;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public boolean isContainVideo() {
        return containVideo;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public boolean isByDynamic() {
        return byDynamic;
    }

    public String getInteractiveTitle() {
        return interactiveTitle;
    }

    public long getInteractiveStartTime() {
        return interactiveStartTime;
    }

    public long getInteractiveEndTime() {
        return interactiveEndTime;
    }

    public String getCommunityColumn() {
        return communityColumn;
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
