/*
 * Tests the room's tools with a signed-in user (token tok-7) and overlay permission granted by
 * default: lottery, gifts, boosters, fans group, sharing, the small window, network tips, the
 * reload prompt and pay results. enter() opens a room and waits for both its id and its detail,
 * and latest() waits until the newest dialog is of a given type and showing, then returns it.
 * Host-side actions appear in server.calls as strings such as "lottery 31" or "purchase 1 x1", and
 * server.payListener lets a test report payment outcomes to the room. Robolectric shadows set
 * overlay permission and connectivity and expose the dialogs and toasts that are checked.
 */
package com.norrenia.liveshop.ui.activity;

import static com.norrenia.liveshop.LiveShopTestServer.binding;
import static com.norrenia.liveshop.LiveShopTestServer.onScreen;
import static com.norrenia.liveshop.LiveShopTestServer.waitFor;
import static com.norrenia.liveshop.LiveShopTestServer.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;

import com.norrenia.liveshop.LiveShopTestServer;
import com.norrenia.liveshop.R;
import com.norrenia.liveshop.databinding.ActivityLiveRoomBinding;
import com.norrenia.liveshop.ui.dialog.BoosterListDialog;
import com.norrenia.liveshop.ui.dialog.GiftPanelDialog;
import com.norrenia.liveshop.ui.dialog.LotteryConditionListDialog;
import com.norrenia.liveshop.ui.dialog.PayFailedDialog;
import com.norrenia.liveshop.ui.dialog.PaySucceedDialog;
import com.norrenia.liveshop.ui.viewmodel.LiveRoomViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomToolsTest {
    private LiveShopTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new LiveShopTestServer().start();
        server.token = "tok-7";
        LiveShopTestServer.playable("http://127.0.0.1:1/live/101.m3u8");
        // Granted by default; the small-window test revokes it to reach the permission prompt.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityLiveRoomBinding enter(long showId) throws InterruptedException {
        ActivityLiveRoomBinding room = binding(server.openRoom(showId));
        waitFor(() -> room.getViewModel().getRoomId() != null && room.getViewModel().entity.get() != null);
        return room;
    }

    private static Dialog latest(Class<? extends Dialog> type) throws InterruptedException {
        // isInstance is false for null, so this also keeps waiting while no dialog exists yet.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void lotteryOpensOnceItsConditionsAreMet() throws Exception {
        ActivityLiveRoomBinding room = enter(101);
        LiveRoomViewModel vm = room.getViewModel();
        // Enabling the lottery plugin is what makes the lottery button appear.
        server.post("room-101", "plugin-enable", "{\"key\":\"lottery\"}");
        waitFor(() -> room.anmLotteryView.getVisibility() == View.VISIBLE);
        room.anmLotteryView.performClick();
        Dialog conditions = latest(LotteryConditionListDialog.class);
        assertNotNull(withText(conditions.getWindow().getDecorView(), "发送一条评论"));
        // The follow condition leads to a view showing 只卖好山货, whose 关注 button follows.
        withText(conditions.getWindow().getDecorView(), "关注主播").performClick();
        waitFor(() -> onScreen("只卖好山货") != null);
        onScreen("关注").performClick();
        vm.etMessageText.set("抽我");
        // Sending through the view model's command meets the comment condition; the wait checks
        // both the follow and the cleared input.
        vm.sendMessageClick.execute();
        waitFor(() -> Boolean.TRUE.equals(vm.isSubscription.get()) && "".equals(vm.etMessageText.get()));

        // With both conditions met, each lottery tap asks the host for "lottery 31", and the two
        // entries count the button tap and the command call.
        room.anmLotteryView.performClick();
        waitFor(() -> server.calls.contains("lottery 31"));
        vm.lotteryClick.execute();
        waitFor(() -> server.calls.stream().filter("lottery 31"::equals).count() == 2);

        // Show 104 has no lottery, so the same command only toasts 暂无抽奖.
        ActivityLiveRoomBinding none = enter(104);
        none.getViewModel().lotteryClick.execute();
        waitFor(() -> "暂无抽奖".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void giftsBoostersFansGroupAndSharing() throws Exception {
        ActivityLiveRoomBinding room = enter(101);
        Activity activity = (Activity) room.getRoot().getContext();
        waitFor(() -> room.btnLiveRoomWxgroup.getVisibility() == View.VISIBLE && room.btnLiveRoomBooster.getVisibility() == View.VISIBLE);

        // Child 2 of the bottom bar opens the gift panel; sending 鲜花 puts a 送出 鲜花 banner in
        // giftContainer.
        room.btmAct.getChildAt(2).performClick();
        Dialog gifts = latest(GiftPanelDialog.class);
        waitFor(() -> withText(gifts.getWindow().getDecorView(), "鲜花  1币") != null);
        withText(gifts.getWindow().getDecorView(), "鲜花  1币").performClick();
        waitFor(() -> withText(room.giftContainer, "小鹿 送出 鲜花") != null);

        room.btnLiveRoomBooster.performClick();
        // The booster list ranks entries as "1. name  邀请3人".
        Dialog boosters = latest(BoosterListDialog.class);
        waitFor(() -> withText(boosters.getWindow().getDecorView(), "1. 阿花  邀请3人") != null);

        // The fans-group button opens 山货群, and saving it toasts 保存成功.
        room.btnLiveRoomWxgroup.performClick();
        waitFor(() -> onScreen("山货群") != null);
        onScreen("保存").performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // Child 3 of the bottom bar opens sharing; sharing to a friend asks the host for
        // "wxProgram 101 false".
        room.btmAct.getChildAt(3).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_friend) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_friend).performClick();
        waitFor(() -> server.calls.contains("wxProgram 101 false"));
        room.btmAct.getChildAt(3).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_poster).performClick();
        waitFor(() -> onScreen("保存海报") != null);
        // Clearing the toasts keeps the earlier 保存成功 from satisfying the poster's wait.
        ShadowToast.reset();
        onScreen("保存海报").performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Making the poster also asked the host for "qr 101 false".
        assertEquals(true, server.calls.contains("qr 101 false"));
    }

    @Test
    public void smallWindowNetworkTipsPlayErrorAndPayResults() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityLiveRoomBinding room = enter(101);
        LiveRoomActivity activity = (LiveRoomActivity) room.getRoot().getContext();
        waitFor(() -> room.floatCommodity.getVisibility() == View.VISIBLE);
        room.floatCommodity.performClick();
        // Any dialog is accepted here, since the permission prompt is a plain Dialog.
        Dialog ask = latest(Dialog.class);
        withText(ask.getWindow().getDecorView(), "去开启").performClick();
        // 去开启 starts the overlay-permission settings screen for a result; granting it and
        // returning RESULT_OK lets the card's purchase "purchase 1 x1" go through.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        waitFor(() -> server.calls.contains("purchase 1 x1"));

        // Two failure codes are reported, after which a PayFailedDialog must be showing; a success
        // then shows a PaySucceedDialog.
        server.payListener.onPayFailed(-2, "n1", "c1");
        server.payListener.onPayFailed(-1, "n1", "c1");
        latest(PayFailedDialog.class);
        server.payListener.onPaySucceed("c1");
        latest(PaySucceedDialog.class);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // No active network plus the connectivity broadcast makes the room show 网络连接已断开.
        shadowOf(cm).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> onScreen("网络连接已断开") != null);
        // a room that is gone gives no more tips
        LiveShopTestServer.closeRooms();
        // With the dialog record cleared, a null latest dialog proves the closed room raised no
        // new tip.
        ShadowDialog.reset();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // setUp marks only show 101's stream playable, and show 104's room ends up asking 是否重新加载？.
        ActivityLiveRoomBinding broken = enter(104);
        waitFor(() -> onScreen("是否重新加载？") != null);
        // The detail is cleared first, so its return proves that 确定 reloaded it.
        broken.getViewModel().entity.set(null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> broken.getViewModel().entity.get() != null);
    }
}
