package com.norrenia.procamera.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The shooting page for a photo activity (its arguments: the activity's "id", "isCommunity" and
 * the longest video in seconds, "duration"). The camera is a device the host here lacks, so the
 * page only tells the limit.
 */
public class AcvityCameraTabFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        int duration = requireArguments().getInt("duration");
        textView.setText(duration > 0 ? "拍摄视频，最长" + duration + "秒" : "拍摄视频");
        return textView;
    }
}
