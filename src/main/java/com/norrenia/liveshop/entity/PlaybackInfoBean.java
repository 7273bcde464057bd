package com.norrenia.liveshop.entity;

import java.util.List;

/**
 * The recording of an ended live, as files played one after another.
 */
public class PlaybackInfoBean {
    private List<FilesBean> files;

    public List<FilesBean> getFiles() {
        return files;
    }

    public static class FilesBean {
        private String url;
        private long duration;

        public String getUrl() {
            return url;
        }

        /** In seconds. */
        public long getDuration() {
            return duration;
        }
    }
}
