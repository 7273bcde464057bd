/*
 * Subclasses supply the item views and their binding. While the list is empty the adapter reports
 * one row of type -1, builds a centred "no data" TextView for it and binds nothing. Otherwise it
 * reports one row per item, each with view type 0.
 */
package com.norrenia.core.common.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A recycler adapter over list that shows one empty-state row while the list is empty.
 */
public abstract class BaseEmptyViewRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    private static final int TYPE_EMPTY = -1;

    protected List<T> list = new ArrayList<>();

    public abstract View getItemView(ViewGroup parent, int viewType);

    public abstract void onBindItemView(BaseRecyclerViewHolder holder, int position);

    public void setData(List<T> data) {
        // Null becomes an empty list, so the size checks never meet null; a non-null list is kept,
        // not copied, so the caller's later changes show after the next notify.
        list = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list gives a count of 1; three items give 3.
        return list.isEmpty() ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return list.isEmpty() ? TYPE_EMPTY : 0;
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemView only ever receives 0, since every item row has that type.
        if (viewType == TYPE_EMPTY) {
            TextView empty = new TextView(parent.getContext());
            empty.setText("暂无数据");
            empty.setGravity(Gravity.CENTER);
            empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new BaseRecyclerViewHolder(empty);
        }
        return new BaseRecyclerViewHolder(getItemView(parent, viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        if (!list.isEmpty()) {
            // The empty row has nothing to bind.
            onBindItemView(holder, position);
        }
    }
}
