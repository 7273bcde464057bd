/*
 * Checks the live-room list shown under a tab of the tv column, with one open room, one password
 * room and one coming room. The server gets a "live"-keyed column, the rooms and their passwords,
 * and an account that is also set on the app before the main screen starts. The test opens each
 * room through the list. It checks that a wrong password keeps the dialog up and starts nothing,
 * while the right one opens the room and is not asked for again. Finally, leaving the tab destroys
 * the page and cancels the coming room's countdown.
 */
package com.norrenia.lscms.app.fragment;

import static com.norrenia.lscms.app.CmsTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrenia.liveshop.LiveShopTestServer;
import com.norrenia.core.common.model.Account;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.act.MainTabActivity;
import com.norrenia.lscms.app.act.MainTabTestServer;
import com.norrenia.lscms.app.view.EditLiveRoomPasswordDialog;
import com.norrenia.lzcms.liveroom.LiveServiceRoomActivity;
import com.norrenia.lzcms.liveroom.model.ChatRoomIntentData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveServiceFragmentTest {

    /**
     * A fresh server for each test instance.
     */
    private final MainTabTestServer server = new MainTabTestServer();

    @After
    public void tearDown() {
        // Clears the account set on the App instance so it does not carry over into later tests.
        App.getInstance().setAccount(null);
        server.stop();
    }

    /**
     * Waits until a room activity has been started, since opening can follow a server round trip.
     * It then builds that activity from its intent and waits until a view with the given title
     * appears in its window.
     */
    private static LiveServiceRoomActivity room(MainTabActivity activity, String title) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        LiveServiceRoomActivity room = Robolectric.buildActivity(LiveServiceRoomActivity.class, intent).setup().get();
        waitFor(() -> LiveShopTestServer.withText(room.getWindow().getDecorView(), title) != null);
        return room;
    }

    @Test
    public void aTappedRoomOpensAndAPasswordRoomAsksUntilTheRightPassword() throws Exception {
        // The second top-level column is the tv column, and its dlist supplies the tabs of the tv
        // page.
        JsonObject tv = server.columns().get(1).getAsJsonObject();
        // Column 54 is given the key "live" so the tab opens the live-service page.
        server.column(tv.getAsJsonArray("dlist"), 54, "zwzb", "政务直播", null, 3).addProperty("key", "live");
        // Room 3 has state 1 and a planned start 3600 seconds after now (epoch seconds), so it
        // shows as coming with a countdown. Only room 2 has an entry in the password map.
        server.data.add("liveservice", JsonParser.parseString("{\"rooms\":["
                + "{\"id\":1,\"title\":\"答疑\",\"state\":2,\"password\":false,\"stream_url\":\"http://s/1.m3u8\"},"
                + "{\"id\":2,\"title\":\"会员专场\",\"state\":2,\"password\":true,\"stream_url\":\"http://s/2.m3u8\"},"
                + "{\"id\":3,\"state\":1,\"plan_start_time\":" + (System.currentTimeMillis() / 1000 + 3600) + "}],"
                + "\"passwords\":{\"2\":\"8888\"}}"));
        // The server knows token t7 for user 7, matching the account set on the app next.
        server.data.add("user", JsonParser.parseString("{\"accounts\":[{\"token\":\"t7\",\"user\":{\"id\":7}}]}"));
        App.getInstance().setAccount(new Gson().fromJson("{\"token\":\"t7\",\"user\":{\"id\":7}}", Account.class));
        MainTabActivity activity = server.startMain();
        ((ViewGroup) activity.findViewById(R.id.app_main_bot_nav)).getChildAt(1).performClick();
        // Runs the queued fragment transactions so the tv page exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TabContainerFragment tvPage = (TabContainerFragment) activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TabContainerFragment).findFirst().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ViewGroup) tvPage.getView()).getChildAt(0)).getChildAt(0);
        // The fourth tab is expected to be the added live column.
        tabs.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LiveServiceFragment page = (LiveServiceFragment) tvPage.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof LiveServiceFragment).findFirst().get();
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) page.getView()).getChildAt(0)).getChildAt(0);
        // The rows arrive asynchronously: one per room, 3 in all.
        waitFor(() -> list.getCount() == 3);

        shadowOf(list).performItemClick(0);
        // An open room is started with no password in its intent data.
        assertNull(((ChatRoomIntentData) room(activity, "答疑").getIntent().getSerializableExtra(LiveServiceRoomActivity.KEY_CHAT_ROOM_DATA)).getRoomPassword());

        shadowOf(list).performItemClick(1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof EditLiveRoomPasswordDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.live_room_password_edit);
        field.setText("1234");
        dialog.findViewById(R.id.live_room_password_ok).performClick();
        TextView note = dialog.findViewById(R.id.live_room_password_note);
        // The server rejects 1234, so the note shows the error text.
        waitFor(() -> "密码有误，请重新输入".equals(note.getText().toString()));
        assertTrue(dialog.isShowing());
        // No room was started after the wrong password.
        assertNull(shadowOf(activity).getNextStartedActivity());

        field.setText("8888");
        dialog.findViewById(R.id.live_room_password_ok).performClick();
        waitFor(() -> !dialog.isShowing());
        // The accepted password travels to the room inside ChatRoomIntentData.
        assertEquals("8888", ((ChatRoomIntentData) room(activity, "会员专场").getIntent().getSerializableExtra(LiveServiceRoomActivity.KEY_CHAT_ROOM_DATA)).getRoomPassword());
        // once given, the room needs no password for this user
        shadowOf(list).performItemClick(1);
        room(activity, "会员专场");
        // The latest dialog is still the earlier one, so no new password dialog was shown.
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // a tab two pages away closes the list, and the coming room's countdown stops with it
        list.setSelection(2);
        // Lays out the list after the selection so the row at position 2 has a view.
        shadowOf(Looper.getMainLooper()).idle();
        // A row's child index is its adapter position minus the first visible position. The coming
        // row keeps its CountDownTimer as the tag of its countdown layout.
        CountDownTimer timer = (CountDownTimer) list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.item_yugao_layout).getTag();
        tabs.getChildAt(0).performClick();
        // Advances the main looper one second so the tab switch and the fragment's teardown run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(page.getView());
        assertTrue(shadowOf(timer).isCancelled());
    }
}
