package com.norrenia.lscms.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.act.WhiteTopBarSwitchActivity;

/**
 * Preview lives: tab 0 announces a new one, tab 1 lists them.
 */
public class YuGaoFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.plain_page, container, false);
        int index = getArguments() == null ? 0 : getArguments().getInt(WhiteTopBarSwitchActivity.KEY_INDEX);
        view.setText(index == 0 ? "预告直播" : "预告列表");
        return view;
    }
}
