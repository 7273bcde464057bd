/*
 * Abstract binding for a live-room chat row that holds one @Bindable LiveRoomMessageItemViewModel;
 * the subclass implements setViewModel and decides how the value reaches the views.
 */
package com.norrenia.liveshop.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.norrenia.liveshop.ui.viewmodel.LiveRoomMessageItemViewModel;

public abstract class ItemLiveRoomMessgeBinding extends ViewDataBinding {
    @Bindable
    protected LiveRoomMessageItemViewModel mViewModel;

    protected ItemLiveRoomMessgeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable LiveRoomMessageItemViewModel viewModel);
}
