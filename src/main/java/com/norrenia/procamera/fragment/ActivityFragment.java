package com.norrenia.procamera.fragment;

import android.Manifest;

import androidx.fragment.app.Fragment;

/**
 * The photo activities' page; PERMISSIONS are what shooting and uploading a work needs.
 */
public class ActivityFragment extends Fragment {

    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
}
