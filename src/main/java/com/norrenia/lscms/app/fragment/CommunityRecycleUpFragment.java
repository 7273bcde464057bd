/*
 * Shows one community column's posts in a vertical list under a horizontally scrolling row of tag
 * filters, fetching twenty posts per page from the community server. onCreateView builds the tag
 * row and the list, then calls load(1). A tag tap sets the shared tag filter and reloads page 1,
 * and the adapter's load-more callback calls load with page + 1. load fetches and parses on the io
 * scheduler, applies the result on the main thread, records the page it loaded, and passes the
 * outcome to onLoaded. Subclasses can change the tag source, the list's wrapper and the
 * end-of-load handling through tagNames, wrap and onLoaded.
 */
package com.norrenia.lscms.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.model.CommunityPostEntry;
import com.norrenia.lzcms.liveroom.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A community column's posts, the next page each time the list reaches its end, under the
 * column's tags as filters ("全部" every post); the column id comes as "type", its tags as "tags".
 */
public class CommunityRecycleUpFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created in onCreateView; wrap, load and onLoaded all use it, so they must not run before
     * that.
     */
    protected BaseQuickAdapter<CommunityPostEntry, BaseViewHolder> adapter;
    /**
     * The last page that loaded successfully. It moves only on success, so a failed next-page load
     * asks for the same page again.
     */
    protected int page = 1;
    /**
     * The filter sent with each request; empty for the all-posts entry.
     */
    private String tag = "";
    /**
     * The highlighted tag view, kept so the next selection can grey it out again.
     */
    private TextView shownTag;

    /**
     * The names of the column's tags.
     */
    @SuppressWarnings("unchecked")
    protected List<String> tagNames() {
        List<String> tags = (List<String>) requireArguments().getSerializable("tags");
        // The bundle's list is copied so that onCreateView can insert the all-posts entry at index
        // 0 without touching the arguments. A missing "tags" gives an empty list, leaving only
        // that entry.
        return tags == null ? new ArrayList<>() : new ArrayList<>(tags);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tags = new LinearLayout(context);
        List<String> names = tagNames();
        names.add(0, "全部");
        for (String name : names) {
            TextView tagView = new TextView(context);
            tagView.setText(name);
            tagView.setPadding(24, 16, 24, 16);
            tagView.setOnClickListener(v -> {
                showTag(tagView);
                // The first child is the all-posts entry, which filters with an empty tag; any
                // other entry sends its own name. For example, tags [news, sport] become [全部,
                // news, sport], and tapping sport sends "sport".
                tag = tagView == tags.getChildAt(0) ? "" : name;
                load(1);
            });
            tags.addView(tagView);
        }
        // Highlights the all-posts entry at start, matching the empty tag the field starts with.
        showTag((TextView) tags.getChildAt(0));
        HorizontalScrollView tagBar = new HorizontalScrollView(context);
        tagBar.addView(tags);
        root.addView(tagBar);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<CommunityPostEntry, BaseViewHolder>(R.layout.item_community_post, null) {
            @Override
            protected void convert(BaseViewHolder helper, CommunityPostEntry item) {
                helper.setText(R.id.community_post_title, item.getTitle());
                helper.setText(R.id.community_post_content, item.getContent());
                helper.setText(R.id.community_post_tag, item.getTag());
            }
        };
        list.setAdapter(adapter);
        // Zero height with weight 1 lets the list take all the height left below the tag bar.
        root.addView(wrap(list), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        load(1);
        return root;
    }

    /**
     * The view that holds the list: here the list itself, asking for the next page at its end.
     */
    protected View wrap(RecyclerView list) {
        // Registers this fragment as the load-more listener, so reaching the list's end calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, list);
        return list;
    }

    private void showTag(TextView tagView) {
        if (shownTag != null) {
            shownTag.setTextColor(0xFF757575);
        }
        tagView.setTextColor(0xFFE53935);
        shownTag = tagView;
    }

    /**
     * Loads page (from 1) of the shown tag's posts; page 1 replaces the list.
     */
    protected void load(int page) {
        String url = App.getInstance().getmSession().getCommunityServerUrl() + "/public/columns/" + requireArguments().getLong("type") + "/posts";
        // The tag is read when the request is built, so a tap's new filter applies; count 20 fixes
        // the page size.
        HttpParameters params = new HttpParameters().put("tag", tag).put("page", page).put("count", 20);
        Observable.fromCallable(() -> {
            String json = HttpUtil.executeGet(url, params, App.getInstance().getCurrentToken());
            StringUtil.checkHttpResponseError(json);
            // The posts are parsed from the "result" member of the response object.
            List<CommunityPostEntry> posts = new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("result"),
                    new TypeToken<List<CommunityPostEntry>>() {
                    }.getType());
            return posts;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(posts -> {
            // The page is recorded only here, on success. Page 1 replaces the data (for example
            // after a tag change from page 3), and later pages are appended.
            this.page = page;
            if (page == 1) {
                adapter.setNewData(posts);
            } else {
                adapter.getData().addAll(posts);
                adapter.notifyDataSetChanged();
            }
            onLoaded(posts);
        }, e -> {
            // Errors that are not an ApiException are wrapped in one with their message, so the
            // same toast can show them.
            ToastUtils.toastApiexceFunction(getContext(), e instanceof ApiException ? (ApiException) e : new ApiException(e.getMessage()));
            onLoaded(null);
        });
    }

    /**
     * A load has ended with posts, null when it failed; an empty page ends the list.
     */
    protected void onLoaded(List<CommunityPostEntry> posts) {
        if (posts == null) {
            adapter.loadMoreFail();
        } else if (posts.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the page after the last one that loaded successfully.
        load(page + 1);
    }
}
