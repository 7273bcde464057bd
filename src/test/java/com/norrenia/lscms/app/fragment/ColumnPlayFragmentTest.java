/*
 * One test of ColumnPlayFragment inside WhiteTopBarActivity, for the column keyed "shows" with
 * three children. The fragment builds a section for each child that has content: a title row, then
 * at most four items. A pull to refresh, followed by a scroll while it runs, rebuilds the same
 * eight rows without adding more. The per-child answers are also written to a JSON cache file in
 * the app's files directory, with every item kept rather than only those shown.
 */
package com.norrenia.lscms.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.CmsTestServer;
import com.norrenia.lscms.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ColumnPlayFragmentTest {

    /**
     * One server per test instance, stopped after the test whatever its result.
     */
    private final CmsTestServer server = new CmsTestServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void oneSectionPerColumnWithAtMostFourItemsKeptInTheCacheFile() throws Exception {
        // Children 21 and 22 hold six and two videos, and child 23 holds none.
        JsonObject shows = server.column(server.columns(), 20, "shows", "节目", null, 0);
        server.column(shows.getAsJsonArray("dlist"), 21, "a", "纪录片", null, 0);
        server.column(shows.getAsJsonArray("dlist"), 22, "b", "综艺", null, 1);
        server.column(shows.getAsJsonArray("dlist"), 23, "c", "空栏目", null, 2);
        for (int i = 1; i <= 6; i++) {
            server.content(2100 + i, 21, "video", "纪录" + i);
        }
        server.content(2201, 22, "video", "综艺1");
        server.content(2202, 22, "video", "综艺2");
        server.start();

        // The intent carries the fragment's own arguments plus its class name, so
        // WhiteTopBarActivity builds and hosts that fragment.
        Intent intent = new Intent(App.getInstance(), WhiteTopBarActivity.class)
                .putExtras(ColumnPlayFragment.newInstance("shows").getArguments())
                .putExtra(WhiteTopBarActivity.FRAGMENT_NAME, ColumnPlayFragment.class.getName());
        WhiteTopBarActivity activity = Robolectric.buildActivity(WhiteTopBarActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.frag_vod_gird_recycler);
        // Advances the main looper clock 150 ms before polling for the loaded rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // two titles, four of six and two of two; an empty column adds no section
        CmsTestServer.waitFor(() -> list.getAdapter().getItemCount() == 8);
        // A 4000-pixel-high layout lets all eight rows bind at once so each holder can be read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        int titles = 0;
        for (int i = 0; i < 8; i++) {
            TextView title = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_vod_title);
            // Only section title rows have tv_vod_title; item rows return null here.
            if (title != null) {
                titles++;
                assertTrue(title.getText().toString().equals("纪录片") || title.getText().toString().equals("综艺"));
            }
        }
        assertEquals(2, titles);

        // a pull to refresh, and a scroll before its answers come
        list.layout(0, 0, 480, 200);
        ((SmartRefreshLayout) activity.findViewById(R.id.smart_refresh_layout)).autoRefresh();
        // Scrolling 300 pixels in a 200-pixel list moves it while the refresh's answers are still
        // pending.
        list.scrollBy(0, 300);
        // After the refresh the count is 8 again, not 16, so old sections are replaced rather than
        // appended.
        CmsTestServer.waitFor(() -> list.getAdapter().getItemCount() == 8);

        // The cache file's name is the package name followed by "columnPlayFragment.txt".
        JSONObject cache = new JSONObject(new String(Files.readAllBytes(
                new File(activity.getFilesDir(), activity.getPackageName() + "columnPlayFragment.txt").toPath()), "UTF-8"));
        // Each child's entry is stored as a JSON string under "showscolumn_" plus its id, and
        // keeps all six items although the list shows four.
        assertEquals(6, new JSONObject(cache.getString("showscolumn_21")).getJSONArray("data").length());
    }
}
