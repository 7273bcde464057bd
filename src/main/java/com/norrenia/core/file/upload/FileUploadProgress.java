/*
 * Shows an upload's percent as a horizontal bar fed from two sources that both end in
 * onUploadPercent. One is RxBus MessageData events with the upload progress key, delivered on the
 * main thread. The other is PublishDataManager, when this object is set as its listener.
 * setProgressContainer places the bar, which is visible only strictly between 0 and 100.
 */
package com.norrenia.core.file.upload;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.norrenia.core.common.Util.MessageData;
import com.norrenia.core.common.business.PublishDataManager;
import com.norrenia.core.rx.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A bar at the top of a container that shows an upload's percent, from the bus message
 * "com.norrenia.lscms.app.util.Rx_UPFILE_PROGRESS_MSG" or the publish listener; gone at 100 or on
 * failure.
 */
public class FileUploadProgress implements PublishDataManager.UploadPercentListener {

    private final ProgressBar progressBar;

    public FileUploadProgress(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        // A message with this key is expected to carry upload data; its progress is read after the
        // cast.
        RxBus.getInstance().toObserverable(MessageData.class)
                .filter(message -> "com.norrenia.lscms.app.util.Rx_UPFILE_PROGRESS_MSG".equals(message.getKey()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> onUploadPercent(((MessageData.upFileDate) message.getData()).getProgress()));
    }

    public void setProgressContainer(RelativeLayout container) {
        container.addView(progressBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onUploadPercent(int percent) {
        progressBar.setProgress(percent);
        // Both 0 and 100 hide the bar, so completion and a failure reported as 0 look the same
        // here.
        progressBar.setVisibility(percent > 0 && percent < 100 ? View.VISIBLE : View.GONE);
    }
}
