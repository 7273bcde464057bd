/*
 * A binding adapter routes SmartRefreshLayout's refresh and load-more gestures to BindingCommands.
 */
package com.norrenia.liveshop.core.binding.viewadapter.smartrefresh;

import androidx.databinding.BindingAdapter;

import com.norrenia.liveshop.core.binding.command.BindingCommand;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ViewAdapter {
    /** A pull down runs onRefreshCommand, a pull up at the end onLoadMoreCommand. */
    @BindingAdapter(value = {"onRefreshCommand", "onLoadMoreCommand"}, requireAll = false)
    public static void onRefreshLoadMoreListener(SmartRefreshLayout layout, BindingCommand onRefreshCommand, BindingCommand onLoadMoreCommand) {
        // Both listeners are set even when a command is null, because with requireAll false a
        // missing attribute arrives as null. Each event checks its command before running it.
        layout.setOnRefreshListener(refreshLayout -> {
            if (onRefreshCommand != null) {
                onRefreshCommand.execute();
            }
        });
        layout.setOnLoadMoreListener(refreshLayout -> {
            if (onLoadMoreCommand != null) {
                onLoadMoreCommand.execute();
            }
        });
    }
}
