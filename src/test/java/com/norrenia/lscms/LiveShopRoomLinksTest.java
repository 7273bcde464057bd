/*
 * Walks from the main tab's live list into a live room and follows two links out of it: the gift
 * panel's recharge agreement, and the purchase page's failed payment, which leads to my orders. A
 * MainTabTestServer is fed the live-shop fixture's liveshop and eshop parts plus a notice entry,
 * and the account is set before the main screen starts. Each newly started intent is built into an
 * activity from the activity that started it. tearDown clears the account so later tests start
 * signed out.
 */
package com.norrenia.lscms;

import static com.norrenia.liveshop.LiveShopTestServer.waitFor;
import static com.norrenia.liveshop.LiveShopTestServer.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.core.common.model.Account;
import com.norrenia.liveshop.LiveShopTestServer;
import com.norrenia.liveshop.databinding.ActivityLiveRoomBinding;
import com.norrenia.liveshop.databinding.FragmentMainListBinding;
import com.norrenia.liveshop.ui.activity.LiveRoomActivity;
import com.norrenia.liveshop.ui.dialog.GiftPanelDialog;
import com.norrenia.liveshop.ui.dialog.PayFailedDialog;
import com.norrenia.liveshop.ui.fragment.MainListFragmentTest;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.act.MainTabActivity;
import com.norrenia.lscms.app.act.MainTabTestServer;
import com.norrenia.lscms.app.fragment.LiveDetailLinkFragment;
import com.norrenia.lscms.app.fragment.MyOrderWebFragment;
import com.norrenia.lzcms.liveroom.fragment.VoteWebFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class LiveShopRoomLinksTest {

    private final MainTabTestServer server = new MainTabTestServer();

    @After
    public void tearDown() {
        App.getInstance().setAccount(null);
        server.stop();
    }

    /**
     * Builds the next intent started by from; if from started nothing, the builder gets null.
     */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static Dialog dialog(Class<? extends Dialog> type) throws InterruptedException {
        // Dialogs open after asynchronous work, so this polls until the latest dialog is of the
        // wanted type and also showing.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theRoomsPayFailedDialogOpensMyOrdersAndTheGiftPanelTheRechargeAgreement() throws Exception {
        // Only the liveshop and eshop parts of the shared fixture are copied into this server's
        // data.
        JsonObject shop = JsonParser.parseReader(new InputStreamReader(LiveShopTestServer.class.getResourceAsStream("liveshop-test.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server.data.add("liveshop", shop.get("liveshop"));
        server.data.add("eshop", shop.get("eshop"));
        // The chongzhixieyi notice supplies the title that the agreement page is expected to show.
        server.data.add("notice", JsonParser.parseString("{\"chongzhixieyi\":{\"title\":\"充值协议\",\"content\":\"…\"}}"));
        LiveShopTestServer.playable("http://127.0.0.1:1/live/101.m3u8");
        ShadowSettings.setCanDrawOverlays(true);
        App.getInstance().setAccount(new Gson().fromJson("{\"token\":\"tok-7\",\"user\":{\"id\":7,\"nickname\":\"小鹿\"}}", Account.class));
        MainTabActivity activity = server.startMain();
        ((ViewGroup) activity.findViewById(R.id.app_main_bot_nav)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentMainListBinding list = DataBindingUtil.getBinding(activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveDetailLinkFragment).findFirst().get().getView());
        // The list is found by position: child 1 of the first child of the refresh layout's first
        // child. Any change to that layout breaks this lookup.
        RecyclerView lives = (RecyclerView) ((ViewGroup) ((ViewGroup) list.refreshLayout.getChildAt(0)).getChildAt(0)).getChildAt(1);
        // The fixture's data yields three live rows.
        waitFor(() -> lives.getAdapter() != null && lives.getAdapter().getItemCount() == 3);
        MainListFragmentTest.row(lives, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LiveRoomActivity room = started(activity, LiveRoomActivity.class);
        ActivityLiveRoomBinding binding = LiveShopTestServer.binding(room);
        // The room is usable only once its view model has loaded the entity.
        waitFor(() -> binding.getViewModel().entity.get() != null);

        // The third bottom action opens the gift panel, whose 充值协议 link starts the agreement page.
        binding.btmAct.getChildAt(2).performClick();
        withText(dialog(GiftPanelDialog.class).getWindow().getDecorView(), "充值协议").performClick();
        WhiteTopBarActivity agreement = started(room, WhiteTopBarActivity.class);
        waitFor(() -> withText(agreement.getWindow().getDecorView(), "充值协议") != null);

        // the purchase page hands its unpaid end to the room, which points to the orders
        waitFor(() -> binding.floatCommodity.isShown());
        binding.floatCommodity.performClick();
        // The float click starts the purchase page asynchronously, so the test waits for an intent
        // without consuming it.
        waitFor(() -> shadowOf(room).peekNextStartedActivity() != null);
        WhiteTopBarActivity purchase = started(room, WhiteTopBarActivity.class);
        ShadowWebView page = shadowOf((WebView) purchase.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        // The purchase page opens the order-confirm URL for commodity 1, count 1.
        assertEquals(App.getInstance().getMobileWebUrl() + "/eshop/order/confirm?commodity_id=1&count=1", page.getLastLoadedUrl());
        ((VoteWebFragment.PayBridge) page.getJavascriptInterface("android")).pay("N1", "C1");
        // Calling the page's pay bridge with order N1 and C1 ends in PayFailedDialog. Its 我的订单
        // button finishes the purchase page and leaves the room to start the orders page.
        withText(dialog(PayFailedDialog.class).getWindow().getDecorView(), "我的订单").performClick();
        assertTrue(purchase.isFinishing());
        // The orders intent is started by the room, not by the finished purchase page.
        Intent orders = shadowOf(room).getNextStartedActivity();
        assertEquals(MyOrderWebFragment.class.getName(), orders.getStringExtra(WhiteTopBarActivity.FRAGMENT_NAME));
    }
}
