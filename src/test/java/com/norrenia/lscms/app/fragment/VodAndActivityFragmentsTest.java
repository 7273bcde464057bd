/*
 * Tests the video grid fragment opened inside WhiteTopBarActivity by fragment name, with a "key"
 * argument naming a column. setUp gives the "vod" column six children with varied list types. The
 * first test checks the sorted banners and the grid of three per row, and that clicks open
 * HeadLinePtrFragment with the column's id and title. The second shows the empty state for a key
 * with no column.
 */
package com.norrenia.lscms.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.CmsTestServer;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.model.ColumnCmsEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VodAndActivityFragmentsTest {

    /**
     * Uses the plain CMS server, which setUp must start after seeding.
     */
    private final CmsTestServer server = new CmsTestServer();
    private WhiteTopBarActivity activity;

    @Before
    public void setUp() throws Exception {
        // Column 3 is keyed "vod", and its dlist holds the children shown by the grid.
        JsonObject vod = server.column(server.columns(), 3, "vod", "视频", null, 0);
        // Columns 31 and 32 have the list types "banner" and "special", which make them banners.
        // The other four (null, "bianmin", "") go to the grid.
        server.column(vod.getAsJsonArray("dlist"), 31, "a", "专题片", "banner", 2);
        server.column(vod.getAsJsonArray("dlist"), 32, "b", "纪录片", "special", 1);
        server.column(vod.getAsJsonArray("dlist"), 33, "c", "综艺", null, 3);
        server.column(vod.getAsJsonArray("dlist"), 34, "d", "便民", "bianmin", 4);
        server.column(vod.getAsJsonArray("dlist"), 35, "e", "少儿", "", 5);
        server.column(vod.getAsJsonArray("dlist"), 36, "f", "戏曲", null, 6);
        // The server is started only after all columns are seeded.
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Keeps the built activity for started(). It returns the fragment's root, the first child of
     * the container.
     */
    private ViewGroup open(String fragment, Bundle args) {
        Intent intent = new Intent(App.getInstance(), WhiteTopBarActivity.class).putExtras(args)
                .putExtra(WhiteTopBarActivity.FRAGMENT_NAME, fragment);
        activity = Robolectric.buildActivity(WhiteTopBarActivity.class, intent).setup().get();
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0);
    }

    /**
     * Takes the next started intent and checks that it targets the headline list fragment.
     */
    private Intent started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeadLinePtrFragment.class.getName(), intent.getStringExtra(WhiteTopBarActivity.FRAGMENT_NAME));
        return intent;
    }

    @Test
    public void vodGridShowsSortedBannersAndAGridOfTheKeysColumnsThatOpenTheirLists() {
        Bundle args = new Bundle();
        args.putString("key", "vod");
        open(VodGridFragment.class.getName(), args);
        VodGridFragment fragment = (VodGridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // list_type other than empty or "bianmin": a banner, sorted, each followed by a spacer
        LinearLayout banners = (LinearLayout) fragment.list.getChildAt(0);
        // Two banners, each followed by a spacer.
        assertEquals(4, banners.getChildCount());
        // 纪录片, with last argument 1, sorts before 专题片 at 2; the spacer sits between them at index
        // 1.
        assertEquals("纪录片", ((ColumnCmsEntry) banners.getChildAt(0).getTag(R.id.vod_top_id)).getName());
        assertEquals("专题片", ((ColumnCmsEntry) banners.getChildAt(2).getTag(R.id.vod_top_id)).getName());
        banners.getChildAt(2).performClick();
        assertEquals(31, started().getLongExtra("id", 0));

        // the other four in rows of three
        ViewGroup secondRow = (ViewGroup) fragment.list.getChildAt(2);
        // The unused slot stays INVISIBLE, keeping its place in the row.
        assertEquals(View.INVISIBLE, secondRow.getChildAt(1).getVisibility());
        assertEquals("戏曲", ((TextView) secondRow.getChildAt(0).findViewById(R.id.tv_host_name)).getText().toString());
        secondRow.getChildAt(0).performClick();
        Intent intent = started();
        assertEquals(36, intent.getLongExtra("id", 0));
        assertEquals("戏曲", intent.getStringExtra(WhiteTopBarActivity.TITLE));
    }

    @Test
    public void vodGridOfAnUnknownKeyShowsTheEmptyState() {
        Bundle args = new Bundle();
        args.putString("key", "none");
        ViewGroup root = open(VodGridFragment.class.getName(), args);
        // The root's second child is the empty-state view.
        assertEquals(View.VISIBLE, root.getChildAt(1).getVisibility());
    }
}
