/*
 * Shows short toasts, either of a given text or of an ApiException's message.
 */
package com.norrenia.core.common.Util;

import android.content.Context;
import android.widget.Toast;

import com.norrenia.core.exception.ApiException;

public class ToastUtils {

    public static void toastMsgFunction(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the exception's message.
     */
    public static void toastApiexceFunction(Context context, ApiException e) {
        // Goes through toastMsgFunction, so both kinds of toast use LENGTH_SHORT.
        toastMsgFunction(context, e.getMessage());
    }
}
