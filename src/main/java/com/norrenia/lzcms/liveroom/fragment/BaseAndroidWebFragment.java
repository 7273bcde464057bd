package com.norrenia.lzcms.liveroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * A web page in a WebView; the url comes in the arguments under WEB_URL unless getWebUrl makes it.
 */
public class BaseAndroidWebFragment extends Fragment {

    public static final String WEB_URL = "BaseAndroidWebFragment_web_url";

    protected WebView webView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String url = getWebUrl();
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * The page to show; subclasses that make their own url override it.
     */
    protected String getWebUrl() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(WEB_URL);
    }
}
