package com.norrenia.youzhanshop;

import java.lang.ref.WeakReference;

import io.reactivex.functions.Consumer;

/**
 * A result consumer that holds its context weakly and drops the result once the context is gone.
 */
public abstract class BaseAction<T, C> implements Consumer<T> {

    private final WeakReference<C> contextRef;

    public BaseAction(C context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void accept(T t) {
        C context = contextRef.get();
        if (context != null) {
            call(context, t);
        }
    }

    public abstract void call(C context, T t);
}
