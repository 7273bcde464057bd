/*
 * Drives the emergency news list end to end, from the home tab's entry through paging, a failed
 * page, a retry, row binding and a row's detail. The test server is seeded with a "ttzx" column
 * (id 8) and 25 contents, ids 101 to 125, where only the odd-numbered ones carry a thumbnail. The
 * first test pages through 20 rows, then 5 more, then an empty page, checking the footer text at
 * each step. The second test drops the column and expects the entry to be hidden.
 */
package com.norrenia.lscms.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norrenia.core.common.act.DefaultFragmentActivity;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.CmsTestServer;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.act.MainTabActivity;
import com.norrenia.lscms.app.act.MainTabTestServer;
import com.norrenia.lzcms.liveroom.fragment.BaseAndroidWebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmergencyListFragmentTest {

    /**
     * A new server for each test, since JUnit makes a fresh instance of the class for each test
     * method.
     */
    private final MainTabTestServer server = new MainTabTestServer();

    @Before
    public void setUp() {
        // The ttzx column is appended last to the top-level columns, which is why the tests can
        // drop it with remove(size - 1).
        server.column(server.columns(), 8, "ttzx", "突发资讯", null, 4);
        // Content i gets id 100 + i and title 资讯i, and sits at adapter position i - 1. So position
        // 0 (i = 1, odd) has a thumbnail, while position 1 (i = 2) has an empty array.
        for (int i = 1; i <= 25; i++) {
            server.content(100 + i, 8, "news", "资讯" + i)
                    .add("thumbnail_urls", JsonParser.parseString(i % 2 == 1 ? "[\"http://127.0.0.1:1/a.jpg\"]" : "[]"));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The home tab's entry to the list. */
    private static TextView entry(MainTabActivity main) {
        // Casts the first child of the first fragment's root view, so this depends on the home
        // layout putting the entry there.
        return (TextView) ((ViewGroup) main.getSupportFragmentManager().getFragments().get(0).getView()).getChildAt(0);
    }

    @Test
    public void theHomeEntryOpensTheTtzxColumnPageByPageUntilAnEmptyPageAndARowItsDetail() throws Exception {
        MainTabActivity main = server.startMain();
        assertEquals("突发资讯", entry(main).getText().toString());
        entry(main).performClick();
        // The click only records the intent, so the list activity is built by hand from that
        // recorded intent.
        Activity activity = Robolectric.buildActivity(DefaultFragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_emergency_list);
        assertEquals("突发资讯", ((TextView) activity.findViewById(R.id.tv_emergency_title)).getText().toString());

        // pages of 20, one more at each scroll to the end: the empty third page ends the list
        CmsTestServer.waitFor(() -> list.getAdapter().getItemCount() == 21);
        // the second page fails once; a tap on the footer asks for it again
        JsonElement ttzx;
        // Removing the column makes the next page request fail. The change is made under the
        // server object's lock because the list fetches on another thread while the test edits the
        // same data.
        synchronized (server.server) {
            ttzx = server.columns().remove(server.columns().size() - 1);
        }
        // Position 20 is the footer after the first 20 rows, and reaching it asks for the second
        // page.
        list.scrollToPosition(20);
        CmsTestServer.waitFor(() -> footerText(list).equals("加载失败，点击重试"));
        synchronized (server.server) {
            server.columns().add(ttzx);
        }
        // The retry happens through the footer view at position 20 only after the column is back,
        // so this second request can succeed.
        list.findViewHolderForAdapterPosition(20).itemView.performClick();
        // 26 = 25 rows plus the footer.
        CmsTestServer.waitFor(() -> list.getAdapter().getItemCount() == 26);
        // rows bound again on scrolling: a picture only on the rows with thumbnails
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            int position = list.getChildAdapterPosition(child);
            // Position p shows content 101 + p, which has a thumbnail exactly when p is even.
            assertEquals(position % 2 == 0, ((ImageView) child.findViewById(R.id.iv_emergency_img)).getDrawable() != null);
        }
        // Reaching the footer at 25 asks for the third page; it comes back empty, so the footer
        // switches to its end text and the count stays at 26.
        list.scrollToPosition(25);
        CmsTestServer.waitFor(() -> footerText(list).equals("没有更多数据"));
        assertEquals(26, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        // Scrolling back rebinds the top rows asynchronously, so the test waits until position 1
        // has a holder.
        CmsTestServer.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Position 1 is content 102.
        assertEquals("资讯2", ((TextView) row.findViewById(R.id.tv_emergency_title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_emergency_location).getVisibility());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("来源101", ((TextView) first.findViewById(R.id.tv_emergency_location)).getText().toString());

        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        Bundle extras = detail.getExtras();
        assertEquals(BaseAndroidWebFragment.class.getName(), extras.getString(WhiteTopBarActivity.FRAGMENT_NAME));
        // The detail URL is the session's mobile web base followed by the content id, here 102.
        assertEquals(App.getInstance().getmSession().getMobileWebUrl() + "/contents/102", extras.getString(BaseAndroidWebFragment.WEB_URL));
    }

    @Test
    public void withoutTheTtzxColumnTheHomeHasNoEntry() throws Exception {
        // Drops the ttzx column added last in setUp before the main screen starts.
        server.columns().remove(server.columns().size() - 1);
        assertEquals(View.GONE, entry(server.startMain()).getVisibility());
    }

    /**
     * Reads the last adapter position as the footer. It returns "" while that row is not bound or
     * is not a TextView, so waitFor keeps polling instead of failing.
     */
    private static String footerText(RecyclerView list) {
        RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return footer != null && footer.itemView instanceof TextView ? ((TextView) footer.itemView).getText().toString() : "";
    }
}
