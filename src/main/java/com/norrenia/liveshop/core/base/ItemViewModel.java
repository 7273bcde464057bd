package com.norrenia.liveshop.core.base;

import androidx.annotation.NonNull;

/**
 * The view model of one list item, holding the view model of its list.
 */
public class ItemViewModel<VM extends BaseViewModel> {
    protected VM viewModel;

    public ItemViewModel(@NonNull VM viewModel) {
        this.viewModel = viewModel;
    }
}
