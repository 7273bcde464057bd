/*
 * Each request to the screen posts a value to one event in uc, and BaseActivity.observeUC turns it
 * into the dialog, navigation, finish or sign-in action. postValue may be called from any thread
 * and delivers on the main thread. registerRxBus and removeRxBus are empty hooks that the base
 * screens call after setup and on teardown.
 */
package com.norrenia.liveshop.core.base;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleObserver;

import com.norrenia.liveshop.app.LiveShopHelper;
import com.norrenia.liveshop.core.bus.event.SingleLiveEvent;

/**
 * The base of the module's view models: what they ask of their screen (loading dialog, starting
 * a fragment in the container activity, sign-in, finishing) goes through uc as events.
 */
public class BaseViewModel extends AndroidViewModel implements LifecycleObserver {
    private final UIChangeLiveData uc = new UIChangeLiveData();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public UIChangeLiveData getUC() {
        return uc;
    }

    public void showDialog() {
        uc.showDialogEvent.postValue(true);
    }

    public void dismissDialog() {
        uc.dismissDialogEvent.postValue(true);
    }

    /** Opens fragmentClass in ContainerActivity with bundle as its arguments. */
    public void startContainerActivity(Class<?> fragmentClass, Bundle bundle) {
        // These keys are the ones ContainerActivity reads to build the fragment and set its
        // arguments.
        Bundle params = new Bundle();
        params.putString(ContainerActivity.FRAGMENT, fragmentClass.getCanonicalName());
        params.putBundle(ContainerActivity.BUNDLE, bundle);
        uc.startContainerActivityEvent.postValue(params);
    }

    public void finish() {
        uc.finishEvent.postValue(true);
    }

    /**
     * Asks the host at once; showLoginView goes through an event instead because it needs the
     * screen as a Context.
     */
    public boolean isLogin() {
        return LiveShopHelper.getInstance().isLogin();
    }

    public void showLoginView() {
        uc.showLoginEvent.postValue(true);
    }

    public void registerRxBus() {
    }

    public void removeRxBus() {
    }

    /**
     * Holds one event per request kind, and observeUC reads each one directly.
     */
    public static class UIChangeLiveData {
        public final SingleLiveEvent<Boolean> showDialogEvent = new SingleLiveEvent<>();
        public final SingleLiveEvent<Boolean> dismissDialogEvent = new SingleLiveEvent<>();
        public final SingleLiveEvent<Bundle> startContainerActivityEvent = new SingleLiveEvent<>();
        public final SingleLiveEvent<Boolean> finishEvent = new SingleLiveEvent<>();
        public final SingleLiveEvent<Boolean> showLoginEvent = new SingleLiveEvent<>();
    }
}
