/*
 * Shows a short toast from any thread by posting it to the main looper with the application from
 * LiveShopHelper; null or empty text shows nothing.
 */
package com.norrenia.liveshop.core.http.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.norrenia.liveshop.app.LiveShopHelper;

/**
 * Shows a short toast from any thread.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        MAIN.post(() -> Toast.makeText(LiveShopHelper.getInstance().getApplication(), text, Toast.LENGTH_SHORT).show());
    }
}
