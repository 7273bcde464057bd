/*
 * Robolectric tests that drive LiveRoomActivity against a LiveShopTestServer, which each test
 * starts and then stops, reading results back through the room's data binding and its
 * LiveRoomViewModel. setUp puts two chat messages into room-101 before any room opens, and marks
 * the live and playback URLs as playable. Each test opens rooms with server.openRoom, then polls
 * with waitFor until the asynchronous loads have landed before it asserts. server.token decides
 * whether the user counts as signed in, server.calls records the host actions a tap reached, and
 * tests edit server.data in place to shape what later requests return.
 */
package com.norrenia.liveshop.ui.activity;

import static com.norrenia.liveshop.LiveShopTestServer.binding;
import static com.norrenia.liveshop.LiveShopTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrenia.liveshop.LiveShopTestServer;
import com.norrenia.liveshop.R;
import com.norrenia.liveshop.databinding.ActivityLiveRoomBinding;
import com.norrenia.liveshop.ui.fragment.MainListFragmentTest;
import com.norrenia.liveshop.ui.viewmodel.LiveRoomViewModel;

import java.time.Duration;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {
    /**
     * Built fresh in setUp for each test and stopped in tearDown, so no room state or event queue
     * carries over between tests.
     */
    private LiveShopTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new LiveShopTestServer().start();
        // These two become room-101's chat history in the order they were posted, so the second
        // one is read back at index 1, while live messages that arrive later are put at index 0.
        server.post("room-101", "user-chat", "{\"user_id\":8,\"user_nickname\":\"阿花\",\"message\":\"早\"}");
        server.post("room-101", "user-chat", "{\"user_id\":9,\"user_nickname\":\"阿草\",\"message\":\"来了\"}");
        // The tests compare mainVideo.getUrl() with exactly these URLs, so a room only reaches the
        // asserted URL for addresses marked here.
        LiveShopTestServer.playable("http://127.0.0.1:1/live/101.m3u8");
        LiveShopTestServer.playable("http://127.0.0.1:1/pb/200-1.mp4");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The cast makes a wrongly chosen child fail loudly with a ClassCastException rather than
     * compare the wrong text.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void roomsShowTheirState() throws Exception {
        // The first show is edited before openRoom, so the detail that room 101 loads already
        // carries horizontal_screen.
        server.data.getAsJsonObject("liveshop").getAsJsonArray("shows").get(0).getAsJsonObject().addProperty("horizontal_screen", true);
        ActivityLiveRoomBinding live = binding(server.openRoom(101));
        LiveRoomViewModel vm = live.getViewModel();
        // Both conditions are awaited together because the commodity card and the chat history
        // each arrive asynchronously.
        waitFor(() -> live.floatCommodity.getVisibility() == View.VISIBLE && live.messageRecycler.getAdapter().getItemCount() == 2);
        assertEquals("山哥山哥山哥", live.tvName.getText().toString());
        // The viewer count is the sibling right after tvName in the same parent.
        assertEquals("30人观看", text(((ViewGroup) live.tvName.getParent()).getChildAt(1)));
        // Child 4 of btmAct holds the like count as its second child; the like test sees the same
        // text rise from 12 to 13.
        assertEquals("12", text(((ViewGroup) live.btmAct.getChildAt(4)).getChildAt(1)));
        assertEquals("http://127.0.0.1:1/live/101.m3u8", live.mainVideo.getUrl());
        // a horizontal stream plays in a 212dp strip
        assertEquals(QMUIDisplayHelper.dp2px(live.getRoot().getContext(), 212), live.mainVideo.getLayoutParams().height);
        // The showing commodity is local, so its eshop details replace it; four in the list.
        assertEquals("山核桃 500g", live.tvShopName.getText().toString());
        assertEquals("4", text(live.btmAct.getChildAt(0)));
        assertEquals("阿草", vm.messageObservableList.get(1).entity.get().getUserNickname());

        // Room 102 is announced: its start time renders as days, hours and minutes before the
        // start, its bottom bar is gone and it has no stream URL.
        ActivityLiveRoomBinding announced = binding(server.openRoom(102));
        waitFor(() -> announced.getViewModel().startTime.get() != null);
        assertTrue(announced.getViewModel().startTime.get().matches("\\d+天\\d+小时\\d+分 后开播"));
        assertEquals(View.GONE, announced.btmAct.getVisibility());
        assertNull(announced.mainVideo.getUrl());

        // Room 200 has ended, so it plays its first playback file with a seek bar, and playAddress
        // stays null because there is no live stream.
        ActivityLiveRoomBinding ended = binding(server.openRoom(200));
        waitFor(() -> ended.videoSeek.getVisibility() == View.VISIBLE && ended.mainVideo.getUrl() != null);
        assertEquals("http://127.0.0.1:1/pb/200-1.mp4", ended.mainVideo.getUrl());
        assertEquals(3909, ended.videoSeek.getSeekBar().getMax());
        assertNull(ended.getViewModel().playAddress.get());
    }

    @Test
    public void chatSendsAndReceivesMessagesAtTheTop() throws Exception {
        // Signed in, so sending works and the sent message carries the user's own nickname.
        server.token = "tok-7";
        ActivityLiveRoomBinding room = binding(server.openRoom(101));
        LiveRoomViewModel vm = room.getViewModel();
        waitFor(() -> room.messageRecycler.getAdapter().getItemCount() == 2);
        // As in LiveRoomFromTabTest.stop, the pause lets the room's first poll run before the next
        // post, so that message arrives as live chat.
        Thread.sleep(300);
        server.post("room-101", "user-chat", "{\"user_id\":9,\"user_nickname\":\"阿草\",\"message\":\"有货吗\"}");
        waitFor(() -> vm.messageObservableList.size() == 3);
        // A live message lands at index 0, above the two history messages.
        assertEquals("有货吗", vm.messageObservableList.get(0).entity.get().getMessage());

        room.btmAct.getChildAt(1).performClick();
        waitFor(() -> room.btmEiteLl.getVisibility() == View.VISIBLE);
        // The send button is the third child of the second child of the input bar.
        View send = ((ViewGroup) room.btmEiteLl.getChildAt(1)).getChildAt(2);
        // The input is still empty here, so sending only shows the 消息不能为空 toast and adds nothing.
        send.performClick();
        waitFor(() -> "消息不能为空".equals(ShadowToast.getTextOfLatestToast()));

        // Tapping the first quick word must fill both the EditText and etMessageText, which shows
        // that the text is bound both ways.
        MainListFragmentTest.row(room.quickWords, 0).performClick();
        waitFor(() -> "讲的不错哦".equals(room.messageEt.getText().toString()) && "讲的不错哦".equals(vm.etMessageText.get()));
        send.performClick();
        // After a send the list grows from three to four and the input is cleared.
        waitFor(() -> vm.messageObservableList.size() == 4 && "".equals(room.messageEt.getText().toString()));
        assertEquals("小鹿", vm.messageObservableList.get(0).entity.get().getUserNickname());
        assertEquals("讲的不错哦", vm.messageObservableList.get(0).entity.get().getMessage());

        // Three enter events fold into one centre notice: the first name is cut to five characters
        // plus "...", then the count, so 山里来的阿哥 with two others gives 山里来的阿...等3人来了.
        server.post("room-101", "user-enter", "{\"user_nickname\":\"山里来的阿哥\"}");
        server.post("room-101", "user-enter", "{\"user_nickname\":\"阿花\"}");
        server.post("room-101", "user-enter", "{\"user_nickname\":\"阿草\"}");
        server.post("room-101", "notice", "{\"content\":\"新品上架\"}");
        waitFor(() -> room.tvCenterNotice.getVisibility() == View.VISIBLE);
        assertEquals("山里来的阿...等3人来了", room.tvCenterNotice.getText().toString());
        assertEquals("新品上架", room.scrollNotice.getText().toString());

        // a room whose chat history fails still gets the live chat
        server.post("room-101", "user-chat", "{\"user_id\":\"x\"}");
        LiveRoomViewModel failed = binding(server.openRoom(101)).getViewModel();
        waitFor(() -> failed.getRoomId() != null);
        Thread.sleep(300);
        server.post("room-101", "user-chat", "{\"user_id\":9,\"message\":\"在吗\"}");
        // A size of exactly 1 shows that the failed history added nothing and that only the later
        // live message arrived.
        waitFor(() -> failed.messageObservableList.size() == 1);
    }

    @Test
    public void likeAndFollowAskASignedOutUserToSignIn() throws Exception {
        ActivityLiveRoomBinding room = binding(server.openRoom(101));
        LiveRoomViewModel vm = room.getViewModel();
        // The detail's count of 12 is awaited first, so reaching 13 later can only come from the
        // tap.
        waitFor(() -> Integer.valueOf(12).equals(vm.lickCount.get()));
        View follow = room.userInfo.getChildAt(2);
        room.anmPraiseView.performClick();
        // Signed out, the like and the follow each only ask for login, recorded once per tap as
        // "login".
        waitFor(() -> server.calls.size() == 1);
        follow.performClick();
        waitFor(() -> server.calls.size() == 2);
        assertEquals("[login, login]", server.calls.toString());

        server.token = "tok-7";
        // Runs the main-looper tasks that fall due within the next 200 ms before the signed-in
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        room.anmPraiseView.performClick();
        waitFor(() -> Integer.valueOf(13).equals(vm.lickCount.get()));
        assertEquals("13", text(((ViewGroup) room.btmAct.getChildAt(4)).getChildAt(1)));
        // The server's stored like_count follows the view model to 13.
        assertEquals(13, server.data.getAsJsonObject("liveshop").getAsJsonArray("shows").get(0).getAsJsonObject().get("like_count").getAsInt());

        follow.performClick();
        waitFor(() -> vm.isSubscription.get());
        // The follows object keeps a list under key 7, which now holds 501.
        assertEquals("[501]", server.data.getAsJsonObject("liveshop").getAsJsonObject("follows").get("7").toString());
        // A second tap while following asks for confirmation, and only tv_un_subscription_y
        // unfollows and empties the list.
        follow.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_un_subscription_y).performClick();
        waitFor(() -> !vm.isSubscription.get());
        assertEquals("[]", server.data.getAsJsonObject("liveshop").getAsJsonObject("follows").get("7").toString());

        // follow tapped in a room whose detail has not come
        server.server.stop();
        binding(server.openRoom(101)).userInfo.getChildAt(2).performClick();
    }
}
