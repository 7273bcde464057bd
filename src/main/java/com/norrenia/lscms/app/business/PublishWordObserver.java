package com.norrenia.lscms.app.business;

import com.norrenia.core.common.business.PublishDataManager;
import com.norrenia.core.file.upload.FileUploadProgress;

/**
 * Ends the upload bar when a post's text has been published or has failed.
 */
public class PublishWordObserver implements PublishDataManager.PostWordObserver {

    private final FileUploadProgress fileUploadProgress;

    public PublishWordObserver(FileUploadProgress fileUploadProgress) {
        this.fileUploadProgress = fileUploadProgress;
    }

    @Override
    public void onPostResult(boolean isSuccess, String msg) {
        fileUploadProgress.onUploadPercent(100);
    }
}
