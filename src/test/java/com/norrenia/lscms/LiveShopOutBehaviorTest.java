/*
 * Exercises the hooks the CMS app gives the live-shop module: login, user info and token, web page
 * URLs, share QR codes and WeChat shares. Each test starts a CmsTestServer seeded with two
 * accounts and records everything posted on the live-shop RxBus into events. A bare Activity
 * serves as host; started() takes the intent the host last started and builds it into a real
 * activity. Shares are judged by the WeChat SDK's log lines, because no WeChat app is installed
 * under Robolectric.
 */
package com.norrenia.lscms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.core.common.model.Account;
import com.norrenia.liveshop.app.LiveShopHelper;
import com.norrenia.liveshop.core.bus.RxBus;
import com.norrenia.liveshop.entity.OuterUserInfo;
import com.norrenia.liveshop.entity.eshop.CommodityDetailsBean;
import com.norrenia.liveshop.event.LoginEvent;
import com.norrenia.liveshop.ui.CommonHelper;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.CmsTestServer;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.act.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveShopOutBehaviorTest {

    /**
     * sdkRefused searches the log under this tag.
     */
    private static final String WX_TAG = "MicroMsg.SDK.WXApiImplV10";
    private final CmsTestServer server = new CmsTestServer();
    private final List<Object> events = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Logins match on phone and password: 137 with p8 is refused, and 137 with p7 signs in as
        // user 7 with token t7 and an avatar URL.
        server.data.add("user", JsonParser.parseString("{\"accounts\":["
                + "{\"phone\":\"137\",\"password\":\"p7\",\"token\":\"t7\",\"user\":{\"id\":7,\"nickname\":\"小鹿\",\"avatar_url\":\"http://a/7.png\"}},"
                + "{\"phone\":\"138\",\"password\":\"p8\",\"token\":\"t8\",\"user\":{\"id\":8,\"nickname\":\"阿竹\",\"avatar_url\":\"\"}}]}"));
        server.start();
        // Every object posted on the live-shop bus is appended to events, in post order.
        RxBus.getDefault().toObservable(Object.class).subscribe(events::add);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void signIn() {
        // Sets the account directly, with no server round trip. Token t7 and user 7 match the
        // server's first account, so URLs that carry the user id can be predicted.
        App.getInstance().setAccount(new Gson().fromJson("{\"token\":\"t7\",\"user\":{\"id\":7,\"nickname\":\"小鹿\"}}", Account.class));
    }

    private <T extends Activity> T started(Class<T> type) {
        // This consumes the host's next started intent. If nothing was started, the intent is null
        // and the next line throws.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void signInFromTheLiveShopReachesItAsALoginEvent() throws Exception {
        assertFalse(LiveShopHelper.getInstance().isLogin());
        assertNull(LiveShopHelper.getInstance().getUserInfo());
        // An Intent with an unrelated action, posted on the core bus, must not come out on the
        // live-shop bus.
        com.norrenia.core.rx.RxBus.getInstance().post(new Intent("other"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());

        // When signed out, the check returns false and starts LoginActivity from host.
        assertFalse(CommonHelper.checkLoginWithDialog(host));
        LoginActivity login = started(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText("137");
        ((EditText) login.findViewById(R.id.login_password)).setText("p8");
        login.findViewById(R.id.login_submit).performClick();
        // The wrong password only produces the error toast; the module stays signed out.
        CmsTestServer.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LiveShopHelper.getInstance().isLogin());

        ((EditText) login.findViewById(R.id.login_password)).setText("p7");
        login.findViewById(R.id.login_submit).performClick();
        // Login completes off the main thread, so the test polls until the bus has delivered
        // something.
        CmsTestServer.waitFor(() -> !events.isEmpty());
        // Every App made in this test run has its behaviour listening, so count kinds, not events.
        assertTrue(events.stream().allMatch(e -> e instanceof LoginEvent));
        assertTrue(login.isFinishing());
        OuterUserInfo user = LiveShopHelper.getInstance().getUserInfo();
        assertEquals(7, user.getId());
        assertEquals("小鹿", user.getNickName());
        assertEquals("http://a/7.png", user.getAvatarUrl());
        assertEquals("t7", LiveShopHelper.getInstance().getToken());
        // Once signed in, the check passes without starting any activity, as the next line
        // confirms.
        assertTrue(CommonHelper.checkLoginWithDialog(host));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    private static ShadowWebView page(WhiteTopBarActivity activity) {
        return shadowOf((WebView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
    }

    @Test
    public void pagesOpenOnTheirUrls() throws Exception {
        signIn();
        // This is the base of every expected URL in this test.
        String web = App.getInstance().getMobileWebUrl();
        CommodityDetailsBean local = new Gson().fromJson("{\"id\":3,\"type\":\"local\"}", CommodityDetailsBean.class);
        // A local commodity opens the mobile web's commodity page by its id. A link commodity
        // opens its own url unchanged.
        CommonHelper.goCommodityDetails(host, local);
        assertEquals(web + "/eshop/commodity/3", page(started(WhiteTopBarActivity.class)).getLastLoadedUrl());
        CommonHelper.goCommodityDetails(host, new Gson().fromJson("{\"id\":9,\"type\":\"link\",\"url\":\"http://shop/9\"}", CommodityDetailsBean.class));
        assertEquals("http://shop/9", page(started(WhiteTopBarActivity.class)).getLastLoadedUrl());
        // The lottery page is built from the base plus /interaction/lottery/ and the id.
        LiveShopHelper.getInstance().goLottery(host, 5L);
        assertEquals(web + "/interaction/lottery/5", page(started(WhiteTopBarActivity.class)).getLastLoadedUrl());
    }

    @Test
    public void shareQrCodeHoldsTheMiniProgramUrlWithTheInviterOnlyWhenSignedInAndJoining() throws Exception {
        String url = App.getInstance().getMobileWebUrl() + "/miniprogram?page=live/room&id=42";
        // Signed out, joining true still gives no inviterId.
        assertEquals(url, decode(LiveShopHelper.getInstance().createShareQRCode(42, true)));
        signIn();
        // Signed in but not joining also leaves the inviterId out.
        assertEquals(url, decode(LiveShopHelper.getInstance().createShareQRCode(42, false)));
        // Only signed in and joining appends &inviterId=7, the signed-in user's id.
        assertEquals(url + "&inviterId=7", decode(LiveShopHelper.getInstance().createShareQRCode(42, true)));
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // The code is expected to be exactly 200 by 200 pixels, and the pixel buffer below is
        // sized to match.
        assertEquals(200, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        int[] pixels = new int[200 * 200];
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        // a generated code, not a photo: read as such, whatever the server's port makes its size
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void sharesReachTheWeChatSdkAndNoMiniProgramNameOnlyToasts() throws Exception {
        // This URL under the mobile web base is handed to the share as its image.
        String noImage = App.getInstance().getMobileWebUrl() + "/none.png";
        // With an empty mini-program name, shareWxProgram only toasts and hands nothing to the
        // SDK.
        useMiniProgram("");
        LiveShopHelper.getInstance().shareWxProgram(host, 42, noImage, "山货", true);
        CmsTestServer.waitFor(() -> "未获取到小程序信息".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sdkRefused());

        // With a name set, the request reaches the SDK, which logs sendReq failed because it finds
        // no app.
        useMiniProgram("gh_1");
        LiveShopHelper.getInstance().shareWxProgram(host, 42, noImage, "山货", true);
        CmsTestServer.waitFor(this::sdkRefused);

        // The log is cleared so the friend-share check sees only its own line, not the earlier
        // program share.
        ShadowLog.clear();
        File poster = new File(host.getCacheDir(), "poster.jpg");
        try (FileOutputStream out = new FileOutputStream(poster)) {
            // A 300 by 400 JPEG is written to the cache directory as the poster file to share.
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LiveShopHelper.getInstance().shareWxFriend(host, poster.getPath());
        // No wait is needed here: the friend share reaches the SDK before shareWxFriend returns.
        assertTrue(sdkRefused());
    }

    private void useMiniProgram(String name) throws Exception {
        // The server setting is changed first, then the session is re-initialised. The helper
        // waits until the session reports the new name, so a share never sees the old one.
        server.data.getAsJsonObject("cms").getAsJsonObject("settings").addProperty("wechat_mini_program_username", name);
        App.getInstance().getmSession().init();
        CmsTestServer.waitFor(() -> name.equals(App.getInstance().getmSession().getWechatMiniProgramUsername()));
    }

    /** The WeChat SDK got the request and, with no WeChat app here, says so. */
    private boolean sdkRefused() {
        // True once any line under the SDK's tag starts with sendReq failed.
        return ShadowLog.getLogsForTag(WX_TAG).stream().anyMatch(log -> log.msg.startsWith("sendReq failed"));
    }
}
