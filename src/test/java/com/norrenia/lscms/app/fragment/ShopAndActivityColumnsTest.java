/*
 * Checks which page a tv-column tab opens for a given key, and what each page shows. The page
 * helper adds column 55 with that key under the tv column, starts the main screen, and returns the
 * first child fragment of the requested type. A "huodong" column lists its contents and empties
 * itself after a pull on an emptied server. An "eshop" column loads the mobile web shop URL. A
 * "youzan" column loads the shop URL from the server's shop data, or nothing when there is none.
 */
package com.norrenia.lscms.app.fragment;

import static com.norrenia.lscms.app.CmsTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.act.MainTabActivity;
import com.norrenia.lscms.app.act.MainTabTestServer;
import com.norrenia.lscms.app.util.UtilHelp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.srain.cube.views.ptr.PtrFrameLayout;

@RunWith(RobolectricTestRunner.class)
public class ShopAndActivityColumnsTest {

    /**
     * A fresh server for each test instance.
     */
    private final MainTabTestServer server = new MainTabTestServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the main screen with a "tv" column of this key and taps its tab on the tv tab. */
    private <T extends Fragment> T page(String key, Class<T> type) throws Exception {
        JsonObject tv = server.columns().get(1).getAsJsonObject();
        // The key is set on the new column itself, so it decides which fragment the tab opens.
        server.column(tv.getAsJsonArray("dlist"), 55, key, "栏目", null, 3).addProperty("key", key);
        MainTabActivity main = server.startMain();
        ((ViewGroup) main.findViewById(R.id.app_main_bot_nav)).getChildAt(1).performClick();
        // Runs the pending fragment transactions so the tv page and its tabs exist.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TabContainerFragment).findFirst().get();
        ((ViewGroup) ((ViewGroup) ((ViewGroup) tab.getView()).getChildAt(0)).getChildAt(0)).getChildAt(3).performClick();
        // Lets the fourth tab's page attach before its fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Optional.get throws NoSuchElementException when no child fragment of this type was
        // added.
        return type.cast(tab.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private static String text(RecyclerView list, int position, int id) {
        // The list is measured and laid out at an exact 480 by 2000 so rows get holders, since
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void anActivitiesColumnListsItsContentsAndAPullOnAnEmptiedColumnEmptiesIt() throws Exception {
        // Content 5501 carries a thumbnail; 5502 does not.
        server.content(5501, 55, "news", "绘画展").add("thumbnail_urls", JsonParser.parseString("[\"http://127.0.0.1:1/a.jpg\"]"));
        server.content(5502, 55, "news", "舞蹈赛");
        ExcitingActivitiesFragment page = page("huodong", ExcitingActivitiesFragment.class);
        RecyclerView list = page.getView().findViewById(R.id.recycler_exciting_act);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Rows follow the order in which the contents were added, so 舞蹈赛 is at position 1.
        assertEquals("舞蹈赛", text(list, 1, R.id.tv_exciting_act_title));
        // The expected time of content 5501 is 1700000000 + 5501 * 60 = 1700330060 seconds,
        // formatted as yyyy-MM-dd HH:mm.
        assertEquals(UtilHelp.getTimeString("yyyy-MM-dd HH:mm", 1700000000L + 5501 * 60), text(list, 0, R.id.tv_exciting_act_time));

        server.data.getAsJsonObject("cms").remove("contents");
        // Replaces the contents with an empty array so the refresh brings back nothing.
        server.data.getAsJsonObject("cms").add("contents", JsonParser.parseString("[]"));
        // The fragment's root holds the pull-to-refresh frame as its first child.
        PtrFrameLayout frame = (PtrFrameLayout) ((ViewGroup) page.getView()).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A synthetic drag from y 10 to y 400 over 70 ms, then a release, so the frame starts a
        // refresh.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 100, 400, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 100, 400, 0));
        // The waited state needs both the refresh to end and the emptied result to be applied.
        waitFor(() -> !frame.isRefreshing() && list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aShopColumnShowsTheShopPage() throws Exception {
        WebView web = (WebView) page("eshop", WebShopFragment.class).getView();
        // The shop page is the session's mobile web base with "/eshop".
        assertEquals(App.getInstance().getmSession().getMobileWebUrl() + "/eshop", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aYouzanColumnShowsTheServersShop() throws Exception {
        // The shop URL comes from this server data.
        server.data.add("shop", JsonParser.parseString("{\"name\":\"s\",\"url\":\"http://127.0.0.1:1/m/eshop/home\"}"));
        WebView web = page("youzan", YouzanBottomFragment.class).getView().findViewById(com.norrenia.youzhanshop.R.id.youzan_web_view);
        // The URL is loaded only after the shop data arrives, so the test waits for it.
        waitFor(() -> "http://127.0.0.1:1/m/eshop/home".equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void aYouzanColumnWithoutAShopLoadsNothing() throws Exception {
        WebView web = page("youzan", YouzanBottomFragment.class).getView().findViewById(com.norrenia.youzhanshop.R.id.youzan_web_view);
        // Gives a shop request time to return and the main looper a chance to run it before
        // asserting that nothing was loaded.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(web).getLastLoadedUrl());
    }
}
