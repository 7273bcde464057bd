package com.norrenia.liveshop.core.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A delay or a repeat on the main thread, cancelled by cancel.
 */
public class RxTimerUtil {
    private Disposable disposable;

    /** Runs next once, milliseconds from now. */
    public void timer(long milliseconds, IRxNext next) {
        cancel();
        disposable = Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next::doNext);
    }

    /** Runs next every milliseconds, first after one period. */
    public void interval(long milliseconds, IRxNext next) {
        cancel();
        disposable = Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next::doNext);
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public interface IRxNext {
        void doNext(long number);
    }
}
