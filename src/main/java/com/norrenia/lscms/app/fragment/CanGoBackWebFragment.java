package com.norrenia.lscms.app.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import com.norrenia.lzcms.liveroom.fragment.BaseAndroidWebFragment;

/**
 * A web page, named by the subclass, on which the back key first goes back in the page's history;
 * only with no page left behind does it reach the activity.
 */
public abstract class CanGoBackWebFragment extends BaseAndroidWebFragment {

    @Override
    protected abstract String getWebUrl();

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    setEnabled(false);
                    requireActivity().onBackPressed();
                    setEnabled(true);
                }
            }
        });
    }
}
