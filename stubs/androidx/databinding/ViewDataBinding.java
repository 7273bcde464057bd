/*
 * Stand-in for androidx.databinding's runtime (not served by any registry): the base of the
 * generated bindings. It finds the tagged views of a layout, watches the observables a binding
 * registers and runs executeBindings on the main thread after a change.
 */
package androidx.databinding;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding extends BaseObservable {
    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final View mRoot;
    private final Object[] mLocalFields;
    private final Object[] mLocalListeners;
    private final List<OnRebindCallback> mRebindCallbacks = new ArrayList<>();
    private boolean mPendingRebind;
    private LifecycleOwner mLifecycleOwner;
    private final Runnable mRebindRunnable = () -> {
        synchronized (this) {
            mPendingRebind = false;
        }
        executePendingBindings();
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mLocalFields = new Object[localFieldCount];
        mLocalListeners = new Object[localFieldCount];
    }

    public View getRoot() {
        return mRoot;
    }

    /**
     * Keeps the binding in a static weak map, where the library sets it as a tag on the view;
     * getBinding reads only that map.
     */
    protected void setRootTag(View view) {
        BINDINGS.put(view, this);
    }

    static ViewDataBinding getBinding(View view) {
        return view == null ? null : BINDINGS.get(view);
    }

    /**
     * Only stores the owner; the library also watches its lifecycle and uses it to observe
     * LiveData.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    public void addOnRebindCallback(OnRebindCallback listener) {
        mRebindCallbacks.add(listener);
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Runs the pending binding pass now, unless a rebind callback cancels it. */
    @SuppressWarnings("unchecked")
    public void executePendingBindings() {
        // Unlike the library, the rebind callbacks run even when no bindings are pending. The
        // first onPreBind returning false also stops the rest from being asked, whereas the
        // library asks them all before calling onCanceled.
        for (OnRebindCallback callback : new ArrayList<>(mRebindCallbacks)) {
            if (!callback.onPreBind(this)) {
                for (OnRebindCallback c : new ArrayList<>(mRebindCallbacks)) {
                    c.onCanceled(this);
                }
                return;
            }
        }
        if (hasPendingBindings()) {
            executeBindings();
        }
        for (OnRebindCallback callback : new ArrayList<>(mRebindCallbacks)) {
            callback.onBound(this);
        }
    }

    /** Schedules one binding pass on the main thread. */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        MAIN.post(mRebindRunnable);
    }

    /** Watches observable (an Observable or an ObservableList) in slot localFieldId. */
    protected boolean updateRegistration(int localFieldId, Object observable) {
        if (mLocalFields[localFieldId] == observable) {
            return false;
        }
        unregister(localFieldId);
        mLocalFields[localFieldId] = observable;
        // The observable holds these listeners strongly here; the library wraps them in weak
        // references, so an observable does not keep the binding alive.
        if (observable instanceof ObservableList) {
            ObservableList.OnListChangedCallback listener = new ObservableList.OnListChangedCallback() {
                @Override
                public void onChanged(ObservableList sender) {
                    fieldChanged(localFieldId, sender, 0);
                }

                @Override
                public void onItemRangeChanged(ObservableList sender, int start, int count) {
                    onChanged(sender);
                }

                @Override
                public void onItemRangeInserted(ObservableList sender, int start, int count) {
                    onChanged(sender);
                }

                @Override
                public void onItemRangeMoved(ObservableList sender, int from, int to, int count) {
                    onChanged(sender);
                }

                @Override
                public void onItemRangeRemoved(ObservableList sender, int start, int count) {
                    onChanged(sender);
                }
            };
            ((ObservableList) observable).addOnListChangedCallback(listener);
            mLocalListeners[localFieldId] = listener;
        } else if (observable instanceof Observable) {
            Observable.OnPropertyChangedCallback listener = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    fieldChanged(localFieldId, sender, propertyId);
                }
            };
            ((Observable) observable).addOnPropertyChangedCallback(listener);
            mLocalListeners[localFieldId] = listener;
        }
        return true;
    }

    private void unregister(int localFieldId) {
        Object old = mLocalFields[localFieldId];
        Object listener = mLocalListeners[localFieldId];
        if (old instanceof ObservableList) {
            ((ObservableList) old).removeOnListChangedCallback((ObservableList.OnListChangedCallback) listener);
        } else if (old instanceof Observable) {
            ((Observable) old).removeOnPropertyChangedCallback((Observable.OnPropertyChangedCallback) listener);
        }
        mLocalFields[localFieldId] = null;
        mLocalListeners[localFieldId] = null;
    }

    private void fieldChanged(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    protected static boolean safeUnbox(Boolean value) {
        return value != null && value;
    }

    protected static int safeUnbox(Integer value) {
        return value == null ? 0 : value;
    }

    protected static Drawable getDrawableFromResource(View view, int resourceId) {
        return view.getContext().getDrawable(resourceId);
    }

    /**
     * Finds the views of a processed layout: the root's tag "layout/name_0" is slot 0, a tag
     * "binding_N" is slot N, and a view with an id in viewsWithIds takes the slot given there.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        // bindingComponent and includes are ignored here; the library also maps the views of
        // included layouts.
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String) {
            String text = (String) tag;
            if (text.startsWith("layout/")) {
                index = Integer.parseInt(text.substring(text.lastIndexOf('_') + 1));
            } else if (text.startsWith("binding_")) {
                index = Integer.parseInt(text.substring("binding_".length()));
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    /** Layouts included in a binding layout; none of this app's layouts include one. */
    protected static class IncludedLayouts {
    }
}
