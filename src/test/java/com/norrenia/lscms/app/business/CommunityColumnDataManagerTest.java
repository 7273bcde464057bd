/*
 * Runs community flows end to end on a MainTabActivity backed by a MainTabTestServer. Setup serves
 * three community columns, three activities across two of them, and 25 posts in column 51. It also
 * serves four home contents, 1201 to 1204 in column 11, whose "community_column" field names a
 * community column by id, by machine code, or not at all. Tapping such a content opens
 * DzTopBarActivity, showing a pager of activities, an activity's own screen, or a post list; an
 * unknown name only toasts. The community tab's column list opens GanZiTopBarActivity, which pages
 * posts 20 at a time with a loading footer. Tags filter either list.
 */
package com.norrenia.lscms.app.business;

import static com.norrenia.lscms.app.CmsTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.act.DzTopBarActivity;
import com.norrenia.lscms.app.act.GanZiTopBarActivity;
import com.norrenia.lscms.app.act.MainTabActivity;
import com.norrenia.lscms.app.act.MainTabTestServer;
import com.norrenia.lscms.app.fragment.NewCommunityPagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunityColumnDataManagerTest {

    /**
     * One server per test instance; setUp fills it and starts the main activity, and tearDown
     * stops it.
     */
    private final MainTabTestServer server = new MainTabTestServer();
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        JsonObject community = server.data.getAsJsonObject("community");
        // Column 51 ("baoliao") has three tags and two extra_tags, 52 ("huodong") has none, and 54
        // has no machine code, so it can only be named by id.
        community.add("columns", JsonParser.parseString("[{\"id\":51,\"machine_code\":\"baoliao\",\"name\":\"爆料\",\"type\":1,"
                + "\"tags\":[\"路况\",\"民生\",\"天气\"],\"extra_tags\":[{\"id\":1,\"name\":\"路况\"},{\"id\":2,\"name\":\"民生\"}]},"
                + "{\"id\":52,\"machine_code\":\"huodong\",\"name\":\"社区活动\",\"type\":1},{\"id\":54,\"name\":\"单活动\",\"type\":1}]"));
        // Activities 601 and 602 belong to column 52, and 603 alone to column 54.
        community.add("activities", JsonParser.parseString("[{\"id\":601,\"column_id\":52,\"title\":\"摄影大赛\",\"introduction\":\"拍春天\"},"
                + "{\"id\":602,\"column_id\":52,\"title\":\"社区评选\",\"introduction\":\"投一票\"},{\"id\":603,\"column_id\":54,\"title\":\"读书会\"}]"));
        JsonArray posts = new JsonArray();
        // Posts 5, 10, 15, 20 and 25 are tagged "民生" and the other twenty "路况", so the 民生 filter
        // yields five posts.
        for (int i = 1; i <= 25; i++) {
            posts.add(JsonParser.parseString("{\"column_id\":51,\"title\":\"帖子" + i + "\",\"content\":\"内容\",\"tag\":\"" + (i % 5 == 0 ? "民生" : "路况") + "\"}"));
        }
        community.add("posts", posts);
        // Contents 1201 to 1204 refer to column 51 by id, to 52 by machine code, to 54 by id, and
        // to a column that does not exist.
        String[] named = {"51", "huodong", "54", "nope"};
        for (int i = 0; i < named.length; i++) {
            server.content(1201 + i, 11, "news", "社区" + i).addProperty("community_column", named[i]);
        }
        main = server.startMain();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends Activity> ViewGroup follow(Class<T> type) throws Exception {
        Intent[] started = new Intent[1];
        // The lambda stores the intent into an array because captured locals must be effectively
        // final.
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        T page = Robolectric.buildActivity(type, started[0]).setup().get();
        // Returns the root view of the fragment the started activity hosts, the first child of its
        // fragment_container.
        return (ViewGroup) ((ViewGroup) page.findViewById(R.id.fragment_container)).getChildAt(0);
    }

    /**
     * Measuring and laying out at 480x800 binds the visible holders; the position must lie in the
     * bound range, or the lookup returns null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.community_post_title)).getText().toString();
    }

    /**
     * Clicks one entry of the tag strip. In these tests, index 2 filters to 民生 on the post page
     * and index 3 to 天气 on the column page.
     */
    private static void tapTag(ViewGroup page, int index) {
        ((ViewGroup) ((ViewGroup) page.getChildAt(0)).getChildAt(0)).getChildAt(index).performClick();
    }

    /**
     * A synthetic vertical drag at x 100: down, two moves at 50 and 60 ms, up at 70 ms. An upward
     * drag at the list's end loads more; a downward drag at its top refreshes.
     */
    private static void pull(View frame, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 100, toY, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void aContentNamingAColumnWithActivitiesShowsAPagePerActivity() throws Exception {
        // Content 1202 names "huodong", column 52, which has two activities, so the pager gets two
        // pages.
        server.tapHomeContent(main, 1202);
        ViewPager2 pager = (ViewPager2) follow(DzTopBarActivity.class);
        assertEquals(2, pager.getAdapter().getItemCount());
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager2's first child is its internal RecyclerView, where page 1's holder is bound
        // after the idle.
        View page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("社区评选", ((TextView) page.findViewById(R.id.community_activity_title)).getText().toString());
        assertEquals("投一票", ((TextView) page.findViewById(R.id.community_activity_intro)).getText().toString());

        // one activity: its title is the screen's
        server.tapHomeContent(main, 1203);
        Intent[] started = new Intent[1];
        // Content 1203 names column 54, which has one activity, so no pager opens and the started
        // screen takes that activity's title.
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals("读书会", started[0].getStringExtra(WhiteTopBarActivity.TITLE));
    }

    @Test
    public void aContentNamingAColumnShowsItsPostsWithTagsPullToRefreshAndLoadMore() throws Exception {
        server.tapHomeContent(main, 1201);
        ViewGroup page = follow(DzTopBarActivity.class);
        // The page's second child wraps the post list, and it receives the drag gestures.
        View frame = page.getChildAt(1);
        RecyclerView list = (RecyclerView) ((ViewGroup) frame).getChildAt(0);
        // The first page brings 20 of the 25 posts.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("帖子1", title(list, 0));
        list.scrollToPosition(19);
        row(list, 19);
        // With the last row shown, an upward pull fetches the remaining 5.
        pull(frame, 400, 10);
        waitFor(() -> list.getAdapter().getItemCount() == 25);

        tapTag(page, 2);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Under 民生 the posts are 5, 10, 15, 20 and 25, so position 1 is 帖子10.
        assertEquals("帖子10", title(list, 1));
        // Removing element 4 (帖子5, a 民生 post) on the server is only seen after a refresh.
        server.data.getAsJsonObject("community").getAsJsonArray("posts").remove(4);
        list.scrollToPosition(0);
        row(list, 0);
        pull(frame, 10, 400);
        // The pull-down refresh reloads the filtered list from the server, leaving four posts.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void theCommunityTabsColumnListsItsPostsPageByPageAndATagWithoutPostsNone() throws Exception {
        ((ViewGroup) main.findViewById(R.id.app_main_bot_nav)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The community tab's fragment root is the column RecyclerView, which fills with the three
        // served columns.
        RecyclerView columns = (RecyclerView) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewCommunityPagerFragment).findFirst().get().getView();
        waitFor(() -> columns.getAdapter().getItemCount() == 3);
        // Row 0 is column 51, which opens GanZiTopBarActivity.
        row(columns, 0).findViewById(R.id.item_rl).performClick();
        ViewGroup page = follow(GanZiTopBarActivity.class);
        // Here the post list is the page's second child directly, with no wrapping frame.
        RecyclerView list = (RecyclerView) page.getChildAt(1);
        // pages of 20 and a footer that asks for the next one: the empty third page ends the list
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        list.scrollToPosition(20);
        // Showing the footer fetches page 2, bringing 25 posts plus the footer, 26 rows. The empty
        // third page then ends the list.
        waitFor(() -> list.getAdapter().getItemCount() == 26);
        assertEquals("帖子21", title(list, 20));

        tapTag(page, 3);
        // The 天气 tag has no posts, so the list empties and keeps no footer.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void anUnknownColumnToastsTheServersMessage() throws Exception {
        // Content 1204 names "nope"; the server's error message is toasted and no screen opens.
        server.tapHomeContent(main, 1204);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("栏目不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
