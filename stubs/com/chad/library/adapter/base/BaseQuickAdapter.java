/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (com.chad.library.adapter.base),
 * which no registry serves: only the members the app calls. Rows of one layout bound by convert;
 * with a load-more listener a footer row follows the data, and binding it asks for the next page
 * until loadMoreEnd; loadMoreFail shows a footer that retries on a tap.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    private static final int TYPE_FOOTER = 0x10000555;
    private static final int LOADING = 1, FAIL = 2, END = 3, IDLE = 4;

    protected Context mContext;
    private final int layoutResId;
    private List<T> mData;
    private RequestLoadMoreListener loadMoreListener;
    private OnItemClickListener onItemClickListener;
    private int loadMoreStatus = IDLE;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * recyclerView is ignored here; the library keeps it.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        setLoadMoreStatus(IDLE);
    }

    public void loadMoreEnd() {
        setLoadMoreStatus(END);
    }

    public void loadMoreFail() {
        setLoadMoreStatus(FAIL);
    }

    private void setLoadMoreStatus(int status) {
        loadMoreStatus = status;
        if (loadMoreListener != null) {
            notifyItemChanged(mData.size());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size() + (loadMoreListener != null && !mData.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mData.size() ? TYPE_FOOTER : 0;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == TYPE_FOOTER) {
            // A plain TextView with fixed texts stands in for the library's load-more view layout.
            TextView footer = new TextView(mContext);
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 30, 0, 30);
            footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = footer;
        } else {
            view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        }
        // Always a plain BaseViewHolder, where the library builds the subclass K by reflection.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == TYPE_FOOTER) {
            TextView footer = (TextView) holder.itemView;
            if (loadMoreStatus == IDLE) {
                loadMoreStatus = LOADING;
                footer.post(() -> loadMoreListener.onLoadMoreRequested());
            }
            footer.setText(loadMoreStatus == END ? "没有更多数据" : loadMoreStatus == FAIL ? "加载失败，点击重试" : "正在加载…");
            footer.setOnClickListener(loadMoreStatus != FAIL ? null : v -> {
                loadMoreStatus = LOADING;
                footer.setText("正在加载…");
                loadMoreListener.onLoadMoreRequested();
            });
            return;
        }
        holder.itemView.setOnClickListener(onItemClickListener == null ? null
                : v -> onItemClickListener.onItemClick(this, v, holder.getAdapterPosition()));
        convert(holder, mData.get(position));
    }
}
