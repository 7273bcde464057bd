/*
 * Runs MainTabActivity over a MainTabTestServer's data and checks the main screen's paths. These
 * are the five tabs, search, the add menu's live screens, preview publishing, start-up pop-ups
 * with unread pushes, the open-app task, video uploads, the radio float views, and list video with
 * orientation and back presses. Helpers find views by position in the hierarchy, consume the next
 * started intent, and read private fields by reflection. They break when those layouts or field
 * names change. After each test the server is stopped.
 */
package com.norrenia.lscms.app.act;

import static com.norrenia.lscms.app.CmsTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ds.floatview.FloatingView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrenia.core.common.Util.ThemeMgr;
import com.norrenia.core.common.Util.Util;
import com.norrenia.core.common.business.PublishDataManager;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.core.common.entity.LocalThemeConfig;
import com.norrenia.core.common.model.Account;
import com.norrenia.core.rx.RxBus;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.business.AudioPlayMgrIjk;
import com.norrenia.lscms.app.business.PictureManager;
import com.norrenia.lscms.app.business.PushMessageHelper;
import com.norrenia.lscms.app.fragment.BnBrodcastFragment2;
import com.norrenia.lscms.app.fragment.ImportNewsFragment;
import com.norrenia.lscms.app.fragment.LiveDetailLinkFragment;
import com.norrenia.lscms.app.fragment.MyInfo2Fragment;
import com.norrenia.lscms.app.fragment.MyLiveServiceListFragment;
import com.norrenia.lscms.app.fragment.NewCommunityPagerFragment;
import com.norrenia.lscms.app.fragment.SpecialTopicListFragment;
import com.norrenia.lscms.app.fragment.TabContainerFragment;
import com.norrenia.lscms.app.fragment.YuGaoFragment;
import com.norrenia.lzcms.liveroom.fragment.BaseAndroidWebFragment;
import com.norrenia.lzcms.liveroom.view.adwareVIew.VideoAdwarePlayView;
import com.norrenia.videoijkplayer.media.IjkVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    private final MainTabTestServer server = new MainTabTestServer();

    private final CompositeDisposable subscriptions = new CompositeDisposable();

    @After
    public void tearDown() {
        subscriptions.dispose();
        server.stop();
    }

    private static ListView list(Fragment page) {
        // A page's list is the first child of its root's first child.
        return (ListView) ((ViewGroup) ((ViewGroup) page.getView()).getChildAt(0)).getChildAt(0);
    }

    private static Fragment shown(MainTabActivity activity) {
        // Returns the first fragment in manager order that is not hidden, or null; this depends on
        // tab switches hiding pages rather than removing them.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Idling after the click lets the fragment transaction commit before callers look at the shown
     * page.
     */
    private static void tab(MainTabActivity activity, int position) {
        ((ViewGroup) activity.findViewById(R.id.app_main_bot_nav)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes the next started intent; it throws if nothing was started.
     */
    private static String started(MainTabActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String detail(long id) {
        // Built in nextPage's format, fragment name, space, URL: id 6002 gives the web fragment's
        // name and <server>/m/contents/6002.
        return BaseAndroidWebFragment.class.getName() + " " + System.getProperty("lscms.server.url") + "/m/contents/" + id;
    }

    private static String nextPage(MainTabActivity activity) {
        // Reads the fragment name and web URL extras of the next started intent and consumes it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getStringExtra(WhiteTopBarActivity.FRAGMENT_NAME) + " " + intent.getStringExtra(BaseAndroidWebFragment.WEB_URL);
    }

    @Test
    public void fiveTabsEachShowTheirPageOverTheServersData() throws Exception {
        MainTabActivity activity = server.startMain();
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.app_main_bot_nav)).getChildCount());
        ImportNewsFragment news = (ImportNewsFragment) shown(activity);
        Fragment home = news.getChildFragmentManager().getFragments().get(0);
        // The home page lists the three seeded contents.
        waitFor(() -> list(home).getCount() == 3);
        // a second tap on the news tab reloads its list
        server.data.getAsJsonObject("cms").getAsJsonArray("contents").remove(0);
        tab(activity, 0);
        waitFor(() -> list(home).getCount() == 2);

        tab(activity, 1);
        TabContainerFragment tv = (TabContainerFragment) shown(activity);
        // The pager is the page's second child, and the tab strip is nested in its first child.
        ViewPager pager = (ViewPager) ((ViewGroup) tv.getView()).getChildAt(1);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ViewGroup) tv.getView()).getChildAt(0)).getChildAt(0);
        // The third tab carries the column name 频道0, while the first page is a topic list. Tapping
        // the third tab adds the broadcast page and moves the pager to item 2.
        assertEquals("频道0", ((TextView) tabs.getChildAt(2)).getText());
        assertTrue(tv.getChildFragmentManager().getFragments().get(0) instanceof SpecialTopicListFragment);
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tv.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BnBrodcastFragment2));
        assertEquals(2, pager.getCurrentItem());

        tab(activity, 2);
        assertTrue(shown(activity) instanceof LiveDetailLinkFragment);

        tab(activity, 3);
        // The community page's root view is the RecyclerView itself.
        RecyclerView community = (RecyclerView) shown(activity).getView();
        assertTrue(shown(activity) instanceof NewCommunityPagerFragment);
        waitFor(() -> community.getAdapter().getItemCount() == 2);

        tab(activity, 4);
        MyInfo2Fragment me = (MyInfo2Fragment) shown(activity);
        // With no account, the name reads 未登录 and two services are listed.
        assertEquals("未登录", ((TextView) me.getView().findViewById(R.id.my_info_name)).getText().toString());
        GridView services = me.getView().findViewById(R.id.my_info_services);
        waitFor(() -> services.getCount() == 2);
        // Tapping position 1, the second service, opens content 6002's detail page.
        services.performItemClick(null, 1, 1);
        assertEquals(detail(6002), nextPage(activity));

        tab(activity, 0);
        assertTrue(shown(activity) instanceof ImportNewsFragment);
        // All five tab fragments stay in the manager after being visited.
        assertEquals(5, activity.getSupportFragmentManager().getFragments().size());

        LocalThemeConfig theme = new LocalThemeConfig();
        // The theme's top colour is applied to the first nav item's label, child 1 of that item.
        theme.topBgColor = 0xFF123456;
        ThemeMgr.setThemeConfig(theme);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF123456, ((TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.app_main_bot_nav)).getChildAt(0)).getChildAt(1)).getCurrentTextColor());
        // The theme is cleared so later tests see the default one.
        ThemeMgr.setThemeConfig(null);
    }

    @Test
    public void searchRefusesAnEmptyWordListsResultsAndOpensOne() throws Exception {
        MainTabActivity activity = server.startMain();
        activity.findViewById(R.id.top_rigth_btn).performClick();
        // The top-right button opens the search dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.search_btn).performClick();
        // An empty word only toasts; no search runs.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.search_word)).setText("暴雨");
        dialog.findViewById(R.id.search_btn).performClick();
        ListView results = dialog.findViewById(R.id.search_list);
        // The word matches exactly one content, 1102.
        waitFor(() -> results.getCount() == 1);
        shadowOf(results).performItemClick(0);
        assertEquals(detail(1102), nextPage(activity));
        ((EditText) dialog.findViewById(R.id.search_word)).setText("没有的词");
        dialog.findViewById(R.id.search_btn).performClick();
        // No hits empty the list and show the empty view.
        waitFor(() -> results.getCount() == 0 && dialog.findViewById(R.id.search_empty).getVisibility() == View.VISIBLE);
    }

    private static View popupItem(int id) {
        // The add menu is the application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void theAddMenuOpensEachLiveScreen() throws Exception {
        MainTabActivity activity = server.startMain();
        activity.findViewById(R.id.bottom_add_news).performClick();
        popupItem(R.id.pop_start_live).performClick();
        // Without storage and camera permissions, start live only toasts 没有权限 and starts nothing.
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Granting the three permissions lets start live open PrepareLiveActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        popupItem(R.id.pop_start_live).performClick();
        assertEquals(PrepareLiveActivity.class.getName(), started(activity));
        popupItem(R.id.pop_upload_video).performClick();
        assertEquals(VideoRecordAct.class.getName(), started(activity));
        popupItem(R.id.pop_yugao_live).performClick();
        Intent yugao = shadowOf(activity).getNextStartedActivity();
        assertEquals(WhiteTopBarSwitchActivity.class.getName(), yugao.getComponent().getClassName());
        // The fragment name is checked in the extras' text, since its key is not read here.
        assertTrue(yugao.getExtras().toString().contains(YuGaoFragment.class.getName()));
        popupItem(R.id.pop_service_live).performClick();
        Intent service = shadowOf(activity).getNextStartedActivity();
        // The service item opens the service list under the title 活动列表.
        assertEquals(MyLiveServiceListFragment.class.getName(), service.getStringExtra(WhiteTopBarActivity.FRAGMENT_NAME));
        assertEquals("活动列表", service.getStringExtra(WhiteTopBarActivity.TITLE));
    }

    @Test
    public void previewLivesAreAnnouncedThenListedForTheSignedInUser() throws Exception {
        // The server knows token tok as user 7, and holds one preview by user 8.
        server.data.add("user", JsonParser.parseString("{\"accounts\":[{\"token\":\"tok\",\"user\":{\"id\":7}}]}"));
        server.data.add("previews", JsonParser.parseString("[{\"id\":1,\"user_id\":8,\"title\":\"别人的\",\"plan_start_time\":1800000000}]"));
        MainTabActivity activity = server.startMain();
        activity.findViewById(R.id.bottom_add_news).performClick();
        popupItem(R.id.pop_yugao_live).performClick();
        WhiteTopBarSwitchActivity page = Robolectric.buildActivity(WhiteTopBarSwitchActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        EditText title = page.findViewById(R.id.yugao_title);
        EditText time = page.findViewById(R.id.yugao_time);
        // Submitting while signed out sends the user to LoginActivity.
        page.findViewById(R.id.yugao_submit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        App.getInstance().setAccount(new Gson().fromJson("{\"token\":\"tok\",\"user\":{\"id\":7}}", Account.class));
        try {
            // A time without a title is refused with a toast.
            time.setText("2027-01-28 20:00");
            page.findViewById(R.id.yugao_submit).performClick();
            assertEquals("请输入预告标题", ShadowToast.getTextOfLatestToast());
            String[][] lives = {{"春节晚会", "2027-01-28 20:00"}, {"元宵灯会", "2027-02-11 19:30"}};
            for (String[] live : lives) {
                title.setText(live[0]);
                time.setText(live[1]);
                page.findViewById(R.id.yugao_submit).performClick();
                // The success toast text repeats on every publish, so the cleared title is what
                // tells this publish from the previous one.
                waitFor(() -> "预告已发布".equals(ShadowToast.getTextOfLatestToast()) && title.length() == 0);
            }
            ((ViewGroup) page.findViewById(R.id.switch_bar_tabs)).getChildAt(1).performClick();
            // The second switch tab shows a list whose rows are maps with title and time.
            ListView list = (ListView) ((ViewGroup) page.findViewById(R.id.switch_fragment_container)).getChildAt(0);
            waitFor(() -> list.getAdapter() != null);
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < list.getCount(); i++) {
                java.util.Map<?, ?> row = (java.util.Map<?, ?>) list.getItemAtPosition(i);
                rows.add(row.get("title") + " " + row.get("time"));
            }
            // Only user 7's two previews are listed, in publish order; user 8's preview is not.
            assertEquals("[春节晚会 2027-01-28 20:00, 元宵灯会 2027-02-11 19:30]", rows.toString());
        } finally {
            App.getInstance().setAccount(null);
        }
    }

    @Test
    public void startShowsThePopupAdGuideAndUpdateAndTellsUnreadPushes() throws Exception {
        List<Integer> unread = new ArrayList<>();
        // Records every unread count the helper reports.
        PushMessageHelper.NoReadPushMessageChangeListener listener = m -> unread.add(m.getCount());
        PushMessageHelper.getInstance().addNoReadPushMessageChangeListener(listener);
        MainTabActivity activity = server.startMain();
        // Start-up must report two unread pushes and show the update dialog.
        waitFor(() -> unread.contains(2) && ShadowAlertDialog.getLatestAlertDialog() != null);
        PushMessageHelper.getInstance().removeNoReadPushMessageChangeListener(listener);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复问题", shadowOf(update).getMessage().toString());
        // The update button starts a view intent on the APK URL from the server's data.
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("http://apk"), shadowOf(activity).getNextStartedActivity().getData());

        PopupWindow ad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(ad.isShowing());
        // The ad closes by itself within 4 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(ad.isShowing());
        // a tap before the timer reports the click and opens the ad's link
        activity.showAdware();
        ad.getContentView().findViewById(R.id.adware_image).performClick();
        assertFalse(ad.isShowing());
        assertEquals(BaseAndroidWebFragment.class.getName() + " http://ad/9001", nextPage(activity));
        // The click is recorded on the server as a clicks field on the seventh content entry.
        waitFor(() -> server.data.getAsJsonObject("cms").getAsJsonArray("contents").get(6).getAsJsonObject().has("clicks"));

        View jump = activity.findViewById(R.id.guide_jump);
        assertTrue(jump.isShown());
        jump.performClick();
        assertFalse(jump.isShown());
        // The guide shows only once: after it is skipped, a new main screen has no guide view.
        assertNull(server.startMain().findViewById(R.id.guide_jump));
    }

    @Test
    public void openAppTaskIsPostedOnlyForASignedInUser() throws Exception {
        MainTabActivity activity = server.startMain();
        JsonObject tasks = server.data.getAsJsonObject("app").getAsJsonObject("tasks");
        App.getInstance().setAccount(new Gson().fromJson("{\"token\":\"tok\",\"user\":{\"id\":7,\"nickname\":\"小鹿\"}}", Account.class));
        try {
            // The account is set after the screen started, so 300 ms later the task has not been
            // posted.
            Thread.sleep(300);
            assertFalse(tasks.has("tok"));
            tab(activity, 4);
            assertEquals("小鹿", ((TextView) shown(activity).getView().findViewById(R.id.my_info_name)).getText().toString());
            // A new main screen with the account posts the task, and 300 ms later its count is
            // still 1.
            server.startMain();
            waitFor(() -> tasks.has("tok"));
            Thread.sleep(300);
            assertEquals(1, tasks.get("tok").getAsInt());
        } finally {
            App.getInstance().setAccount(null);
        }
    }

    /** Picks a video of size bytes through the add menu's 上传视频; the bar's progress each time it is told one, till the upload ends. */
    private static List<Integer> upload(MainTabActivity activity, String name, int size) throws Exception {
        // Writes a file of size zero bytes in a fresh temporary directory.
        File video = new File(Files.createTempDirectory("videos").toFile(), name);
        Files.write(video.toPath(), new byte[size]);
        ViewGroup root = activity.findViewById(R.id.act_main_root_layout);
        // The progress bar is the root layout's last child.
        ProgressBar bar = (ProgressBar) root.getChildAt(root.getChildCount() - 1);
        // The screen's own listener is read by reflection and chained, so the bar still updates;
        // it is restored after the upload.
        PublishDataManager.UploadPercentListener shows = (PublishDataManager.UploadPercentListener) field(PublishDataManager.getInstance(), "uploadPercentListener");
        List<Integer> shown = new ArrayList<>();
        PublishDataManager.getInstance().setUploadPercentListener(percent -> {
            shows.onUploadPercent(percent);
            // -1 is recorded for a report that arrives while the bar is hidden.
            shown.add(bar.isShown() ? bar.getProgress() : -1);
        });
        List<Intent> done = new ArrayList<>();
        // The end of the upload is the Intent posted on the core bus.
        Disposable end = RxBus.getInstance().toObserverable(Intent.class).subscribe(done::add);
        activity.findViewById(R.id.bottom_add_news).performClick();
        popupItem(R.id.pop_upload_video).performClick();
        VideoRecordAct page = Robolectric.buildActivity(VideoRecordAct.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("video/*", picker.getType());
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertTrue(page.isFinishing());
        // a success ends a second after its 100
        waitFor(() -> {
            // Each poll also advances the app clock 100 ms, so the upload's timers progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !done.isEmpty();
        });
        end.dispose();
        PublishDataManager.getInstance().setUploadPercentListener(shows);
        assertFalse(bar.isShown());
        return shown;
    }

    @Test
    public void pickedVideosUploadWhileTheBarMovesAndARefusedOneToasts() throws Exception {
        MainTabActivity activity = server.startMain();
        List<Integer> shown = upload(activity, "river.mp4", 1 << 20);
        // A 1 MiB upload reports more than ten times. Equality with its sorted, distinct copy
        // means the values strictly rise, never repeating or falling.
        assertTrue(shown.size() > 10);
        assertEquals(shown.stream().sorted().distinct().collect(Collectors.toList()), shown);
        assertTrue(PictureManager.getInstance().isUploadSuccess());
        upload(activity, "bridge.mp4", 40000);
        JsonArray uploads = server.data.getAsJsonArray("uploads");
        // The second upload is stored at index 1 with its name and byte size.
        assertEquals("\"bridge.mp4\" 40000", uploads.get(1).getAsJsonObject().get("name") + " " + uploads.get(1).getAsJsonObject().get("size"));

        // A zero-byte file reports no progress and toasts, is not marked successful, and adds no
        // upload.
        assertTrue(upload(activity, "empty.mp4", 0).isEmpty());
        assertEquals("发送失败: 文件为空", ShadowToast.getTextOfLatestToast());
        assertFalse(PictureManager.getInstance().isUploadSuccess());
        assertEquals(2, uploads.size());
    }

    private static Object field(Object object, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there, not in a superclass.
        java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** Hands the screen's radio receiver a broadcast; whether the beat view then animates. */
    private static boolean beatsAfter(MainTabActivity activity, String action) throws Exception {
        ((android.content.BroadcastReceiver) field(activity, "radioReceiver")).onReceive(activity, new Intent(action));
        // The beat view's private animator tells whether the broadcast started it.
        return ((android.animation.ValueAnimator) field(activity.findViewById(R.id.radio_beat_view), "animator")).isStarted();
    }

    @Test
    public void radioShowsTheFloatViewsAndATapReturnsToTheApp() throws Exception {
        MainTabActivity activity = server.startMain();
        // The server keeps the controllers of the screens it started; the first one drives this
        // screen's lifecycle.
        ActivityController<MainTabActivity> controller = server.screens.get(0);
        // The shadow player is given 60 s of media for this URL so it can prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse("http://127.0.0.1:1/fm.mp3")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // the radio column's channel, tapped on the TV tab, plays; a second tap pauses, a third resumes
        tab(activity, 1);
        Fragment tv = shown(activity);
        ((ViewGroup) ((ViewGroup) ((ViewGroup) tv.getView()).getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the radio column's tab added the broadcast page among the TV tab's children.
        Fragment radioPage = tv.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof BnBrodcastFragment2).findFirst().get();
        // The page lists one channel, and each tap on it toggles playback.
        waitFor(() -> list(radioPage).getCount() == 1);
        shadowOf(list(radioPage)).performItemClick(0);
        waitFor(() -> AudioPlayMgrIjk.getInstance().isPlaying());
        shadowOf(list(radioPage)).performItemClick(0);
        assertFalse(AudioPlayMgrIjk.getInstance().isPlaying());
        shadowOf(list(radioPage)).performItemClick(0);
        assertTrue(AudioPlayMgrIjk.getInstance().isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        FloatingView outer = (FloatingView) field(activity, "radioFloatView");
        // While the app is in the foreground, the outer float view stays detached.
        assertFalse(outer.findViewById(R.id.radio_container).isAttachedToWindow());
        tab(activity, 3);
        // the outer view shows while the app is in the background; a tap brings the app back
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(outer.findViewById(R.id.radio_container).isAttachedToWindow());
        assertEquals("交通广播 FM98.6", ((TextView) outer.findViewById(R.id.text_radio_name)).getText() + " " + ((TextView) outer.findViewById(R.id.text_radio_fm)).getText());
        outer.findViewById(R.id.radio_container).performClick();
        // Tapping the outer view starts MainTabActivity again.
        assertEquals(MainTabActivity.class.getName(), started(activity));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(outer.findViewById(R.id.radio_container).isAttachedToWindow());
        // After the restart the news tab is shown, even though tab 3 was chosen before.
        assertTrue(shown(activity) instanceof ImportNewsFragment);
        assertTrue(activity.findViewById(R.id.radio_beat_view).isShown());
        // the small player keeps its layout's size instead of covering the screen
        assertEquals(Util.dp2px(activity, 48), ((View) activity.findViewById(R.id.radio_beat_view).getParent()).getWidth());
        // Restart and the radio message start the beat animation; pause and stop end it.
        assertTrue(beatsAfter(activity, "com.norrenia.lscms.radio.RESTART_ACTION"));
        assertFalse(beatsAfter(activity, "com.norrenia.lscms.radio.PAUSE_ACTION"));
        assertTrue(beatsAfter(activity, "com.norrenia.core.common.radio.msg"));
        assertFalse(beatsAfter(activity, "com.norrenia.lscms.radio.STOP_ACTION"));
        ((View) activity.findViewById(R.id.radio_beat_view).getParent()).performClick();
        Intent radio = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewRadioActivity.class.getName(), radio.getComponent().getClassName());
        // The radio screen receives the playing channel's id, 5101.
        assertEquals(5101L, radio.getLongExtra("NewRadioActivity_radio_id", 0));
        // the radio screen shows the playing channel; its control pauses and resumes it
        NewRadioActivity screen = Robolectric.buildActivity(NewRadioActivity.class, radio).setup().get();
        TextView play = screen.findViewById(R.id.radio_play);
        // The control is enabled once the channel has loaded, and reads 暂停 while playing.
        waitFor(() -> play.isEnabled());
        assertEquals("交通广播 暂停", ((TextView) screen.findViewById(R.id.radio_name)).getText() + " " + play.getText());
        play.performClick();
        assertFalse(AudioPlayMgrIjk.getInstance().isPlaying());
        assertEquals("播放", play.getText().toString());
        play.performClick();
        assertTrue(AudioPlayMgrIjk.getInstance().isPlaying());
        // The shared player is paused so the playing state does not carry into other tests.
        AudioPlayMgrIjk.getInstance().pause(activity);
    }

    @Test
    public void listVideoGoesFullScreenInLandscapeBackToItsRowAndBackTwiceExitsFromPortrait() throws Exception {
        JsonObject video = server.content(1104, 11, "video", "河边");
        video.addProperty("contain_video", true);
        video.addProperty("url", "http://v/1104.mp4");
        MainTabActivity activity = server.startMain();
        // A connected Wi-Fi network is set before the video is tapped.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse("http://v/1104.mp4")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ListView news = list(shown(activity).getChildFragmentManager().getFragments().get(0));
        // The added video content makes four rows.
        waitFor(() -> news.getCount() == 4);
        // Selecting row 3 lays it out, so findViewById reaches its video container.
        news.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = news.findViewById(R.id.video_container);
        ((View) row.getParent()).findViewById(R.id.item_video_mark).performClick();
        VideoAdwarePlayView player = activity.getVideoPlayer();
        IjkVideoView playing = (IjkVideoView) player.getChildAt(0);
        waitFor(playing::isPlaying);
        // The player is placed inside the row's container.
        assertEquals(player, row.getChildAt(0));
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Landscape requests landscape orientation and moves the player under the content view.
        activity.onConfigurationChanged(config);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(activity.findViewById(android.R.id.content), player.getParent().getParent());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        // Portrait puts the player back in its row, and it is still playing a second later.
        activity.onConfigurationChanged(config);
        assertEquals(player, row.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(playing.isPlaying());

        // The first back press toasts. After 5 s that press has expired, so the next one toasts
        // again and only the third, close behind it, finishes the screen.
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // In a landscape configuration, the first back press requests portrait instead of counting
        // toward exit, and the second does not finish.
        RuntimeEnvironment.setQualifiers("+land");
        MainTabActivity landscape = server.startMain();
        landscape.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, landscape.getRequestedOrientation());
        landscape.onBackPressed();
        assertFalse(landscape.isFinishing());
    }
}
