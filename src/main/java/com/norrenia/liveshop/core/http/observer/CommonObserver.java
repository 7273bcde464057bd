package com.norrenia.liveshop.core.http.observer;

import com.norrenia.liveshop.core.http.exception.ApiException;
import com.norrenia.liveshop.core.http.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands a request's value to onSuccess; a failure becomes an ApiException whose message is
 * toasted unless isHideToast says otherwise.
 */
public abstract class CommonObserver<T> implements Observer<T> {

    protected abstract void onSuccess(T t);

    protected void onError(ApiException e) {
        if (!isHideToast()) {
            ToastUtils.showToast(e.getMessage());
        }
    }

    protected boolean isHideToast() {
        return false;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        onError(ApiException.handle(e));
    }

    @Override
    public void onComplete() {
    }
}
