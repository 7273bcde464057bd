package com.norrenia.lscms.app.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norrenia.lscms.app.model.ColumnEntry;
import com.norrenia.lscms.app.model.CommunityPostEntry;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A community column's posts with pull to refresh and a pull up for the next page, under the
 * column's tags as filters; the column id comes as "type", its tags as "tags".
 */
public class CommunityRecycleUpPtrFragment extends CommunityRecycleUpFragment implements PtrFrameLayout.PtrHandler {

    private PtrFrameLayout frame;

    @Override
    @SuppressWarnings("unchecked")
    protected List<String> tagNames() {
        List<String> names = new ArrayList<>();
        List<ColumnEntry.ExtraTagsBean> tags = (List<ColumnEntry.ExtraTagsBean>) requireArguments().getSerializable("tags");
        for (int i = 0; tags != null && i < tags.size(); i++) {
            names.add(tags.get(i).getName());
        }
        return names;
    }

    @Override
    protected View wrap(RecyclerView list) {
        frame = new PtrFrameLayout(list.getContext());
        frame.setPtrHandler(this);
        frame.addView(list);
        return frame;
    }

    @Override
    protected void onLoaded(List<CommunityPostEntry> posts) {
        frame.refreshComplete();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        load(1);
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        load(page + 1);
    }
}
