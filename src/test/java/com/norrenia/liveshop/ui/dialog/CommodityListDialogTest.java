/*
 * Opens room 101, taps the first bottom action to open the CommodityListDialog, and reads its rows
 * by child position. Buying, linking and details are then driven through the host, and
 * server.calls shows which action each tap reached. The user starts signed out, so the first buy
 * only asks for login; setting server.token before the second tap lets the purchase through.
 */
package com.norrenia.liveshop.ui.dialog;

import static com.norrenia.liveshop.LiveShopTestServer.binding;
import static com.norrenia.liveshop.LiveShopTestServer.find;
import static com.norrenia.liveshop.LiveShopTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrenia.liveshop.LiveShopTestServer;
import com.norrenia.liveshop.databinding.ActivityLiveRoomBinding;
import com.norrenia.liveshop.ui.fragment.MainListFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class CommodityListDialogTest {
    private LiveShopTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new LiveShopTestServer().start();
        LiveShopTestServer.playable("http://127.0.0.1:1/live/101.m3u8");
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads a row's child by index, so the assertions depend on the row layout's child order.
     */
    private static String text(ViewGroup row, int child) {
        return ((TextView) row.getChildAt(child)).getText().toString();
    }

    @Test
    public void listsTheRoomsCommoditiesAndBuysThroughTheHost() throws Exception {
        ActivityLiveRoomBinding room = binding(server.openRoom(101));
        waitFor(() -> room.getViewModel().getRoomId() != null && room.getViewModel().entity.get() != null);
        room.btmAct.getChildAt(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommodityListDialog);
        CommodityListDialog dialog = (CommodityListDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = find(dialog.getWindow().getDecorView(), RecyclerView.class);
        // Four items, matching the count the bottom bar shows in LiveRoomActivityTest.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertTrue(dialog.isShowing());

        ViewGroup link = (ViewGroup) MainListFragmentTest.row(list, 0);
        ViewGroup walnut = (ViewGroup) MainListFragmentTest.row(list, 1);
        ViewGroup chestnut = (ViewGroup) MainListFragmentTest.row(list, 2);
        // Positions count down; local commodities carry their eshop details, the linked one keeps its own.
        assertEquals("4", text(link, 1));
        assertEquals("蜂蜜", text(link, 2));
        assertEquals("山核桃 500g", text(walnut, 2));
        // Price shows as ¥ with two decimals, and stock as 库存 followed by the count.
        assertEquals("¥29.90", text(walnut, 4));
        assertEquals("库存40", text(walnut, 3));
        assertEquals("板栗 1kg", text(chestnut, 2));
        // A sold-out commodity's buy button reads 已售罄 and is disabled.
        assertEquals("已售罄", text(chestnut, 5));
        assertFalse(chestnut.getChildAt(5).isEnabled());
        assertEquals("山核桃 500g", text((ViewGroup) MainListFragmentTest.row(list, 3), 2));

        // Child 5 is the buy button.
        walnut.getChildAt(5).performClick();
        waitFor(() -> server.calls.contains("login"));
        server.token = "tok-7";
        walnut.getChildAt(5).performClick();
        waitFor(() -> server.calls.contains("purchase 1 x1"));
        // A linked row opens its own link, while a local row asks the host for its details.
        link.performClick();
        waitFor(() -> server.calls.contains("link http://127.0.0.1:1/m/goods/9"));
        walnut.performClick();
        waitFor(() -> server.calls.contains("details 1"));
    }
}
