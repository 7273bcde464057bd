/*
 * Shared event bus: getDefault lazily creates one instance using double-checked locking on a
 * volatile field, post pushes any object into a PublishSubject, and toObservable filters that
 * stream by type.
 */
package com.norrenia.liveshop.core.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The module's event bus: posted objects reach every subscriber of their type.
 */
public class RxBus {
    private static volatile RxBus defaultInstance;
    /**
     * toSerialized lets post be called from several threads at once and still deliver one event at
     * a time.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType also passes subclasses of eventType, and nothing posted before subscribing is
        // replayed.
        return bus.ofType(eventType);
    }
}
