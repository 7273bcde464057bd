package com.norrenia.procamera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norrenia.core.rx.RxBus;
import com.norrenia.procamera.busniness.ActivityCameApi;

/**
 * The shooting page for a photo activity (its arguments: the activity's "id", "isCommunity" and
 * the longest video in seconds, "duration"). The camera is a device the host here lacks, so the
 * page tells the limit and offers the system's picker; a picked video uploads as a work, then the
 * activity's page reloads.
 */
public class AcvityCameraTabFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView textView = new TextView(getContext());
        int duration = requireArguments().getInt("duration");
        textView.setText(duration > 0 ? "拍摄视频，最长" + duration + "秒" : "拍摄视频");
        layout.addView(textView);
        Button pick = new Button(getContext());
        pick.setText("选择视频");
        pick.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), 1));
        layout.addView(pick);
        return layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            new ActivityCameApi(requireContext()).uploadWork(requireArguments().getLong("id"), data.getData(),
                    work -> RxBus.getInstance().post(new Intent("com.norrenia.lscms.app.util.Rx_PAIKE_UPDATE_MSG")));
            requireActivity().finish();
        }
    }
}
