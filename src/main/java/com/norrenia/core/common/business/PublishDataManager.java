package com.norrenia.core.common.business;

/**
 * Holds who is told about a post being published: the observer of its text and the listener of
 * its files' upload percent.
 */
public class PublishDataManager {

    private static final PublishDataManager instance = new PublishDataManager();

    private PostWordObserver postWordObserver;
    private UploadPercentListener uploadPercentListener;

    public static PublishDataManager getInstance() {
        return instance;
    }

    public void setPostWordObserver(PostWordObserver observer) {
        postWordObserver = observer;
    }

    public void setUploadPercentListener(UploadPercentListener listener) {
        uploadPercentListener = listener;
    }

    /**
     * Tells the upload percent listener, if any; call it on the main thread.
     */
    public void onUploadPercent(int percent) {
        if (uploadPercentListener != null) {
            uploadPercentListener.onUploadPercent(percent);
        }
    }

    public interface PostWordObserver {
        void onPostResult(boolean isSuccess, String msg);
    }

    public interface UploadPercentListener {
        void onUploadPercent(int percent);
    }
}
