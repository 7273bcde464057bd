/*
 * Stand-in for the com.loveplusplus.update app-update library (no registry serves it): asks the
 * app's update source in the background and, when it names a version newer than the installed one,
 * shows a dialog whose update button opens the download link.
 */
package com.loveplusplus.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.pm.PackageInfoCompat;

import org.json.JSONObject;

public class UpdateChecker {

    /**
     * Where the update info comes from: {"version_code", "apk_url", "update_message"}.
     */
    public interface UpdateSource {
        String getUpdateInfo() throws Exception;
    }

    /**
     * url is the info's address for a caller without a source; this stand-in asks the source.
     */
    public static void checkForDialog(Activity activity, String url, UpdateSource source) {
        new Thread(() -> {
            try {
                JSONObject info = new JSONObject(source.getUpdateInfo());
                long installed = PackageInfoCompat.getLongVersionCode(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0));
                if (info.optLong("version_code") > installed) {
                    new Handler(Looper.getMainLooper()).post(() -> showDialog(activity, info));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private static void showDialog(Activity activity, JSONObject info) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(info.optString("update_message"))
                .setPositiveButton("立即更新", (dialog, which) -> activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(info.optString("apk_url")))))
                .setNegativeButton("以后再说", null)
                .show();
    }
}
