package com.norrenia.liveshop.ui.activity;

import static com.norrenia.liveshop.LiveShopTestServer.binding;
import static com.norrenia.liveshop.LiveShopTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrenia.liveshop.LiveShopTestServer;
import com.norrenia.liveshop.databinding.ActivityLiveRoomBinding;
import com.norrenia.liveshop.ui.viewmodel.LiveRoomViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {
    private LiveShopTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new LiveShopTestServer().start();
        server.post("room-101", "user-chat", "{\"user_id\":8,\"user_nickname\":\"阿花\",\"message\":\"早\"}");
        server.post("room-101", "user-chat", "{\"user_id\":9,\"user_nickname\":\"阿草\",\"message\":\"来了\"}");
        LiveShopTestServer.playable("http://127.0.0.1:1/live/101.m3u8");
        LiveShopTestServer.playable("http://127.0.0.1:1/pb/200-1.mp4");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void roomsShowTheirState() throws Exception {
        ActivityLiveRoomBinding live = binding(server.openRoom(101));
        LiveRoomViewModel vm = live.getViewModel();
        waitFor(() -> live.floatCommodity.getVisibility() == View.VISIBLE && live.messageRecycler.getAdapter().getItemCount() == 2);
        assertEquals("山哥山哥山哥", live.tvName.getText().toString());
        assertEquals("30人观看", text(live.userInfo.getChildAt(2)));
        assertEquals("12", text(((ViewGroup) live.btmAct.getChildAt(4)).getChildAt(1)));
        assertEquals("http://127.0.0.1:1/live/101.m3u8", live.mainVideo.getUrl());
        // The showing commodity is local, so its eshop details replace it; four in the list.
        assertEquals("山核桃 500g", live.tvShopName.getText().toString());
        assertEquals("4", text(live.btmAct.getChildAt(0)));
        assertEquals("阿草", vm.messageObservableList.get(1).entity.get().getUserNickname());

        ActivityLiveRoomBinding announced = binding(server.openRoom(102));
        waitFor(() -> announced.getViewModel().startTime.get() != null);
        assertTrue(announced.getViewModel().startTime.get().matches("\\d+天\\d+小时\\d+分 后开播"));
        assertEquals(View.GONE, announced.btmAct.getVisibility());
        assertNull(announced.mainVideo.getUrl());

        ActivityLiveRoomBinding ended = binding(server.openRoom(200));
        waitFor(() -> ended.videoSeek.getVisibility() == View.VISIBLE && ended.mainVideo.getUrl() != null);
        assertEquals("http://127.0.0.1:1/pb/200-1.mp4", ended.mainVideo.getUrl());
        assertEquals(3909, ended.videoSeek.getSeekBar().getMax());
        assertNull(ended.getViewModel().playAddress.get());
    }
}
