/*
 * Tests the home list fragments inside ContainerActivity against LiveShopTestServer, and provides
 * two helpers, open() and row(), used across these tests. open() builds the container's intent
 * with the fragment's class name and its argument bundle, then runs the activity through setup.
 * row() measures and lays out a RecyclerView again and again until a holder exists for the asked
 * position, since a RecyclerView creates its holders during layout. The tests check the lists'
 * contents, what a tap starts, paging through SmartRefreshLayout, and the path from the category
 * grid to one category's lives.
 */
package com.norrenia.liveshop.ui.fragment;

import static com.norrenia.liveshop.LiveShopTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenia.liveshop.LiveShopTestServer;
import com.norrenia.liveshop.core.base.ContainerActivity;
import com.norrenia.liveshop.databinding.FragmentMainListBinding;
import com.norrenia.liveshop.ui.activity.LiveRoomActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainListFragmentTest {
    private LiveShopTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new LiveShopTestServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens a fragment in the module's container activity, as startContainerActivity does. */
    public static ContainerActivity open(Class<? extends Fragment> fragment, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.FRAGMENT, fragment.getCanonicalName())
                .putExtra(ContainerActivity.BUNDLE, args);
        // setup() runs create, start and resume, so the fragment's view exists when the caller
        // looks it up.
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    public static View row(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> {
            // The width is exactly 1080 and the height at most 4000, so only rows within 4000 px
            // get holders; a row below that would keep the wait from succeeding.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsLivesCategoriesAndPastLivesPageByPage() throws Exception {
        ContainerActivity activity = open(MainListFragment.class, null);
        View root = activity.getSupportFragmentManager().getFragments().get(0).getView();
        FragmentMainListBinding binding = DataBindingUtil.getBinding(root);
        // The content column is the first child of the refresh layout's first child; its children
        // 1, 2, 3 and 5 are the not-ending list, the more row, the recommended list and the
        // past-lives list.
        ViewGroup column = (ViewGroup) ((ViewGroup) binding.refreshLayout.getChildAt(0)).getChildAt(0);
        RecyclerView notEnding = (RecyclerView) column.getChildAt(1);
        View more = ((ViewGroup) column.getChildAt(2)).getChildAt(1);
        RecyclerView recommend = (RecyclerView) column.getChildAt(3);
        RecyclerView liveBack = (RecyclerView) column.getChildAt(5);

        // The first page holds 10 past lives, with 3 not-ending lives and 6 recommended.
        waitFor(() -> liveBack.getAdapter() != null && liveBack.getAdapter().getItemCount() == 10
                && notEnding.getAdapter().getItemCount() == 3 && recommend.getAdapter().getItemCount() == 6);
        assertEquals("直播中", ((TextView) ((ViewGroup) row(notEnding, 0)).getChildAt(2)).getText().toString());
        // An announced row shows 预告 followed by the start time as date and time.
        assertEquals("预告 2099-01-01 20:00:00", ((TextView) ((ViewGroup) row(notEnding, 1)).getChildAt(2)).getText().toString());
        assertEquals("个人", ((TextView) ((ViewGroup) row(liveBack, 0)).getChildAt(2)).getText().toString());
        // Type 4 opens the live-shop room, type 2 goes to the host.
        row(notEnding, 0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Row 0 starts LiveRoomActivity with SHOW_ID 101, while row 2 starts nothing and only asks
        // the host for "actRoom 104".
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(101, room.getLongExtra(LiveRoomActivity.SHOW_ID, 0));
        row(notEnding, 2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[actRoom 104]", server.calls.toString());
        // Seven categories: six shown and the more button.
        assertEquals(View.VISIBLE, more.getVisibility());

        // The first load-more adds 2 past lives (10 → 12); the second returns an empty page, which
        // leaves 12.
        assertTrue(binding.refreshLayout.autoLoadMore());
        waitFor(() -> liveBack.getAdapter().getItemCount() == 12 && !binding.refreshLayout.isLoading());
        assertTrue(binding.refreshLayout.autoLoadMore());
        waitFor(() -> !binding.refreshLayout.isLoading());
        assertEquals(12, liveBack.getAdapter().getItemCount());
        assertFalse("an empty page ends the list", binding.refreshLayout.autoLoadMore());

        // A refresh goes back to just the first page of 10.
        assertTrue(binding.refreshLayout.autoRefresh());
        waitFor(() -> liveBack.getAdapter().getItemCount() == 10 && !binding.refreshLayout.isRefreshing());

        // More opens AllCategoryFragment in a new container, named by its canonical class name.
        more.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllCategoryFragment.class.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
    }

    @Test
    public void categoriesOpenTheirLives() throws Exception {
        ContainerActivity activity = open(AllCategoryFragment.class, null);
        RecyclerView grid = (RecyclerView) ((ViewGroup) activity.getSupportFragmentManager().getFragments().get(0).getView()).getChildAt(0);
        // The grid holds 7 categories; row 1 is labelled 分类1.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 7);
        assertEquals("分类1", ((TextView) ((ViewGroup) row(grid, 1)).getChildAt(1)).getText().toString());

        // A tap passes the category key and its cover URL in the BUNDLE extra to
        // OneCategoryLivesFragment.
        row(grid, 1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OneCategoryLivesFragment.class.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
        Bundle args = next.getBundleExtra(ContainerActivity.BUNDLE);
        assertEquals("farm", args.getString("category"));
        assertEquals("http://127.0.0.1:1/b1.png", args.getString("cover_url"));

        // Building a container from that same intent shows the category's 12 lives.
        ContainerActivity lives = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) lives.getSupportFragmentManager().getFragments().get(0).getView()).getChildAt(1);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);

        // A category without lives shows an empty list.
        Bundle empty = new Bundle();
        empty.putString("category", "c0");
        ContainerActivity none = open(OneCategoryLivesFragment.class, empty);
        RecyclerView noneList = (RecyclerView) ((ViewGroup) none.getSupportFragmentManager().getFragments().get(0).getView()).getChildAt(1);
        // The pause gives the load time to finish, so the zero count is read after the data has
        // come back.
        Thread.sleep(300);
        waitFor(() -> noneList.getAdapter() != null);
        assertEquals(0, noneList.getAdapter().getItemCount());

        // a refresh that fails stops too
        server.server.stop();
        // The grid's parent is its SmartRefreshLayout; with the server stopped, the refresh must
        // still end.
        SmartRefreshLayout refresh = (SmartRefreshLayout) grid.getParent();
        assertTrue(refresh.autoRefresh());
        waitFor(() -> !refresh.isRefreshing());
    }
}
