/*
 * Stand-in for TedPermission 2.x (not served by any registry): checks the context's real
 * permission state, reports granted or the denied ones, and shows the denied message on a denial.
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

public class TedPermission {

    private final Context context;
    private PermissionListener listener;
    private CharSequence deniedMessage;
    private String[] permissions = new String[0];

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(CharSequence deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        // Only reads the current state; the library asks the user for the missing permissions and
        // shows the denied message in a dialog, not a toast.
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        if (!TextUtils.isEmpty(deniedMessage)) {
            Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
        }
        listener.onPermissionDenied(denied);
    }
}
