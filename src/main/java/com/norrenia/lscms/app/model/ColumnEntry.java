/*
 * Holds one community column as read from the server, plus fields the client fills in: the extra
 * tags can be replaced through setExtraTags, and the activities are attached through
 * setActivityBeans. Either list may be null until something sets it.
 */
package com.norrenia.lscms.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * A community column, with its tags and, once loaded, its activities. type 3 is a web vote page
 * at url.
 */
public class ColumnEntry implements Serializable {

    private long id;
    private String name;
    private int type;
    private String url;
    private String icon_url;
    private List<String> tags;
    private List<ExtraTagsBean> extra_tags;
    private List<ActivityBean> activityBeans;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this entry.
     */
    public List<ExtraTagsBean> getExtraTags() {
        return extra_tags;
    }

    public void setExtraTags(List<ExtraTagsBean> extraTags) {
        this.extra_tags = extraTags;
    }

    public List<ActivityBean> getActivityBeans() {
        return activityBeans;
    }

    public void setActivityBeans(List<ActivityBean> activityBeans) {
        this.activityBeans = activityBeans;
    }

    /**
     * A tag that carries its own id, unlike the plain strings in tags.
     */
    public static class ExtraTagsBean implements Serializable {
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * One activity of the column; getPictureUrl exposes picture_url under a camel-case name.
     */
    public static class ActivityBean implements Serializable {
        private long id;
        private String title;
        private String picture_url;
        private String introduction;

        public String getPictureUrl() {
            return picture_url;
        }

        public String getIntroduction() {
            return introduction;
        }

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
