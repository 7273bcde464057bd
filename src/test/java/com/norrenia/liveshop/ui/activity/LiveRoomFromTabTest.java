/*
 * Tests that reach LiveRoomActivity the way a user does, by starting MainTabActivity on a
 * MainTabTestServer, choosing the third bottom-nav tab and tapping a row of its live list. enter()
 * copies the live-shop fixtures into the tab server and starts the main screen only on its first
 * call, so a test calling it twice reuses that screen; every call catches the started intent and
 * binds to the resulting room. stop() edits a show's state and playbacks under the server's lock,
 * then posts a live-stop event to drive the ended-live branch. tearDown resets RxJava's scheduler
 * hooks before closing rooms, so a test's scheduler override cannot leak into the next test.
 */
package com.norrenia.liveshop.ui.activity;

import static com.norrenia.liveshop.LiveShopTestServer.binding;
import static com.norrenia.liveshop.LiveShopTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrenia.liveshop.LiveShopTestServer;
import com.norrenia.liveshop.databinding.ActivityLiveRoomBinding;
import com.norrenia.liveshop.ui.fragment.MainListFragmentTest;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.act.MainTabActivity;
import com.norrenia.lscms.app.act.MainTabTestServer;
import com.norrenia.stubserver.LiveShopRoutes;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The live room as a user reaches it: the 直播 tab, then a live of its list. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomFromTabTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own tab server.
     */
    private final MainTabTestServer server = new MainTabTestServer();
    /**
     * Null until the first enter call, which is what makes the setup in enter run once per test.
     */
    private MainTabActivity main;

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        LiveShopTestServer.closeRooms();
        server.stop();
    }

    /** Opens the row'th live of the 直播 tab (0: show 101, live; 1: show 102, announced). */
    private ActivityLiveRoomBinding enter(int row) throws Exception {
        if (main == null) {
            // Every top-level entry of a fresh LiveShopTestServer's data is added to the tab
            // server's data, so the tab answers live-shop requests with the same fixtures the
            // other room tests use.
            new LiveShopTestServer().data.entrySet().forEach(e -> server.data.add(e.getKey(), e.getValue()));
            LiveShopTestServer.playable("http://127.0.0.1:1/live/101.m3u8");
            main = server.startMain();
            ((ViewGroup) main.findViewById(R.id.app_main_bot_nav)).getChildAt(2).performClick();
            // Idling lets the tab's fragment attach and load before its list is looked up.
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView lives = LiveShopTestServer.find(main.findViewById(R.id.refreshLayout), RecyclerView.class);
        MainListFragmentTest.row(lives, row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent the tap started is turned into a room activity and its binding, without going
        // back through the main screen.
        ActivityLiveRoomBinding room = binding(LiveShopTestServer.room(shadowOf(main).getNextStartedActivity()));
        // Both the room id and the detail are awaited, because the tests act on either right away.
        waitFor(() -> room.getViewModel().getRoomId() != null && room.getViewModel().entity.get() != null);
        return room;
    }

    /** Ends a live on the server, with the given playbacks, as its backend does. */
    private void stop(int index, String playbacks) throws InterruptedException {
        Thread.sleep(500); // the room's first poll, which takes the messages after it
        // Holding the server's monitor makes the edits and the post one step for any code that
        // locks the same object.
        synchronized (server.server) {
            JsonObject show = server.data.getAsJsonObject("liveshop").getAsJsonArray("shows").get(index).getAsJsonObject();
            // The show's fields change before live-stop is posted, so anything the room reads
            // after the event already sees them.
            show.addProperty("state", 3);
            show.add("playbacks", JsonParser.parseString(playbacks));
            LiveShopRoutes.post(server.server, show.get("room_id").getAsString(), "live-stop", new JsonObject());
        }
    }

    @Test
    public void anEndedLivePlaysItsReplayOrShowsTheEndedPanel() throws Exception {
        ActivityLiveRoomBinding live = enter(0);
        waitFor(() -> "http://127.0.0.1:1/live/101.m3u8".equals(live.mainVideo.getUrl()));
        // One playback file is given, so the room moves from the live URL to that file and shows
        // the seek bar.
        stop(0, "[{\"files\":[{\"url\":\"http://127.0.0.1:1/pb/101.mp4\",\"duration\":600}]}]");
        waitFor(() -> live.videoSeek.getVisibility() == View.VISIBLE && "http://127.0.0.1:1/pb/101.mp4".equals(live.mainVideo.getUrl()));

        // The second enter reuses the main screen; row 1 is show 102.
        ActivityLiveRoomBinding announced = enter(1);
        View panel = (View) announced.liveEndHein.getParent();
        // With no playbacks there is nothing to replay, so the end panel shows instead.
        stop(1, "[]");
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        ((ViewGroup) panel).getChildAt(5).performClick();
        waitFor(() -> ((LiveRoomActivity) announced.getRoot().getContext()).isFinishing());
    }

    @Test
    public void theLotteryIsAskedForOnceTheRoomIsKnown() throws Exception {
        // One io thread: the live's detail comes back before the room is entered.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.single());
        ActivityLiveRoomBinding room = enter(0);
        // The lottery button becoming visible shows that the lottery was still requested, with the
        // room known, even though the detail came first; tearDown's RxJavaPlugins.reset undoes the
        // single-thread override.
        waitFor(() -> room.anmLotteryView.getVisibility() == View.VISIBLE);
    }

    /** A swipe over the video, below the top bar. */
    private static void swipe(View view, float fromX, float toX) {
        // y = 100 keeps the gesture below the top bar; the single move goes straight to toX, and
        // the 300 ms idle lets the slide settle before positions are read.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, toX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, toX, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSwipeOnTheVideoClearsAndRestoresTheRoom() throws Exception {
        ActivityLiveRoomBinding room = enter(0);
        // The swipe waits for the like count and the commodity card, so it acts on a fully loaded
        // room.
        waitFor(() -> room.getViewModel().lickCount.get() != null && room.floatCommodity.getVisibility() == View.VISIBLE);
        swipe(room.clearLayout, 20, 250);
        // Swiping 20 → 250 slides the bottom container right; the reverse swipe must bring it back
        // to exactly 0.
        assertTrue(room.bottomContainer.getTranslationX() > 0);
        swipe(room.clearLayout, 250, 20);
        assertEquals(0, room.bottomContainer.getTranslationX(), 0);
        // the restored room: the card's name on its light face, follow right of the name and count
        assertEquals(0xFFFFFFFF, ((GradientDrawable) room.floatCommodity.getBackground()).getColor().getDefaultColor());
        // Follow starting at or after the name-and-count block's right edge means the two do not
        // overlap.
        assertTrue(room.userInfo.getChildAt(2).getLeft() >= room.userInfo.getChildAt(1).getRight());
    }
}
