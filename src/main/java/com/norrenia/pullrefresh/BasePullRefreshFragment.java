/*
 * Builds its view in code: a FrameLayout holding a PtrFrameLayout that wraps the subclass's
 * content view, with a centered empty-state text stacked above it and hidden at first. The
 * fragment is its own PtrHandler. The refresh and load-more callbacks do nothing here, so
 * subclasses override them to load data and then call onRefreshComplete and onLoadingOver.
 */
package com.norrenia.pullrefresh;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A fragment whose content view (getPullRefreshContentView) sits in a pull-to-refresh layout, with
 * an empty-state text over it.
 */
public abstract class BasePullRefreshFragment extends Fragment implements PtrFrameLayout.PtrHandler {

    /**
     * Saved in onAttach and used by onCreateView to build each view, so views are built only after
     * attach.
     */
    protected Context context;
    protected PtrFrameLayout refreshLayout;
    private TextView emptyView;

    public abstract View getPullRefreshContentView();

    /**
     * Which pulls the layout takes; both by default.
     */
    protected PtrFrameLayout.Mode getRefreshMode() {
        return PtrFrameLayout.Mode.BOTH;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(context);
        refreshLayout = new PtrFrameLayout(context);
        refreshLayout.setMode(getRefreshMode());
        refreshLayout.setPtrHandler(this);
        // The content view is requested once per onCreateView, after the mode and handler are set.
        refreshLayout.addView(getPullRefreshContentView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(refreshLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setText("暂无数据");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        // Added after the refresh layout so that it draws on top when visible.
        root.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
    }

    /**
     * Ends the refresh state.
     */
    protected void onRefreshComplete() {
        // The views exist only after onCreateView, so both helpers do nothing when called before
        // it.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * Loading has ended; isEmpty shows the empty-state text.
     */
    protected void onLoadingOver(boolean isEmpty) {
        if (emptyView != null) {
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }
}
