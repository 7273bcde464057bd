/*
 * Shop web fragment that puts a spacer the height of the status bar at the top of its layout and
 * picks the page to load. A page passed in the arguments goes to the base class; otherwise the
 * shop's base info is fetched off the main thread and its URL is loaded when it returns.
 */
package com.norrenia.lscms.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norrenia.lscms.app.R;
import com.norrenia.youzhanshop.BaseAction;
import com.norrenia.youzhanshop.ShopInfo;
import com.norrenia.youzhanshop.YZApp;
import com.norrenia.youzhanshop.frag.YouzanFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class YouzanBottomFragment extends YouzanFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Adds the spacer before calling the base view setup.
        setTopWebView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 设置状态栏高度
     */
    private void setTopWebView(View view) {
        // Only layouts that contain web_top_view get the spacer, an empty TextView as tall as the
        // status_bar_height dimension.
        LinearLayout webTopView = view.findViewById(R.id.web_top_view);
        if (webTopView != null) {
            TextView topView = new TextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    getContext().getResources().getDimensionPixelSize(R.dimen.status_bar_height));
            topView.setLayoutParams(layoutParams);
            webTopView.addView(topView);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void setUpWebUrl() {
        // A non-empty web_url argument lets the base class load that page, while a missing
        // argument or an empty value falls through to the shop lookup.
        String page = "";
        if (getArguments() != null) {
            page = getArguments().getString("com.norrenia.youzhanshop.frag.YouzanFragment_web_url");
        }
        if (!TextUtils.isEmpty(page)) {
            super.setUpWebUrl();
            return;
        }
        // getShopBaseInfo runs on an io thread after observeOn, and the result arrives on the main
        // thread, where missing info or an empty URL only logs an error and loads nothing.
        Observable.just("null")
                .observeOn(Schedulers.io())
                .map(s -> {
                    return YZApp.getInstance().getShopBaseInfo();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<ShopInfo, Context>(getActivity()) {
                    @Override
                    public void call(Context context, ShopInfo shopInfo) {
                        if (shopInfo == null || TextUtils.isEmpty(shopInfo.getUrl())) {
                            Log.e("TAG", "You zan web url is null");
                        }else {
                            loadUrl(shopInfo.getUrl());
                        }
                    }
                });
    }

    /**
     * Delegates to onBackPressed, so calling it also carries out the back handling and returns its
     * result.
     */
    public boolean isCouldNoBack() {
        return onBackPressed();
    }
}
