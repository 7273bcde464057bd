/*
 * Before Android M, drawing overlays needs no runtime grant, so hasPermission runs at once.
 * Otherwise, while the grant is missing, a dialog offers cancel or go-to-settings; only the second
 * action calls requestPermission, which leaves opening the setting to the listener.
 */
package com.ds.floatview.utils;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * Checks the overlay permission; without it, asks whether to open the setting.
 */
public class FloatingPermissionDialog {

    public static void check(Activity activity, FloatingPermissionListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            listener.hasPermission();
            return;
        }
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("开启悬浮窗权限")
                .setMessage("小窗播放需要悬浮窗权限，是否去开启？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("去开启", (dialog, index) -> {
                    dialog.dismiss();
                    listener.requestPermission();
                })
                .show();
    }

    public interface FloatingPermissionListener {
        void hasPermission();

        void requestPermission();
    }
}
