package com.norrenia.core.file.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.norrenia.core.common.business.PublishDataManager;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.lzcms.liveroom.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Uploads a picked file as a request's body (its name in the query's "name") in the background:
 * its percent goes to PublishDataManager's listener, its end is broadcast as the upload progress
 * message, "progress" 100, or 0 with the reason in "errmsg".
 */
public class FileUploader {

    /**
     * onDone, if any, gets the server's answer on the main thread after a success.
     */
    public static void upload(Context context, Uri file, String url, String token, Consumer<String> onDone) {
        Context app = context.getApplicationContext();
        Observable.fromCallable(() -> {
            ProgressBody body = new ProgressBody(app.getContentResolver(), file);
            String json = HttpUtil.executePost(url + "?name=" + Uri.encode(body.name), body, token);
            StringUtil.checkHttpResponseError(json);
            return json;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(json -> {
            broadcast(app, 100, "");
            if (onDone != null) {
                onDone.accept(json);
            }
        }, e -> broadcast(app, 0, e.getMessage()));
    }

    private static void broadcast(Context context, int progress, String message) {
        context.sendBroadcast(new Intent("com.norrenia.lscms.app.util.IntentConstants_UPFILE_PROGRESS_MSG")
                .putExtra("progress", progress).putExtra("errmsg", message));
    }

    /**
     * The file's bytes; each percent sent, short of 100, is told on the main thread.
     */
    private static class ProgressBody extends RequestBody {

        private final ContentResolver resolver;
        private final Uri file;
        private String name;
        private long size = -1;

        /** The name and size: the file's own for a path, else its provider's. */
        ProgressBody(ContentResolver resolver, Uri file) {
            this.resolver = resolver;
            this.file = file;
            name = file.getLastPathSegment();
            if (ContentResolver.SCHEME_FILE.equals(file.getScheme())) {
                size = new File(file.getPath()).length();
                return;
            }
            try (Cursor cursor = resolver.query(file, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                    size = cursor.isNull(1) ? -1 : cursor.getLong(1);
                }
            }
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return size;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long sent = 0;
            int told = 0;
            try (InputStream in = resolver.openInputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    sink.write(buffer, 0, n);
                    sent += n;
                    // an unknown size, -1, tells none
                    int percent = (int) (sent * 99 / size);
                    if (percent > told) {
                        told = percent;
                        AndroidSchedulers.mainThread().scheduleDirect(() -> PublishDataManager.getInstance().onUploadPercent(percent));
                    }
                }
            }
        }
    }
}
