/*
 * Tests the paike activity info page end to end. Each test opens it the way a user does, through
 * MainTabActivity's home list, against a MainTabTestServer whose paike data setUp fills with four
 * activities, five users and their works. The page shows a header with statistics, the three top
 * works and a grid of the rest. A SmartRefreshLayout pages these in a newest tab and a most-liked
 * tab. The fixtures are chosen so that every asserted title, count and formatted number follows
 * from them, and open waits for both the statistics and the first page before anything is read.
 */
package com.norrenia.procamera.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrenia.core.PermissionsActivity;
import com.norrenia.core.common.act.DefaultFragmentActivity;
import com.norrenia.core.common.model.Account;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.act.LoginActivity;
import com.norrenia.lscms.app.act.MainTabActivity;
import com.norrenia.lscms.app.act.MainTabTestServer;
import com.norrenia.procamera.R;
import com.norrenia.procamera.act.PagerActivity;
import com.norrenia.procamera.model.ContentModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PaikeActInfoFragmentTest {

    private final JsonObject paike = JsonParser.parseString("{\"activities\":[],\"users\":[],\"works\":[]}").getAsJsonObject();
    private final MainTabTestServer server = new MainTabTestServer();
    private MainTabActivity main;
    private Activity page;
    private ActivityController<DefaultFragmentActivity> pageController;

    @Before
    public void setUp() throws Exception {
        // The tests read the states this way: 7 (state 1) is running and has an intro, 8 (state 2)
        // has ended, 9 (state 1) is running with user uploads disabled, and 10 (state 0) has not
        // started.
        activity(7, 1, "拍下家乡", false);
        activity(8, 2, "", false);
        activity(9, 1, "", true);
        activity(10, 0, "", false);
        for (int i = 1; i <= 5; i++) {
            paike.getAsJsonArray("users").add(JsonParser.parseString("{\"id\":" + i + ",\"avatar_url\":\"\"}"));
        }
        // 16 works in activity 7: newest first 16, 15, 14…; most liked first 15, 11, 7…; 13 failed review
        for (int i = 1; i <= 16; i++) {
            // Work i belongs to user i%5+1, so ids 1 to 5 all take part. Views sum to 1500×136 =
            // 204000 and likes to 24000 + 136 = 24136, which are the header totals, and
            // create_time 1000+i sets the newest order.
            work(7, i % 5 + 1, "作品" + i, i * 1500, i % 4 * 1000 + i, i == 13 ? 2 : 1, 1000 + i);
        }
        // 乙 is newer, so it leads; its 10000 views and 甲's 9999 sit on either side of the point
        // where counts switch to 万.
        work(8, 1, "甲", 9999, 5, 1, 1);
        work(8, 2, "乙", 10000, 6, 1, 2);
        server.data.add("paike", paike);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void activity(long id, int state, String intro, boolean disableUpload) {
        JsonObject activity = new JsonObject();
        activity.addProperty("id", id);
        activity.addProperty("name", "活动" + id);
        activity.addProperty("poster_url", "");
        activity.addProperty("intro", intro);
        activity.addProperty("state", state);
        activity.addProperty("disable_user_upload", disableUpload);
        activity.addProperty("video_upload_duration", 60);
        paike.getAsJsonArray("activities").add(activity);
        // Also registers a home-list content row for the activity, which start() reaches through
        // tapHomeContent.
        server.content(id, 11, "activity", "活动" + id);
    }

    private void work(long activityId, long userId, String title, long views, long likes, int state, long time) {
        JsonObject work = new JsonObject();
        work.addProperty("activity_id", activityId);
        work.addProperty("user_id", userId);
        work.addProperty("title", title);
        work.addProperty("cover_url", "");
        work.addProperty("view_count", views);
        work.addProperty("like_count", likes);
        work.addProperty("state", state);
        work.addProperty("create_time", time);
        paike.getAsJsonArray("works").add(work);
    }

    /** Opens the page as a user does: the activity's row in the home list; the page before is left. */
    private void start(long id) throws Exception {
        // MainTabActivity is started once per test and then reused. The previous info page is torn
        // down through pause, stop and destroy, so page and text() read only the new one.
        if (main == null) {
            main = server.startMain();
        }
        if (pageController != null) {
            pageController.pause().stop().destroy();
        }
        server.tapHomeContent(main, id);
        // The tap only records an intent, so the page activity is built from it here.
        pageController = Robolectric.buildActivity(DefaultFragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        page = pageController.get();
    }

    /** Opens the page and waits for its statistics and first page. */
    private void open(long id) throws Exception {
        start(id);
        // Statistics and the first page arrive separately; both fields being filled means both
        // loads have finished.
        waitFor(() -> !text(R.id.paike_info_canyu).isEmpty() && !text(R.id.paike_info_text1).isEmpty());
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return page.findViewById(id).getVisibility();
    }

    private RecyclerView grid() {
        return page.findViewById(R.id.paike_info_recycler);
    }

    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private String gridTitle(int position) {
        return title(grid(), position);
    }

    private static String title(RecyclerView grid, int position) {
        // Width 960 with an unspecified height lays out every row, so positions beyond a screen
        // get view holders; without this, findViewHolderForAdapterPosition can return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 960, grid.getMeasuredHeight());
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.paike_info_item_text)).getText().toString();
    }

    private void tap(int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs up to 250 rounds. Each round advances the paused main-looper clock by 20 ms, then
     * sleeps 20 ms of real time for server replies, so the wait lasts about five seconds of each
     * before it fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    @Test
    public void headerShowsTheActivityAndItsStatistics() throws Exception {
        open(7);
        waitFor(() -> visibility(R.id.paike_info_image_button) == View.VISIBLE);
        assertEquals(R.mipmap.paike_info_acting, shadowOf(((ImageView) page.findViewById(R.id.paike_info_state)).getDrawable()).getCreatedFromResId());
        assertEquals("拍下家乡", text(R.id.paike_info_intro));
        // 16 videos, counting the one that failed review. 点赞:2.4万 is 24136 likes and 播放:20.4万 is
        // 204000 views, both to one decimal of 万.
        assertEquals("视频:16", text(R.id.paike_info_total_video));
        assertEquals("点赞:2.4万", text(R.id.paike_info_browse));
        assertEquals("播放:20.4万", text(R.id.paike_info_total_play));
        // Matches the five user ids that have works.
        assertEquals("5人参与", text(R.id.paike_info_canyu));
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.paike_info_flow)).getChildCount());
    }

    @Test
    public void uploadIsHiddenForEndedNotStartedOrDisabledActivitiesAndAnEmptyIntroIsHidden() throws Exception {
        // 8 ended, 9 running with uploads disabled, 10 not started; none has an introduction
        for (long id : new long[]{8, 9, 10}) {
            start(id);
            // The wait on the hidden empty intro marks this page as loaded; the upload button is
            // read only after it.
            waitFor(() -> visibility(R.id.paike_info_intro) == View.GONE);
            assertEquals(View.GONE, visibility(R.id.paike_info_image_button));
            if (id == 8) {
                assertEquals(R.mipmap.paike_info_actend, shadowOf(((ImageView) page.findViewById(R.id.paike_info_state)).getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void worksOfBothTabsPageUntilAnEmptyPageAndRefreshFromPageOne() throws Exception {
        open(7);
        SmartRefreshLayout refresh = page.findViewById(R.id.smart_refresh_layout);
        // Newest first puts 16, 15 and 14 in the top three, so the grid starts with 13.
        assertEquals("作品16", text(R.id.paike_info_text1));
        assertEquals("作品14", text(R.id.paike_info_text3));
        // Work 16 has 16×1500 = 24000 views, shown as 2.4万播放, and 16%4×1000 + 16 = 16 likes.
        assertEquals("2.4万播放", text(R.id.paike_info_play1));
        assertEquals("16赞", text(R.id.paike_info_zan1));
        // The first page holds 12 works: three on top and nine in the grid.
        assertEquals(9, grid().getAdapter().getItemCount());
        assertEquals("作品13", gridTitle(0));

        refresh.autoLoadMore();
        // The second page adds the remaining 4 works, giving 9 + 4 = 13, and ends with the oldest,
        // 作品1.
        waitFor(() -> grid().getAdapter().getItemCount() == 13);
        assertEquals("作品1", gridTitle(12));
        // A third page comes back empty, which ends paging: loading stops and autoLoadMore then
        // returns false.
        refresh.autoLoadMore();
        waitFor(() -> !refresh.isLoading());
        assertFalse(refresh.autoLoadMore());
        assertEquals(13, grid().getAdapter().getItemCount());

        tap(R.id.paike_info_paiming_ll);
        // Works with i%4 == 3 have 3000 + i likes, so 15, 11 and 7 lead and the grid starts with
        // 3.
        waitFor(() -> text(R.id.paike_info_text1).equals("作品15"));
        assertEquals("作品11", text(R.id.paike_info_text2));
        assertEquals(View.VISIBLE, visibility(R.id.paike_tank_img1));
        assertEquals(View.GONE, visibility(R.id.paike_info_zuixin_img));
        assertEquals(9, grid().getAdapter().getItemCount());
        refresh.autoLoadMore();
        waitFor(() -> grid().getAdapter().getItemCount() == 13);
        // A refresh reloads from page one, so the grid goes back to nine items.
        refresh.autoRefresh();
        waitFor(() -> grid().getAdapter().getItemCount() == 9);
        assertEquals("作品3", gridTitle(0));
    }

    @Test
    public void topThreeTakeAShortFirstPageAndCountsTurnTo10KsFrom10000() throws Exception {
        open(8);
        // Both works fit in the top three, so the third top slot is empty and the grid has
        // nothing.
        assertEquals("乙", text(R.id.paike_info_text1));
        // A count below 10000 shows as it is; 10000 shows as 1.0万.
        assertEquals("9999播放", text(R.id.paike_info_play2));
        assertEquals("1.0万播放", text(R.id.paike_info_play1));
        assertEquals("", text(R.id.paike_info_text3));
        assertEquals(0, grid().getAdapter().getItemCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aWorkOpensThePagerAtItsIndexInTheWholeListButAFailedOneOnlyToasts() throws Exception {
        open(7);
        // Called only to lay out the grid, so holders exist for the clicks below.
        gridTitle(0);
        // Grid item 0 is 作品13, the work that failed review, so a click only toasts and starts
        // nothing.
        grid().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("未通过", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        grid().findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(PagerActivity.class.getName(), intent.getComponent().getClassName());
        // Grid item 1 is 作品12, at index 4 in the loaded list 16, 15, 14, 13, 12…, which holds all
        // 12 works of the first page, the failed one included.
        assertEquals(4, intent.getIntExtra("activity_click_posititon", -1));
        ArrayList<ContentModel> list = (ArrayList<ContentModel>) intent.getSerializableExtra("activity_list");
        assertEquals(12, list.size());
        assertEquals("作品12", list.get(4).getTitle());
        assertEquals("活动7", intent.getStringExtra("activity_theme_name"));
        Activity pager = Robolectric.buildActivity(PagerActivity.class, intent).setup().get();
        assertEquals(4, ((ViewPager2) content(pager)).getCurrentItem());

        tap(R.id.paike_info_rl2);
        // The second top slot opens the pager at index 1.
        assertEquals(1, shadowOf(page).getNextStartedActivity().getIntExtra("activity_click_posititon", -1));

        tap(R.id.paike_info_check_more);
        intent = shadowOf(page).getNextStartedActivity();
        assertEquals(PaikeRankingFragment.class.getName(), intent.getStringExtra(DefaultFragmentActivity.FRAGMENT_NAME));
        assertEquals(7, intent.getLongExtra(DefaultFragmentActivity.FRAGMENT_PRRAM, 0));
        RecyclerView ranking = (RecyclerView) content(Robolectric.buildActivity(DefaultFragmentActivity.class, intent).setup().get());
        waitFor(() -> ranking.getAdapter().getItemCount() > 12);
        // Ranking rows are numbered from 1 and led by the most-liked work.
        assertEquals("1. 作品15", title(ranking, 0));
    }

    @Test
    public void uploadAsksForSignInThenPermissionsThenAPickedVideoBecomesTheNewestWork() throws Exception {
        open(7);
        waitFor(() -> visibility(R.id.paike_info_image_button) == View.VISIBLE);
        tap(R.id.paike_info_image_button);
        // Without an account, upload starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Signing in sets user 3 both on the server and as App's current account.
        server.data.add("user", JsonParser.parseString("{\"accounts\":[{\"token\":\"t\",\"user\":{\"id\":3}}]}"));
        App.getInstance().setAccount(new Gson().fromJson("{\"token\":\"t\",\"user\":{\"id\":3}}", Account.class));
        open(7);
        waitFor(() -> visibility(R.id.paike_info_image_button) == View.VISIBLE);
        tap(R.id.paike_info_image_button);
        // Once signed in but without permissions, upload asks PermissionsActivity for a result,
        // passing ActivityFragment.PERMISSIONS.
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PermissionsActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(ActivityFragment.PERMISSIONS, intent.getStringArrayExtra(PermissionsActivity.EXTRA_PERMISSIONS));

        // Once the permissions are granted, upload goes straight to the camera page and passes the
        // activity's video_upload_duration of 60.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ActivityFragment.PERMISSIONS);
        open(7);
        waitFor(() -> visibility(R.id.paike_info_image_button) == View.VISIBLE);
        tap(R.id.paike_info_image_button);
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AcvityCameraTabFragment.class.getName(), intent.getStringExtra(DefaultFragmentActivity.FRAGMENT_NAME));
        assertEquals(60, intent.getIntExtra("duration", 0));

        // the camera page's pick uploads the video as the user's work, and the page reloads on it
        Activity camera = Robolectric.buildActivity(DefaultFragmentActivity.class, intent).setup().get();
        ((ViewGroup) content(camera)).getChildAt(1).performClick();
        Intent picker = shadowOf(camera).getNextStartedActivityForResult().intent;
        File video = new File(Files.createTempDirectory("videos").toFile(), "刚上传的作品.mp4");
        Files.write(video.toPath(), new byte[30000]);
        // The picked file's name without .mp4 is expected to become the newest top title once the
        // camera page finishes.
        shadowOf(camera).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertTrue(camera.isFinishing());
        waitFor(() -> text(R.id.paike_info_text1).equals("刚上传的作品"));
    }
}
