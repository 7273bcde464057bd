/*
 * Inflates a list cell from a layout, tags the cell's root with this holder, and caches child
 * views by id after their first lookup.
 */
package com.norrenia.core.common.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list cell (at position) inflated from a layout, with its views looked up once.
 */
public class BaseViewHodler {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public BaseViewHodler(ViewGroup parent, int layoutId, int position) {
        // With attachToRoot false, parent only supplies layout params; the view is not added to it
        // here.
        this.convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // The tag lets code that holds only the cell view get this holder back; position is not
        // stored.
        convertView.setTag(this);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public View getConvertView() {
        return convertView;
    }
}
