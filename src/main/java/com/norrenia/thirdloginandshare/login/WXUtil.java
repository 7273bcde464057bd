package com.norrenia.thirdloginandshare.login;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for the WeChat SDK's messages.
 */
public class WXUtil {

    /**
     * The app's id at WeChat.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * The bitmap as PNG bytes.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * A transaction id unique to this request, naming its kind.
     */
    public static String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
