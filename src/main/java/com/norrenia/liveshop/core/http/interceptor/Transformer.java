package com.norrenia.liveshop.core.http.interceptor;

import com.norrenia.liveshop.core.base.BaseViewModel;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io threads and delivers on the main thread; with a view model, a loading
 * dialog shows while it runs unless isHideDialog.
 */
public class Transformer {

    public static <T> ObservableTransformer<T, T> switchSchedulers() {
        return switchSchedulers(null, true);
    }

    public static <T> ObservableTransformer<T, T> switchSchedulers(BaseViewModel viewModel) {
        return switchSchedulers(viewModel, false);
    }

    public static <T> ObservableTransformer<T, T> switchSchedulers(BaseViewModel viewModel, boolean isHideDialog) {
        boolean dialog = viewModel != null && !isHideDialog;
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    if (dialog) {
                        viewModel.showDialog();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (dialog) {
                        viewModel.dismissDialog();
                    }
                });
    }
}
