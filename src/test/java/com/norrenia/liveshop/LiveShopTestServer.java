/*
 * Test support for the live-shop module. It loads liveshop-test.json, serves it from a StubServer
 * whose url goes into the "lscms.server.url" system property, and registers itself with
 * LiveShopHelper as the host side. Each host request is recorded as a string in calls, and login
 * and user answers follow token. Static helpers start LiveRoomActivity through Robolectric and
 * keep the controllers so closeRooms can end them. Other helpers find views by type or text across
 * all windows, and make urls playable by Robolectric's media player. stop closes the rooms, then
 * the server.
 */
package com.norrenia.liveshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrenia.liveshop.app.ILiveInfoBean;
import com.norrenia.liveshop.app.ILiveShopOutBehavior;
import com.norrenia.liveshop.app.LiveShopHelper;
import com.norrenia.liveshop.databinding.ActivityLiveRoomBinding;
import com.norrenia.liveshop.entity.LiveInfoBean;
import com.norrenia.liveshop.entity.OuterUserInfo;
import com.norrenia.liveshop.ui.CommonHelper;
import com.norrenia.liveshop.ui.activity.LiveRoomActivity;
import com.norrenia.lscms.app.CmsTestServer;
import com.norrenia.payinntegration.business.AbsPay;
import com.norrenia.stubserver.LiveShopRoutes;
import com.norrenia.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The live-shop tests' server stand-in over liveshop-test.json, and a test double of the host's
 * side that records what the module asks of it.
 */
public class LiveShopTestServer implements ILiveShopOutBehavior {
    /**
     * Tests may change this JSON before start, which builds the StubServer from it.
     */
    public final JsonObject data;
    public StubServer server;
    /**
     * A null token means logged out; isLogin and getUserInfo follow it.
     */
    public String token;
    /**
     * Entries are appended in call order, for example "purchase 12 x2" or "qr 5 true", so tests
     * can assert the sequence.
     */
    public final List<String> calls = new ArrayList<>();
    /**
     * Set by the last goPurchase, so a test can finish or fail the payment itself.
     */
    public AbsPay.OnPayListener payListener;

    public LiveShopTestServer() {
        data = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("liveshop-test.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public LiveShopTestServer start() throws Exception {
        server = new StubServer(data);
        // The returned url goes into the same property that YZApp.init reads before falling back
        // to its string resource.
        System.setProperty("lscms.server.url", server.start(0));
        LiveShopHelper.getInstance().init((Application) RuntimeEnvironment.getApplication(), this);
        return this;
    }

    public void stop() {
        closeRooms();
        server.stop();
    }

    /**
     * Static, so closeRooms reaches rooms opened through any instance and across tests, until it
     * clears the list.
     */
    private static final List<ActivityController<LiveRoomActivity>> rooms = new ArrayList<>();

    /** Starts a room; closeRooms ends it, so that it polls no later test's server. */
    public static LiveRoomActivity room(Intent intent) {
        // setup takes the activity through create, start and resume, so the room is live when
        // returned.
        rooms.add(Robolectric.buildActivity(LiveRoomActivity.class, intent).setup());
        return rooms.get(rooms.size() - 1).get();
    }

    public static void closeRooms() {
        // Each room is taken down in lifecycle order: pause, stop, then destroy.
        rooms.forEach(room -> room.pause().stop().destroy());
        rooms.clear();
    }

    /** Opens a live-shop room (type 4) the way the app does, through CommonHelper.goLiveRoom. */
    public LiveRoomActivity openRoom(long showId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // goLiveRoom starts its activity on the host; Robolectric only records that intent, which
        // room then launches for real.
        CommonHelper.goLiveRoom(host, new Gson().fromJson("{\"id\":" + showId + ",\"type\":4}", LiveInfoBean.class));
        Intent intent = shadowOf(host).getNextStartedActivity();
        return room(intent);
    }

    public static ActivityLiveRoomBinding binding(Activity room) {
        // The first child of the content view is the root of the data-bound layout.
        return DataBindingUtil.getBinding(((ViewGroup) room.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** Lets Android's player play the url. */
    public static void playable(String url) {
        // Robolectric's player plays only data sources it has media info for. Here that is a
        // 100000 ms duration with no preparation delay, so playback can be prepared at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(100000, 0));
    }

    /** Puts a message in a room, as the live's backend does. */
    public void post(String roomId, String type, String json) {
        LiveShopRoutes.post(server, roomId, type, JsonParser.parseString(json).getAsJsonObject());
    }

    /** The first view of the given type under root, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        // Depth first in preorder: root is checked before its children, and children are checked
        // in index order.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root showing text. */
    public static View withText(View root, String text) {
        // Only an exact match of the whole text counts.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view showing text in any of the app's windows (screens, dialogs, popups). */
    public static View onScreen(String text) {
        // The root views of every window, dialogs and popups included, are searched in the order
        // the window manager lists them.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View found = withText(windows.getRootView(name), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        CmsTestServer.waitFor(condition);
    }

    @Override
    public boolean showLoginView(Context context) {
        calls.add("login");
        // The login request is recorded, and false goes back to the module.
        return false;
    }

    @Override
    public boolean isLogin() {
        return token != null;
    }

    @Override
    public OuterUserInfo getUserInfo() {
        if (token == null) {
            return null;
        }
        OuterUserInfo info = new OuterUserInfo();
        // A fixed user, id 7, stands for whoever holds the token.
        info.setId(7);
        info.setNickName("小鹿");
        return info;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void goActLiveRoom(Activity context, ILiveInfoBean liveInfoBean) {
        calls.add("actRoom " + liveInfoBean.getId());
    }

    @Override
    public void goPurchase(Context context, long commodityId, int count, AbsPay.OnPayListener listener) {
        calls.add("purchase " + commodityId + " x" + count);
        payListener = listener;
    }

    @Override
    public void goCommodityDetails(Context context, long commodityId, AbsPay.OnPayListener listener) {
        calls.add("details " + commodityId);
    }

    @Override
    public void goLink(Context context, String url) {
        calls.add("link " + url);
    }

    @Override
    public void goMyOrders(Context context) {
        calls.add("orders");
    }

    @Override
    public void goLottery(Context context, Long lotteryId) {
        calls.add("lottery " + lotteryId);
    }

    @Override
    public Bitmap createShareQRCode(long showId, boolean join) {
        calls.add("qr " + showId + " " + join);
        // A blank 20x20 bitmap is enough to act as the QR code.
        return Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void shareWxFriend(Context context, String url) {
        calls.add("wxFriend " + url);
    }

    @Override
    public void shareWxProgram(Context context, long showId, String imageUrl, String title, boolean join) {
        calls.add("wxProgram " + showId + " " + join);
    }

    @Override
    public void goRechargeAgreement(Context context) {
        calls.add("agreement");
    }
}
