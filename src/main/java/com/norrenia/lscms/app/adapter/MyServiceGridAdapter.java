/*
 * A grid adapter whose cells show a ContentCmsEntry title and its first thumbnail. getView casts
 * each item to ContentCmsEntry, so T must be that type at runtime. update either appends a page or
 * replaces the list, then tells the grid to refresh.
 */
package com.norrenia.lscms.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norrenia.core.common.adapter.BaseViewHodler;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.model.ContentCmsEntry;

import java.util.ArrayList;

public class MyServiceGridAdapter<T> extends BaseAdapter {

	protected ArrayList<T> items = new ArrayList<T>();

	protected Context mContext;

	public MyServiceGridAdapter(Context context) {
		mContext = context;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * A load-more call appends to the current list. Otherwise the caller's list object itself
	 * becomes the backing list, so a later append also changes the caller's list.
	 */
	public void update(ArrayList<T> items, boolean isLoadMore) {
		if (isLoadMore) {
			this.items.addAll(items);
		} else {
			this.items = items;
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns null for a null or empty list, or for an index at or past the end. A negative index
	 * reaches ArrayList.get, which throws.
	 */
	public T getData(int index) {
		if (items == null || items.isEmpty()) {
			return null;
		}
		if (index >= items.size()) {
			return null;
		}
		return items.get(index);
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHodler holder = new BaseViewHodler(parent, R.layout.my_grid_item, position);
		TextView tv =(TextView) holder.getView(R.id.tv_item);
		ImageView iv = (ImageView) holder.getView(R.id.iv_item);
		ContentCmsEntry entry = (ContentCmsEntry) items.get(position);
		tv.setText(entry.getTitle());
		// 使用第一张缩略图
		String thumbUrl = "";
		if (entry.getThumbnail_urls()!=null&&entry.getThumbnail_urls().isEmpty()==false){
			thumbUrl = entry.getThumbnail_urls().get(0);
		}
		// DiskCacheStrategy.ALL keeps both the source and the decoded image on disk. When the
		// thumbnail list is null or empty, the load model is an empty string.
		Glide.with(mContext).asBitmap().load(thumbUrl).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.glide_default_image).into(iv);
		tv.setTag(entry);
		return holder.getConvertView();
	}
}
