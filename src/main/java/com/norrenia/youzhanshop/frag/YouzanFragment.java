/*
 * Shows a web page in a WebView with JavaScript enabled. onCreateView inflates the layout, then
 * onViewCreated sets up the WebView and loads the url passed in the arguments. The host forwards
 * back presses through onBackPressed.
 */
package com.norrenia.youzhanshop.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norrenia.youzhanshop.R;

/**
 * The shop's web page; the page url comes as an argument.
 */
public class YouzanFragment extends Fragment {

    private WebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_youzan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.youzan_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes link clicks load inside this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setUpWebUrl();
    }

    protected void setUpWebUrl() {
        // Missing arguments, a missing key or an empty value leave the page blank; subclasses can
        // override this method or loadUrl to choose the page differently.
        String page = getArguments() == null ? null : getArguments().getString("com.norrenia.youzhanshop.frag.YouzanFragment_web_url");
        if (!TextUtils.isEmpty(page)) {
            loadUrl(page);
        }
    }

    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Goes back in the page's history; false when there is none.
     */
    public boolean onBackPressed() {
        // Before the view exists webView is null, and then the back press is not consumed.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
