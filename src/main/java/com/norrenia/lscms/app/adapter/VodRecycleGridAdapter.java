/*
 * Renders a flat list of ContentCmsEntry in which entries flagged isVodTitle act as section
 * headers and the rest as items, with the layout chosen per position by that flag. A header tap
 * opens HeadLinePtrFragment in WhiteTopBarActivity with the entry's title, and its id under "id".
 * An item shows its first thumbnail and opens through NewsDatailHelper. The adapter keeps the
 * caller's list itself, so changes the caller makes to it show after a notify call.
 */
package com.norrenia.lscms.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenia.core.common.Util.Util;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.core.common.adapter.BaseRecyclerViewHolder;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.business.NewsDatailHelper;
import com.norrenia.lscms.app.fragment.HeadLinePtrFragment;
import com.norrenia.lscms.app.model.ContentCmsEntry;

import java.util.List;

/**
 * Sections of a VOD page: a column's title row, which opens the column's list, then its contents,
 * which open their details.
 */
public class VodRecycleGridAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    /**
     * View type values; getItemViewType and onCreateViewHolder must agree on them.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_TITLE = 1;

    private final List<ContentCmsEntry> list;
    private final Context context;
    private final NewsDatailHelper newsHelper;

    public VodRecycleGridAdapter(List<ContentCmsEntry> list, Context context) {
        this.list = list;
        this.context = context;
        // One helper per adapter, built from the adapter's context and shared by every item click.
        this.newsHelper = new NewsDatailHelper(context);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).isVodTitle() ? TYPE_TITLE : TYPE_ITEM;
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_TITLE ? R.layout.item_vod_recycle_title : R.layout.item_vod_recycle_grid;
        return new BaseRecyclerViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        ContentCmsEntry entry = list.get(position);
        // Header rows return early, so their holder never gets the item text, the image or the
        // detail click.
        if (entry.isVodTitle()) {
            ((TextView) holder.getView(R.id.tv_vod_title)).setText(entry.getTitle());
            holder.itemView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                // The header entry's own id is passed under "id" as the column the list fragment
                // shows.
                bundle.putLong("id", entry.getId());
                WhiteTopBarActivity.startAct(context, HeadLinePtrFragment.class.getName(), entry.getTitle(), "", bundle);
            });
            return;
        }
        ((TextView) holder.getView(R.id.tv_vod_item)).setText(entry.getTitle());
        List<String> thumbs = entry.getThumbnail_urls();
        // With no thumbnails, whether the list is null or empty, an empty URL is passed instead of
        // indexing into it.
        Util.LoadThumebImage((ImageView) holder.getView(R.id.iv_vod_item), thumbs == null || thumbs.isEmpty() ? "" : thumbs.get(0), null);
        holder.itemView.setOnClickListener(v -> newsHelper.goDetail(entry));
    }
}
