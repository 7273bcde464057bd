/*
 * Launched for a result with permission names in an extra. onCreate finishes at once with GRANTED
 * when none is lacking, and otherwise requests them. onRequestPermissionsResult checks them again
 * and finishes with the matching code.
 */
package com.norrenia.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Asks for the permissions in its intent and finishes with PERMISSIONS_GRANTED when all are
 * granted, else PERMISSIONS_DENIED.
 */
public class PermissionsActivity extends AppCompatActivity {

    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    public static final String EXTRA_PERMISSIONS = "com.norrenia.core.permission.extra_permission";
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A missing extra counts as nothing to ask for and finishes as granted.
        if (permissions == null || !new PermissionsChecker(this).lacksPermissions(permissions)) {
            finish(PERMISSIONS_GRANTED);
        } else if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Decides from a fresh check of the returned names, not from grantResults; any one still
        // missing gives DENIED.
        finish(new PermissionsChecker(this).lacksPermissions(permissions) ? PERMISSIONS_DENIED : PERMISSIONS_GRANTED);
    }

    private void finish(int result) {
        setResult(result);
        finish();
    }
}
