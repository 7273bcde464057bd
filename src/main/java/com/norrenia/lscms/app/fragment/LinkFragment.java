/*
 * Opens a link column's url in BaseAndroidWebFragment's web view and runs an optional script each
 * time a page finishes loading. newInstance stores the url under WEB_URL and the script under
 * "js".
 */
package com.norrenia.lscms.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.norrenia.lzcms.liveroom.fragment.BaseAndroidWebFragment;

/**
 * A link column's page: its url, with the column's script run once the page has loaded.
 */
public class LinkFragment extends BaseAndroidWebFragment {

    public static LinkFragment newInstance(String url, String js) {
        LinkFragment fragment = new LinkFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WEB_URL, url);
        bundle.putString("js", js);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        final String js = getArguments().getString("js");
        // The client is set before super.onViewCreated runs. onPageFinished fires for every page
        // that finishes, including later navigations, so the script runs on each one. A null or
        // empty script is skipped.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!TextUtils.isEmpty(js)) {
                    view.evaluateJavascript(js, null);
                }
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }
}
