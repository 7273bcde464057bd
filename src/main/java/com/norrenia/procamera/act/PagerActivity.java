/*
 * Reads the title, the list of works and the start index from the intent, and shows the works in a
 * ViewPager2 built in code, one full-screen page per work. It then jumps to the start index
 * without animation.
 */
package com.norrenia.procamera.act;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrenia.core.common.Util.Util;
import com.norrenia.lzcms.liveroom.util.StringUtil;
import com.norrenia.procamera.R;
import com.norrenia.procamera.model.ContentModel;

import java.util.ArrayList;

/**
 * A photo activity's works one page each, opened at the tapped one: extras "activity_list" (the
 * works), "activity_click_posititon" (its index there) and "activity_theme_name" (the title).
 */
public class PagerActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("activity_theme_name"));
        // The cast is unchecked; the extra must be the serialized ArrayList of ContentModel that
        // the caller put.
        ArrayList<ContentModel> list = (ArrayList<ContentModel>) getIntent().getSerializableExtra("activity_list");
        ViewPager2 pager = new ViewPager2(this);
        pager.setBackgroundColor(0xFF1E1E28);
        pager.setAdapter(new BaseQuickAdapter<ContentModel, BaseViewHolder>(R.layout.paike_info_item_layout, list) {
            @Override
            protected void convert(BaseViewHolder holder, ContentModel entry) {
                // ViewPager2 requires its pages to fill it, so every item's layout params are set
                // to match parent in both directions.
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Util.LoadThumebImage(holder.getView(R.id.paike_info_item_bg), entry.getCover_url(), null);
                holder.setText(R.id.paike_info_item_text, entry.getTitle());
                // Counts of 10000 or more show in 万; for example, 12500 views give "1.3万播放".
                holder.setText(R.id.paike_info_item_paly, StringUtil.getNum10KString(entry.getView_count()) + "播放");
                holder.setText(R.id.paike_info_item_zan, StringUtil.getNum10KString(entry.getLike_count()) + "赞");
            }
        });
        setContentView(pager);
        // Set after the adapter and setContentView, with smoothScroll false, so the pager opens on
        // the tapped work; a missing extra gives 0.
        pager.setCurrentItem(getIntent().getIntExtra("activity_click_posititon", 0), false);
    }
}
