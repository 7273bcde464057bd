/*
 * Drives MainTabActivity against MainTabTestServer into a vote web page, through the fourth
 * bottom-navigation child and the community list's second row. It then calls the page's JavaScript
 * bridge, named android, as the page itself would. The server holds one unpaid order, and paying
 * it should raise a popup showing its price. Paying again re-asks while the order stays unpaid,
 * cancelling asks for confirmation, and confirming marks the server's order cancelled and shows a
 * toast. A later pay of the same order only toasts and opens no popup.
 */
package com.norrenia.lscms.app.view;

import static com.norrenia.lscms.app.CmsTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.act.MainTabActivity;
import com.norrenia.lscms.app.act.MainTabTestServer;
import com.norrenia.lscms.app.fragment.NewCommunityPagerFragment;
import com.norrenia.lzcms.liveroom.fragment.VoteWebFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowNoPayWindowTest {

    private final MainTabTestServer server = new MainTabTestServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the newest popup the application shadow recorded; the test compares its identity
     * with an earlier popup to tell whether a new one opened.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String title(PopupWindow popup) {
        return ((TextView) popup.getContentView().findViewById(R.id.no_pay_title)).getText().toString();
    }

    @Test
    public void aVotePagesUnpaidOrderPaysAgainOrIsCancelled() throws Exception {
        // A money value of 1990 is expected to read 总价19.90元, so the amount is in hundredths. This
        // same object goes to the server, so its state field can be read after the server changes
        // it.
        JsonObject order = JsonParser.parseString("{\"order_no\":\"V1\",\"money\":1990,\"state\":\"unpaid\"}").getAsJsonObject();
        server.data.getAsJsonObject("app").add("orders", new JsonArray());
        server.data.getAsJsonObject("app").getAsJsonArray("orders").add(order);
        MainTabActivity activity = server.startMain();
        ((ViewGroup) activity.findViewById(R.id.app_main_bot_nav)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView community = (RecyclerView) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewCommunityPagerFragment).findFirst().get().getView();
        // The community list loads asynchronously, so the test waits for position 1 to have a view
        // holder before clicking it.
        waitFor(() -> community.findViewHolderForAdapterPosition(1) != null);
        community.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_rl).performClick();
        // Robolectric records the started intent without launching it, so the vote activity is
        // built from that intent by hand.
        WhiteTopBarActivity vote = Robolectric.buildActivity(WhiteTopBarActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        VoteWebFragment.PayBridge bridge = (VoteWebFragment.PayBridge) shadowOf((WebView) vote.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getView()).getJavascriptInterface("android");

        bridge.pay("V1", "C1");
        // Waits for a showing popup that has the no-pay title, since the latest popup may be
        // another one or may not be shown yet.
        waitFor(() -> popup().getContentView().findViewById(R.id.no_pay_title) != null && popup().isShowing());
        PopupWindow first = popup();
        assertEquals("你一笔订单（总价19.90元）未支付，是否立即支付？", title(first));
        // pays again: still unpaid, so asked again
        first.getContentView().findViewById(R.id.no_pay_sure).performClick();
        // A different popup instance means the order was offered again after the retry.
        waitFor(() -> popup() != first && popup().isShowing());
        popup().getContentView().findViewById(R.id.no_pay_cancle).performClick();
        // The confirm popup reuses the no_pay_title and no_pay_sure ids, so the next click
        // confirms the cancel.
        assertEquals("确认要取消订单吗？", title(popup()));
        popup().getContentView().findViewById(R.id.no_pay_sure).performClick();
        waitFor(() -> "cancelled".equals(order.get("state").getAsString()) && "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        PopupWindow last = popup();
        assertFalse(last.isShowing());

        // a cancelled order is not offered again
        ShadowToast.reset();
        bridge.pay("V1", "C1");
        waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        // The latest popup is still the closed one, so this pay opened none.
        assertEquals(last, popup());
    }
}
