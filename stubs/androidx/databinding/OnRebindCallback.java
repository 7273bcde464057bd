/*
 * Stand-in for androidx.databinding's runtime: told before and after a binding pass; onPreBind
 * returning false cancels the pass.
 */
package androidx.databinding;

public abstract class OnRebindCallback<T extends ViewDataBinding> {
    public boolean onPreBind(T binding) {
        return true;
    }

    public void onCanceled(T binding) {
    }

    public void onBound(T binding) {
    }
}
