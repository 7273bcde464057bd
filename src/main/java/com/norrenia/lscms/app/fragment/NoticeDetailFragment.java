/*
 * Shows one notice's title and content, fetched from the content server. start puts the notice key
 * into a bundle and opens this fragment inside a white-top-bar activity. onViewCreated reads that
 * key back and builds the notices URL from it. It then fetches and parses the JSON on an IO thread
 * without a token, fills the two text views on the main thread, and toasts the error message on
 * failure.
 */
package com.norrenia.lscms.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.norrenia.core.common.Util.JsonCreater;
import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.R;
import com.norrenia.lzcms.liveroom.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A notice of the app (service agreement, privacy policy, …): its text is asked of the server by
 * the notice's key.
 */
public class NoticeDetailFragment extends Fragment {

    /**
     * Bundle key that start writes and onViewCreated reads, so the two sides must use this same
     * constant.
     */
    private static final String KEY = "NoticeDetailFragment_key";

    public static void start(Context context, String key) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, key);
        WhiteTopBarActivity.startAct(context, NoticeDetailFragment.class.getName(), "", "", bundle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notice_detail, container, false);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.tv_notice_title);
        TextView content = view.findViewById(R.id.tv_notice_detail);
        // Expects the arguments set by start; the key is concatenated as the last path segment
        // exactly as given.
        String url = App.getInstance().getmSession().getContentcmsServerUrl() + "/public/notices/" + getArguments().getString(KEY);
        Observable.fromCallable(() -> {
            String json = HttpUtil.executeGet(url, null, null);
            StringUtil.checkHttpResponseError(json);
            // Parsing also runs on the IO thread, so only the parsed result reaches the main
            // thread.
            return JsonCreater.jsonParseString(json);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notice -> {
                    title.setText(notice.optString("title"));
                    content.setText(notice.optString("content"));
                }, e -> ToastUtils.toastMsgFunction(getContext(), e.getMessage()));
    }
}
