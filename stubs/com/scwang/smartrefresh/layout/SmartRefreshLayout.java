/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: only the
 * members the app calls, on the pull-to-refresh stand-in beside it. A pull down at the top of the
 * content refreshes; load-more is a pull up at its end while enabled.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SmartRefreshLayout extends PtrFrameLayout implements RefreshLayout {

    private OnRefreshListener onRefreshListener;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }
        });
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        setMode(enabled ? Mode.BOTH : Mode.REFRESH);
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshComplete();
        return this;
    }
}
