/*
 * Stand-in for androidx.databinding's runtime: the callback list of an Observable.
 */
package androidx.databinding;

public class PropertyChangeRegistry extends CallbackRegistry<Observable.OnPropertyChangedCallback, Observable, Void> {
    public PropertyChangeRegistry() {
        super(new NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void>() {
            @Override
            public void onNotifyCallback(Observable.OnPropertyChangedCallback callback, Observable sender, int arg, Void notUsed) {
                callback.onPropertyChanged(sender, arg);
            }
        });
    }
}
