/*
 * Drives LiveRoomViewModel only through dispatchMessage, with JSON messages shaped as {type,
 * data}, and checks the observable fields each message type changes. The computation scheduler is
 * replaced by a TestScheduler, so the entrant-summary timer moves only when the test advances
 * clock. The main looper is idled before assertions on values that reach the view model through
 * posted work.
 */
package com.norrenia.liveshop.ui.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomViewModelTest {
    private final TestScheduler clock = new TestScheduler();
    private LiveRoomViewModel vm;

    @Before
    public void setUp() throws Exception {
        // This must run before the view model is built, because an interval created at
        // construction takes its scheduler then. tearDown resets the plugins so later tests get
        // real schedulers again.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        vm = new LiveRoomViewModel((Application) RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void message(String type, String data) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        // data is parsed as JSON, so every caller must pass valid JSON text; "{}" gives an empty
        // object.
        message.add("data", JsonParser.parseString(data));
        vm.dispatchMessage(message);
    }

    @Test
    public void messagesReachTheirHandlerByType() {
        message("plugin-enable", "{\"key\":\"invitation\"}");
        message("plugin-enable", "{\"key\":\"fans-group\"}");
        message("plugin-disable", "{\"key\":\"fans-group\"}");
        message("plugin-enable", "{\"key\":\"unknown\"}");
        // invitation is enabled, and fans-group is enabled and then disabled, so the booster shows
        // and the group entry does not; the unknown key must change neither field.
        assertTrue(vm.isShowBooster.get());
        assertFalse(vm.isShowWxgroup.get());

        message("lottery-up", "{}");
        assertTrue(vm.lotteryIsVisible.get());
        message("lottery-down", "{}");
        assertFalse(vm.lotteryIsVisible.get());

        // Before a commodity list has loaded, additions and deletions are not counted.
        message("commodity-add", "{}");
        assertNull(vm.commodityNum.get());
        // Seeding 2 stands for a loaded list: two additions and one deletion then give 2 + 2 - 1 =
        // 3.
        vm.commodityNum.set(2);
        message("commodity-add", "{}");
        message("commodity-add", "{}");
        message("commodity-delete", "{}");
        assertEquals(Integer.valueOf(3), vm.commodityNum.get());

        vm.commodityIsVisible.set(true);
        message("commodity-hide", "{}");
        assertFalse(vm.commodityIsVisible.get());
        message("notice", "{\"content\":\"今晚八点\"}");
        message("something-new", "{}");
        // The notice reaches addTopScrollNotice only after the main looper runs; the unknown type
        // dispatched before it must not throw.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("今晚八点", vm.uc.addTopScrollNotice.getValue());
    }

    @Test
    public void entrantsAreSummedUpEveryThreeSeconds() {
        message("user-enter", "{\"user_nickname\":\"阿花\"}");
        assertNull(vm.centerNoticeText.get());
        // One 3 s tick with a single entrant turns that name into the notice and shows it.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("阿花来了", vm.centerNoticeText.get());
        assertTrue(vm.isShowCenterNotice.get());

        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("a tick without entrants hides the notice", vm.isShowCenterNotice.get());

        // A blank nickname is shown as 游客, and two entrants in one tick are summed as the first
        // name plus the count: first name blank becomes 游客, count 2.
        message("user-enter", "{\"user_nickname\":\"\"}");
        message("user-enter", "{\"user_nickname\":\"阿草\"}");
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("游客等2人来了", vm.centerNoticeText.get());
    }
}
