/*
 * Drives two adapters through real views on a bare Robolectric activity. The first test binds
 * three Gson-parsed columns to MyColumnsRecycAdapter in a RecyclerView and clicks each row. A
 * type-3 column with a url opens WhiteTopBarActivity hosting NewsWebVoteFragment, whose WebView
 * loads that url. A type-3 column with an empty url starts nothing and shows a toast. A type-1
 * column opens GanZiTopBarActivity with CommunityRecycleUpFragment, its name and its id. The
 * second test fetches four contents of column 9 from a CmsTestServer through ContentCmsApi and
 * checks that MyServiceGridAdapter gives one grid cell per entry, in server order.
 */
package com.norrenia.lscms.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.lscms.app.CmsTestServer;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.act.GanZiTopBarActivity;
import com.norrenia.lscms.app.business.ContentCmsApi;
import com.norrenia.lscms.app.fragment.CommunityRecycleUpFragment;
import com.norrenia.lscms.app.fragment.NewsWebVoteFragment;
import com.norrenia.lscms.app.model.ColumnEntry;
import com.norrenia.lscms.app.model.ContentCmsEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommunityAndServiceAdaptersTest {

    /**
     * JUnit builds a new test instance per test method, so each test gets a fresh activity. It is
     * both the adapters' context and the activity whose started intents are read back.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The row must already be bound and laid out. Otherwise findViewHolderForAdapterPosition
     * returns null and this throws. The click lands on item_rl, the view whose click effects the
     * test asserts.
     */
    private void click(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_rl).performClick();
    }

    @Test
    public void communityColumnsOpenTheVotePageOrTheColumnList() {
        // Three columns: id 51 of type 1 with a tag, id 53 of type 3 with a url, and id 54 of type
        // 3 whose url is empty.
        List<ColumnEntry> columns = new Gson().fromJson("[{\"id\":51,\"name\":\"爆料\",\"type\":1,\"tags\":[\"路况\"]},"
                + "{\"id\":53,\"name\":\"投票\",\"type\":3,\"url\":\"http://127.0.0.1:1/m/vote/1\"},"
                + "{\"id\":54,\"name\":\"旧投票\",\"type\":3,\"url\":\"\"}]", new TypeToken<List<ColumnEntry>>() {
        }.getType());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MyColumnsRecycAdapter adapter = new MyColumnsRecycAdapter(activity);
        list.setAdapter(adapter);
        // Attaching the list as content view lets the next looper idle measure and lay it out.
        activity.setContentView(list);
        adapter.setData(columns);
        // Running the queued layout pass binds the three rows; without it the holder lookups below
        // find nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("投票", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item)).getText().toString());

        click(list, 1);
        // getNextStartedActivity removes the intent it returns, so the null check after the second
        // click proves that click started nothing new.
        Intent vote = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsWebVoteFragment.class.getName(), vote.getStringExtra(WhiteTopBarActivity.FRAGMENT_NAME));
        WhiteTopBarActivity page = Robolectric.buildActivity(WhiteTopBarActivity.class, vote).setup().get();
        // The hosted fragment's root is the first child of fragment_container, and here that root
        // is the WebView itself.
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(R.id.fragment_container)).getChildAt(0);
        assertEquals("http://127.0.0.1:1/m/vote/1", shadowOf(web).getLastLoadedUrl());

        click(list, 2);
        // An empty url is rejected before any intent is built; the toast is the only visible
        // effect.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("跳转链接无效", ShadowToast.getTextOfLatestToast());

        click(list, 0);
        Intent column = shadowOf(activity).getNextStartedActivity();
        assertEquals(GanZiTopBarActivity.class.getName(), column.getComponent().getClassName());
        assertEquals(CommunityRecycleUpFragment.class.getName(), column.getStringExtra(WhiteTopBarActivity.FRAGMENT_NAME));
        assertEquals("爆料", column.getStringExtra(WhiteTopBarActivity.TITLE));
        // The column id 51 travels as the long extra "type"; the default 0 would show up if the
        // extra were missing.
        assertEquals(51, column.getLongExtra("type", 0));
    }

    @Test
    public void servicesShowAsAGridFromTheServer() throws Exception {
        CmsTestServer server = new CmsTestServer();
        // Column 9, machine code "fuwu", is added at the top level of the server's column tree
        // before any contents refer to it.
        server.column(server.columns(), 9, "fuwu", "服务", null, 0);
        server.content(901, 9, "link", "水费");
        server.content(902, 9, "link", "电费");
        server.content(903, 9, "link", "公交");
        server.content(904, 9, "link", "医院");
        server.start();
        try {
            GridView grid = new GridView(activity);
            // With three columns, four entries fill one full row plus one cell of a second row.
            grid.setNumColumns(3);
            MyServiceGridAdapter<ContentCmsEntry> adapter = new MyServiceGridAdapter<>(activity);
            grid.setAdapter(adapter);
            activity.setContentView(grid);
            // The API call returns the first page directly; it is copied into an ArrayList because
            // update takes that type.
            adapter.update(new ArrayList<>(new ContentCmsApi(activity).getContentEntry(9, 1)), false);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(4, grid.getChildCount());
            assertEquals("医院", ((TextView) grid.getChildAt(3).findViewById(R.id.tv_item)).getText().toString());
            // Cell 2 holds the third content added (903), so order is kept, and its tv_item
            // carries the whole entry as its tag.
            assertEquals(903, ((ContentCmsEntry) grid.getChildAt(2).findViewById(R.id.tv_item).getTag()).getId());
        } finally {
            // Stopping in finally releases the server even when an assertion above fails.
            server.stop();
        }
    }
}
