/*
 * Stand-in for androidx.databinding's runtime: the callback list of an ObservableList. arg is the
 * kind of change, arg2 its start, count and (for a move) target.
 */
package androidx.databinding;

public class ListChangeRegistry extends CallbackRegistry<ObservableList.OnListChangedCallback, ObservableList, int[]> {
    private static final int CHANGED = 1, INSERTED = 2, MOVED = 3, REMOVED = 4, ALL = 0;

    public ListChangeRegistry() {
        super(new NotifierCallback<ObservableList.OnListChangedCallback, ObservableList, int[]>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onNotifyCallback(ObservableList.OnListChangedCallback callback, ObservableList sender, int kind, int[] range) {
                switch (kind) {
                    case CHANGED: callback.onItemRangeChanged(sender, range[0], range[1]); break;
                    case INSERTED: callback.onItemRangeInserted(sender, range[0], range[1]); break;
                    case MOVED: callback.onItemRangeMoved(sender, range[0], range[2], range[1]); break;
                    case REMOVED: callback.onItemRangeRemoved(sender, range[0], range[1]); break;
                    default: callback.onChanged(sender);
                }
            }
        });
    }

    public void notifyChanged(ObservableList list) {
        notifyCallbacks(list, ALL, null);
    }

    public void notifyChanged(ObservableList list, int start, int count) {
        // Each notice here builds a new int array for its range, while the library takes its range
        // object from a small pool and returns it once the callbacks have run.
        notifyCallbacks(list, CHANGED, new int[]{start, count});
    }

    public void notifyInserted(ObservableList list, int start, int count) {
        notifyCallbacks(list, INSERTED, new int[]{start, count});
    }

    public void notifyMoved(ObservableList list, int from, int to, int count) {
        notifyCallbacks(list, MOVED, new int[]{from, count, to});
    }

    public void notifyRemoved(ObservableList list, int start, int count) {
        notifyCallbacks(list, REMOVED, new int[]{start, count});
    }
}
