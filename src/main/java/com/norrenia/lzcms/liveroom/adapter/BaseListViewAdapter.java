package com.norrenia.lzcms.liveroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norrenia.core.common.adapter.BaseViewHodler;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list of T: one row layout, whose views the subclass fills for a
 * position; row views are reused through their holder.
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list = new ArrayList<>();

    public BaseListViewAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemViewLayoutId();

    public abstract void setItemViewData(BaseViewHodler holder, int position);

    /**
     * Shows the items in place of the old ones.
     */
    public void update(List<T> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHodler holder = convertView == null
                ? new BaseViewHodler(parent, getItemViewLayoutId(), position)
                : (BaseViewHodler) convertView.getTag();
        setItemViewData(holder, position);
        return holder.getConvertView();
    }
}
