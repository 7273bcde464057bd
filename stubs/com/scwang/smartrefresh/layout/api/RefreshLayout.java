/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh), which no registry
 * serves: only the members the app calls.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout finishRefresh();
}
