/*
 * Builds a ViewPager2 in code and pages through the activities of the ColumnEntry passed as
 * "columnEntry", one page per activity. A BaseQuickAdapter inflates item_community_activity for
 * each page. It sets the title and introduction texts and loads the picture with
 * Util.LoadThumebImage.
 */
package com.norrenia.lscms.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrenia.core.common.Util.Util;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.model.ColumnEntry;

/**
 * A community column's activities, one page each (its title, picture and introduction); the
 * column comes as "columnEntry".
 */
public class CommunityActivityPagerFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager2 pager = new ViewPager2(inflater.getContext());
        // requireArguments throws when the fragment has no arguments at all. A bundle without
        // "columnEntry" gives null here.
        ColumnEntry column = (ColumnEntry) requireArguments().getSerializable("columnEntry");
        // ViewPager2 accepts any RecyclerView adapter, so the quick adapter drives the pages
        // directly. ViewPager2 requires each page's root to fill the pager (match_parent), so
        // item_community_activity has to be laid out that way.
        pager.setAdapter(new BaseQuickAdapter<ColumnEntry.ActivityBean, BaseViewHolder>(R.layout.item_community_activity, column.getActivityBeans()) {
            @Override
            protected void convert(BaseViewHolder helper, ColumnEntry.ActivityBean item) {
                helper.setText(R.id.community_activity_title, item.getTitle());
                helper.setText(R.id.community_activity_intro, item.getIntroduction());
                Util.LoadThumebImage(helper.getView(R.id.community_activity_img), item.getPictureUrl(), null);
            }
        });
        return pager;
    }
}
