/*
 * Packs a flat list into rows of getColumnCount() cells for a ListView. getCount gives the number
 * of rows. getView builds a row once with one cell per column, then fills, hides and wires its
 * cells for that row's slice of the data. Subclasses supply the column count, the cell layout and
 * how to fill one cell, and update replaces or appends the data and redraws. getColumnCount must
 * be above 0 and should not change, since reused rows keep the cells they were built with.
 */
package com.norrenia.lzcms.liveroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.norrenia.core.common.adapter.BaseViewHodler;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid in a ListView: each row holds getColumnCount() cells of getGridItemLayoutId(), and a tap
 * on a cell reports its row i and column j.
 */
public abstract class BaseGridListAdapter<T> extends BaseAdapter {

    public interface OnGridItemClickListener {
        void onGridItemClick(int i, int j);
    }

    protected Context context;
    /**
     * A flat list of items; the item at row i, column j sits at i * columns + j.
     */
    private List<T> data = new ArrayList<>();
    private OnGridItemClickListener onGridItemClickListener;

    public BaseGridListAdapter(Context context) {
        this.context = context;
    }

    public abstract void setGridItemViewData(BaseViewHodler viewHodler, T gridListEntry);

    public abstract int getColumnCount();

    public abstract int getGridItemLayoutId();

    /**
     * The gap between two cells of a row, in px.
     */
    protected int getHDivideLineWidth() {
        // Used as the left margin of every cell except the first in its row.
        return 1;
    }

    public void update(List<T> list, boolean isMore) {
        if (isMore) {
            data.addAll(list);
        } else {
            // The adapter keeps the caller's list itself, so a later call with isMore appends into
            // that same list.
            data = list;
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void setOnGridItemClickListener(OnGridItemClickListener listener) {
        this.onGridItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows, and an empty list
        // gives 0.
        return (data.size() + getColumnCount() - 1) / getColumnCount();
    }

    @Override
    public Object getItem(int position) {
        // Only the row index, since a row has no single item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < getColumnCount(); j++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                params.leftMargin = j == 0 ? 0 : getHDivideLineWidth();
                // Each cell is made by its holder from the cell layout, and later passes cast the
                // cell's tag back to that holder.
                row.addView(new BaseViewHodler(row, getGridItemLayoutId(), j).getConvertView(), params);
            }
        }
        for (int j = 0; j < getColumnCount(); j++) {
            View cell = row.getChildAt(j);
            int index = position * getColumnCount() + j;
            // With 3 columns, row 2 column 1 gives index 2 * 3 + 1 = 7; with 7 items that cell is
            // past the end and is hidden.
            if (index < data.size()) {
                setGridItemViewData((BaseViewHodler) cell.getTag(), data.get(index));
                cell.setVisibility(View.VISIBLE);
                int col = j;
                cell.setOnClickListener(v -> {
                    if (onGridItemClickListener != null) {
                        // The listener gets the row and the column, not the data index, and finds
                        // the item as i * columns + j.
                        onGridItemClickListener.onGridItemClick(position, col);
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the cell's width, so a short last row stays
                // aligned with the rows above.
                cell.setVisibility(View.INVISIBLE);
                cell.setOnClickListener(null);
            }
        }
        return row;
    }
}
