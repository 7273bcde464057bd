/*
 * Implements the live-shop module's outward interface for the host app: login checks and user data
 * come from the app's account and AppManager, purchase, detail, order, lottery and link screens
 * open as web fragments, and live rooms open with an optional password step. Room entry starts in
 * goActLiveRoom, which stores the ChannelManager and activity that every later step uses, so the
 * private room methods rely on it having run first. Sharing either turns a room link into a QR
 * bitmap with ZXing or loads a cover with Glide and sends a WeChat mini-program card, guarded by
 * the isShare flag. A subscription made in the constructor turns login broadcasts on the core
 * RxBus into LoginEvent posts on the live-shop RxBus.
 */
package com.norrenia.lscms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.core.common.model.Account;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.img.GlideApp;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.liveshop.app.ILiveInfoBean;
import com.norrenia.liveshop.app.ILiveShopOutBehavior;
import com.norrenia.liveshop.core.bus.RxBus;
import com.norrenia.liveshop.core.utils.ImageUtil;
import com.norrenia.liveshop.entity.OuterUserInfo;
import com.norrenia.liveshop.event.LoginEvent;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.business.ChannelManager;
import com.norrenia.lscms.app.fragment.CommodityDetailsWebFragment;
import com.norrenia.lscms.app.fragment.MyOrderWebFragment;
import com.norrenia.lscms.app.fragment.NoticeDetailFragment;
import com.norrenia.lscms.app.fragment.PurchaseWebFragment;
import com.norrenia.lscms.app.view.EditLiveRoomPasswordDialog;
import com.norrenia.lzcms.liveroom.LiveServiceRoomActivity;
import com.norrenia.lzcms.liveroom.business.AppManager;
import com.norrenia.lzcms.liveroom.business.ICallBack;
import com.norrenia.lzcms.liveroom.fragment.BaseAndroidWebFragment;
import com.norrenia.lzcms.liveroom.fragment.VoteWebFragment;
import com.norrenia.lzcms.liveroom.model.ChatRoomIntentData;
import com.norrenia.lzcms.liveroom.model.EnterRoomInfo;
import com.norrenia.lzcms.liveroom.util.IsLoginCheck;
import com.norrenia.payinntegration.business.AbsPay;
import com.norrenia.thirdloginandshare.login.WXUtil;
import com.norrenia.thirdloginandshare.share.AbsShare;
import com.norrenia.thirdloginandshare.share.ShareContent;
import com.norrenia.thirdloginandshare.share.ShareFactory;
import com.norrenia.thirdloginandshare.share.SharePlatform;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Hashtable;

/**
 * @Description : App的具体实现类
 */
public class LiveShopOutBehavior implements ILiveShopOutBehavior {

    /**
     * 登录检测时候的载体
     */
    private Context loginCheckContext;
    /**
     * 登录检测工具
     */
    private IsLoginCheck isLoginCheck;

    /**
     * 频道工具类，用于进入直播间
     */
    private ChannelManager channelManager;
    /**
     * 频道工具类的上下文环境
     */
    private Activity channelManagerContext;
    /**
     * 用户输入直播间密码的弹窗
     */
    private EditLiveRoomPasswordDialog passwordDialog;
    /**
     * 是否已分享，防止重复分享
     */
    private boolean isShare = false;

    public LiveShopOutBehavior() {
        // Each instance subscribes as soon as it is built, so login relaying works before any
        // other method is called.
        registerLoginEvent();
    }

    @SuppressLint("CheckResult")
    private void registerLoginEvent() {
        com.norrenia.core.rx.RxBus.getInstance().toObserverable(Intent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Intent>() {
                    @Override
                    public void accept(Intent intent) throws Exception {
                        // Only the login-success action is passed on; it is re-posted as a
                        // LoginEvent on the live-shop bus, so listeners there hear about logins
                        // without watching the core bus.
                        if (intent.getAction().equals("com.norrenia.lscms.app.util.IntentConstants_LOGIN_OK_ACTION")) {
                            RxBus.getDefault().post(new LoginEvent());
                        }
                    }
                });
    }


    @Override
    public boolean showLoginView(Context context) {
        // The checker is rebuilt whenever the caller's context changes, so the login prompt
        // belongs to the current screen. The null test comes first, so equals is never reached
        // before loginCheckContext is first set.
        if (isLoginCheck == null || !this.loginCheckContext.equals(context)) {
            isLoginCheck = new IsLoginCheck(context);
            this.loginCheckContext = context;
        }
        return isLoginCheck.checkLogin();
    }

    @Override
    public boolean isLogin() {
        // Login state, token and web base URL all come from the IApp held by AppManager, so this
        // class keeps no login state of its own.
        return AppManager.getInstance().getIApp().isLogin();
    }

    @Override
    public OuterUserInfo getUserInfo() {
        // With no account this returns null; otherwise avatar, nickname and id are copied from the
        // account's user into a new OuterUserInfo.
        Account account = App.getInstance().getAccount();

        if (account != null) {
            OuterUserInfo outerUserInfo = new OuterUserInfo();
            outerUserInfo.setAvatarUrl(account.getUser().getAvatar_url());
            outerUserInfo.setNickName(account.getUser().getNickname());
            outerUserInfo.setId(account.getUser().getId());
            return outerUserInfo;
        }

        return null;
    }

    @Override
    public String getToken() {
        return AppManager.getInstance().getIApp().getCurrentToken();
    }

    @Override
    public void goActLiveRoom(Activity context, ILiveInfoBean liveInfoBean) {
        // Same rebuild-on-new-context rule as showLoginView; channelManagerContext stored here is
        // the activity used later to start the room, build the password dialog and read colours.
        if (channelManager == null || !this.channelManagerContext.equals(context)) {
            channelManager = new ChannelManager(context);
            this.channelManagerContext = context;
        }
        doLiveInfoClick(liveInfoBean);
    }

    @Override
    public void goPurchase(Context context, long commodityId, int count, AbsPay.OnPayListener listener) {
        // These are static fields, so the listener is shared app-wide and a later goPurchase or
        // goCommodityDetails call replaces the one set by an earlier call.
        VoteWebFragment.onPayListener = listener;
        VoteWebFragment.closedAfterPay = true;
        Bundle bundle = new Bundle();
        bundle.putLong("commodity_id", commodityId);
        bundle.putInt("count", count);
        // The fragment is named by class and receives the commodity id and count through the
        // bundle, under a fixed title.
        WhiteTopBarActivity.startAct(context, PurchaseWebFragment.class.getName(),
                "确认订单", "", bundle);
    }

    @Override
    public void goCommodityDetails(Context context, long commodityId, AbsPay.OnPayListener listener) {
        VoteWebFragment.onPayListener = listener;
        VoteWebFragment.closedAfterPay = true;
        Bundle bundle = new Bundle();
        bundle.putLong("commodity_id", commodityId);
        WhiteTopBarActivity.startAct(context, CommodityDetailsWebFragment.class.getName(),
                "商品详情", "", bundle);
    }

    @Override
    public void goLink(Context context, String url) {
        // Plain links reuse the web-fragment path with the same title as commodity details.
        goLinkUrl(context, url, "商品详情");
    }

    @Override
    public void goMyOrders(Context context) {
        // No bundle is passed, so the order fragment gets no arguments.
        WhiteTopBarActivity.startAct(context, MyOrderWebFragment.class.getName(), "我的订单", "");
    }

    @Override
    public void goLottery(Context context, Long lotteryId) {
        // For lotteryId 42 the URL is the mobile web base followed by "/interaction/lottery/42".
        String url = getMobileWebUrl() + "/interaction/lottery/" + lotteryId;
        goLinkUrl(context, url, "抽奖");
    }

    /**
     * Shared by goLink and goLottery: the URL is handed to VoteWebFragment under
     * BaseAndroidWebFragment.WEB_URL.
     */
    private void goLinkUrl(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(BaseAndroidWebFragment.WEB_URL, url);
        WhiteTopBarActivity.startAct(context, VoteWebFragment.class.getName(),
                title, "", bundle);
    }


    @Override
    public Bitmap createShareQRCode(long showId, boolean join) {
        // For showId 7 the link is base + "/miniprogram?page=live/room&id=7"; a logged-in user
        // sharing with join set adds "&inviterId=" plus their id. The image is 200 by 200 pixels.
        String url = getMobileWebUrl() + "/miniprogram?page=live/room&id=" + showId;
        if (isLogin() && join) {
            OuterUserInfo userInfo = getUserInfo();
            url = url + "&inviterId=" + userInfo.getId();
        }
        return createShareQRCode(url, 200);
    }

    /**
     * 根据地址生成指定尺寸的二维码图片
     */
    private Bitmap createShareQRCode(String url, int size) {
        try {
            // UTF-8 lets non-ASCII characters in the URL encode correctly, and level H is the QR
            // standard's highest error correction, so the code still scans when partly covered.
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置字符编码
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            // 生成二维矩阵,编码时指定大小
            BitMatrix matrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, size, size, hints);

            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[size * size];

            // The matrix is copied row by row into a flat array at index y * size + x; with size
            // 200, the cell at x 3, y 2 lands at index 403. Set cells become black, the rest
            // white.
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * size + x] = Color.BLACK;
                    } else {
                        pixels[y * size + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // The stride equals the width, matching the row-major layout built above.
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    public void shareWxFriend(Context context, String url) {
        // The given URL is sent as the thumb of an image-type share to WeChat friends.
        AbsShare absShare = ShareFactory.createShare(context, SharePlatform.Wechat_FRIENDS);
        ShareContent content = new ShareContent();
        content.thumb = url;
        content.type = ShareContent.UrlType.Image;
        absShare.share(content);
    }

    @Override
    public void shareWxProgram(Context context, long showId, String imageUrl, String title, boolean join) {
        // Reset before loading so this call may send exactly once, whichever Glide callback fires.
        isShare = false;
        // Clearing Glide's memory cache first means the cover is not taken from memory left by an
        // earlier load.
        Glide.get(context).clearMemory();
        GlideApp.with(context).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // A missing or recycled bitmap ends the share here, with no fallback.
                if (resource == null || resource.isRecycled()) return;
                // The cover is quality-compressed toward 110 * 1024 = 112,640 bytes before being
                // used as the card thumbnail.
                byte[] bmpData = ImageUtil.compressByQuality(resource, 110 * 1024L, false);
                realShareExProgram(bmpData, context, showId, title, join);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed load still shares; the null image is replaced by the app logo in
                // realShareExProgram.
                realShareExProgram(null, context, showId, title, join);
            }
        });
    }

    private void realShareExProgram(byte[] finalImgData, Context context, long showId, String title, boolean join) {
        String wechatMiniProgramUsername = App.getInstance().getmSession().getWechatMiniProgramUsername();
        // Without a mini-program username from the session nothing is sent; a toast is shown and
        // isShare stays false, so a later call can try again.
        if (TextUtils.isEmpty(wechatMiniProgramUsername)) {
            ToastUtils.toastMsgFunction(context, "未获取到小程序信息");
            return;

        }
        // Only the first call after a reset sends; the flag is cleared again only by
        // shareWxProgram.
        if (isShare) return;
        isShare = true;
        byte[] bmpData = finalImgData;
        if (bmpData == null) {
            // The bundled app logo becomes the thumbnail when no cover bytes arrived.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), com.ds.daocheng.R.drawable.app_logo);
            bmpData = WXUtil.bmpToByteArray(bitmap, true);
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        // The web base URL is the fallback page for WeChat clients that cannot open mini-programs.
        miniProgramObj.webpageUrl = getMobileWebUrl();  // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        // 小程序原始ID
        miniProgramObj.userName = wechatMiniProgramUsername;
        // 跳转参数
        String url = "/pages/live/room?id=" + showId;
        // Same inviter rule as the QR link; for showId 7 and user id 15 the path is
        // "/pages/live/room?id=7&inviterId=15".
        if (isLogin() && join) {
            OuterUserInfo userInfo = getUserInfo();
            url = url + "&inviterId=" + userInfo.getId();
        }
        miniProgramObj.path = url;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;  // 标题
        msg.description = "好物推荐";  // 描述
        msg.thumbData = bmpData; // 设置缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WXUtil.buildTransaction("miniProgram");
        req.message = msg;
        // WXSceneSession sends the card into a chat conversation rather than the moments feed.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        wxApi.sendReq(req);
    }

    private String getMobileWebUrl() {
        return AppManager.getInstance().getIApp().getMobileWebUrl();
    }

    @Override
    public void goRechargeAgreement(Context context) {
        NoticeDetailFragment.start(context, "chongzhixieyi");
    }

    private void doLiveInfoClick(ILiveInfoBean liveShowInfo) {
        // Rooms flagged as password-protected first ask the server whether this user may skip the
        // password; others open at once.
        if (liveShowInfo.isPassword()) {
            doPasswordLive(liveShowInfo);
        } else {
            goLiveServiceRoomAct(liveShowInfo);
        }
    }

    private void doPasswordLive(final ILiveInfoBean showInfo) {
        // A true response opens the room without a password; false or a failed request both fall
        // back to the password dialog.
        channelManager.livePasswordNoNeed(showInfo.getId(), new DataRequest.DataCallback<Boolean>() {

            @Override
            public void onSuccess(boolean isFromCache, Boolean response) {
                if (response) {
                    goLiveServiceRoomAct(showInfo);
                } else {
                    showPasswordEdit(showInfo);
                }
            }


            @Override
            public void onFail(ApiException e) {
                e.printStackTrace();
                showPasswordEdit(showInfo);
            }
        });
    }

    private void goLiveServiceRoomAct(ILiveInfoBean showInfo) {
        goLiveServiceRoomAct(showInfo, null);
    }

    /**
     * A password is set on the room data only when non-empty; the room opens joined at once and
     * with the entry ad enabled.
     */
    private void goLiveServiceRoomAct(ILiveInfoBean showInfo, String password) {
        Intent intent = new Intent(channelManagerContext, LiveServiceRoomActivity.class);
        ChatRoomIntentData chatRoomIntentData = new ChatRoomIntentData();
        chatRoomIntentData.setRoomId(showInfo.getId());
        if (!TextUtils.isEmpty(password)) {
            chatRoomIntentData.setRoomPassword(password);
        }
        chatRoomIntentData.setAutoJoinRoomAtOnce(true);
        chatRoomIntentData.setShowEntryAd(true);
        intent.putExtra(LiveServiceRoomActivity.KEY_CHAT_ROOM_DATA, chatRoomIntentData);
        channelManagerContext.startActivity(intent);
    }

    private void showPasswordEdit(ILiveInfoBean showInfo) {
        // A new dialog is made on each call and kept in the field, because verifyPassword's
        // callback updates or dismisses it later.
        passwordDialog = new EditLiveRoomPasswordDialog(channelManagerContext);
        // The password is read from the edit box when the positive button is pressed, not when the
        // dialog is built.
        EditLiveRoomPasswordDialog.OnPositiveButtonClickListener listener = (EditLiveRoomPasswordDialog dialog, View view) -> verifyPassword(showInfo, dialog.getEditPassword().getText().toString());

        passwordDialog.setOnPositiveButtonClickListener(listener);
        // The dialog is shown only while the activity is alive; a finishing activity gets no
        // dialog and the room is not entered.
        if (channelManagerContext != null && !channelManagerContext.isFinishing()) {
            passwordDialog.show();
        }
    }

    private void verifyPassword(final ILiveInfoBean showInfo, String password) {
        // The room id goes to enterRoom as text, built by string concatenation.
        channelManager.enterRoom(showInfo.getId() + "", password, new ICallBack<EnterRoomInfo>() {
            @Override
            public void callBack(EnterRoomInfo response) {
                // A null or error response keeps the dialog open, shows the error note in the
                // error colour and clears the input so the user can retry.
                if (response == null || response.isError()) {
                    passwordDialog.updateNoteText("密码有误，请重新输入", channelManagerContext.getResources().getColor(com.ds.daocheng.R.color.note_password_error));
                    passwordDialog.clearEditTextInput();
                } else {
                    // On success the dialog closes and the room opens with the verified password.
                    passwordDialog.dismiss();
                    goLiveServiceRoomAct(showInfo, password);
                }
            }
        });
    }
}
