/*
 * Shows a CMS column's news in a ListView inside the pull-to-refresh frame supplied by
 * BasePullRefreshFragment, fetched page by page through HeadlineListManager. onViewCreated
 * resolves the column id from the arguments, builds the manager with a callback and starts the
 * first page. The pull handlers then move the shared page counter and start the manager again. The
 * callback appends rows or replaces them according to that counter, and a failed next-page load
 * steps the counter back. It also listens on RxBus for a video player coming back from full screen
 * and puts it into its row's container.
 */
package com.norrenia.lscms.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.core.rx.RxBus;
import com.norrenia.lscms.app.adapter.ListViewAdapter;
import com.norrenia.lscms.app.business.ColumnBasicListManager;
import com.norrenia.lscms.app.business.HeadlineListManager;
import com.norrenia.lscms.app.business.NewsDatailHelper;
import com.norrenia.lscms.app.model.ColumnCmsEntry;
import com.norrenia.lscms.app.model.ContentCmsEntry;
import com.norrenia.lzcms.liveroom.view.adwareVIew.VideoAdwarePlayView;
import com.norrenia.pullrefresh.BasePullRefreshFragment;

import java.util.ArrayList;

import in.srain.cube.views.ptr.PtrFrameLayout;
import io.reactivex.disposables.Disposable;

/**
 * A CMS column's news list, page by page: a pull down reloads the first page, a pull up loads the
 * next; a row opens its detail. The column comes as "id", or by its machine code as "key".
 */
public class HeadLinePtrFragment extends BasePullRefreshFragment {

    protected ListView listView;
    protected ListViewAdapter adapter;
    private HeadlineListManager listManager;
    /**
     * The page currently requested. onSuccess appends when it is above 1, and onFail takes back an
     * increment.
     */
    private int page = 1;
    /**
     * Subscription to players posted on RxBus; it is disposed in onDestroyView.
     */
    private Disposable playerSubscription;

    public static HeadLinePtrFragment newInstance(long id, String machineCode, long sliderId, long dynamicId) {
        return newInstance(id, machineCode, sliderId, dynamicId, false);
    }

    public static HeadLinePtrFragment newInstance(long id, String machineCode, long sliderId, long dynamicId, boolean isNews) {
        return withColumn(new HeadLinePtrFragment(), id, machineCode);
    }

    /**
     * Hands f its column: the id, else the machine code.
     */
    protected static <T extends Fragment> T withColumn(T f, long id, String machineCode) {
        // Both keys are always written. getColumnId prefers a non-zero id, so callers that pass 0
        // get a lookup by machine code.
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putString("key", machineCode);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View getPullRefreshContentView() {
        listView = new ListView(context);
        adapter = new ListViewAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header views, so the header count is subtracted to get
                // the adapter index; for example, position 3 with one header is item 2.
                Object item = adapter.getItem(position - listView.getHeaderViewsCount());
                if (item instanceof ContentCmsEntry) {
                    HeadLinePtrFragment.this.onItemClick((ContentCmsEntry) item);
                }
            }
        });
        return listView;
    }

    protected void onItemClick(ContentCmsEntry entry) {
        new NewsDatailHelper(getActivity()).goDetail(entry);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // back from full screen the host posts the player: it returns to the row it played in
        playerSubscription = RxBus.getInstance().toObserverable(VideoAdwarePlayView.class).subscribe(player -> {
            // Only a player with no parent whose tag holds a Videoholder is re-attached, at index
            // 0 of that holder's video container.
            if (player.getParent() == null && player.getTag() instanceof ListViewAdapter.Videoholder) {
                ((ListViewAdapter.Videoholder) player.getTag()).videoContainer.addView(player, 0);
            }
        });
        long columnId = getColumnId();
        // Without a resolvable column nothing loads and the empty state shows at once. listManager
        // stays null, so the pull handlers and updateAutoRefresh do nothing.
        if (columnId == 0) {
            onLoadingOver(true);
            return;
        }
        listManager = new HeadlineListManager(getActivity(), columnId + "", columnId, "");
        listManager.setCallback(new DataRequest.DataCallback<ArrayList<ContentCmsEntry>>() {
            @Override
            public void onSuccess(boolean isFromCache, ArrayList<ContentCmsEntry> data) {
                // The fragment may have left its activity while the request ran.
                if (getActivity() == null) {
                    return;
                }
                // A page above 1 appends to the rows; page 1 replaces them.
                adapter.update(data, page > 1);
                onRefreshComplete();
                // The empty state shows only when the adapter has no rows at all after the update.
                onLoadingOver(adapter.getCount() == 0);
            }

            @Override
            public void onFail(ApiException e) {
                // Undoes the increment from onLoadMoreBegin so the next pull asks for the same
                // page again; page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                onRefreshComplete();
                onLoadingOver(adapter.getCount() == 0);
            }
        });
        listManager.start(false, true, page);
    }

    /**
     * The column's id from the arguments: "id", or the column whose machine code is "key".
     */
    protected long getColumnId() {
        Bundle args = getArguments();
        if (args == null) {
            return 0;
        }
        // A non-zero id wins. Otherwise the machine code is looked up in ColumnBasicListManager,
        // and an unknown code gives 0.
        if (args.getLong("id") != 0) {
            return args.getLong("id");
        }
        ColumnCmsEntry column = ColumnBasicListManager.getInstance().findColumnByMachine(args.getString("key"));
        return column == null ? 0 : column.getId();
    }

    @Override
    public void onDestroyView() {
        playerSubscription.dispose();
        super.onDestroyView();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (listManager != null) {
            // Resets to 1 before starting, so the callback replaces the list.
            page = 1;
            listManager.start(false, false, page);
        }
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        if (listManager != null) {
            // Incremented before the request; onFail takes it back.
            page++;
            listManager.start(true, false, page);
        }
    }

    /**
     * Shows the refreshing state and reloads the first page from the top.
     */
    public void updateAutoRefresh() {
        if (refreshLayout != null && listManager != null) {
            // Shows the frame's refreshing display, scrolls to the first row, and starts the page
            // 1 load directly.
            refreshLayout.autoRefresh(true, true);
            listView.setSelection(0);
            onRefreshBegin(refreshLayout);
        }
    }
}
