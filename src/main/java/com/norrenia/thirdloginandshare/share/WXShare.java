/*
 * Decodes the picture file named by thumb, wraps it in a WeChat image message with a thumbnail 150
 * pixels wide, and sends it to the scene given at construction.
 */
package com.norrenia.thirdloginandshare.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.thirdloginandshare.login.WXUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a picture to a WeChat scene through the WeChat SDK, with a small copy as its thumbnail.
 */
public class WXShare extends AbsShare {

    private static final int THUMB_SIZE = 150;

    private final int scene;

    WXShare(Context context, int scene) {
        super(context);
        this.scene = scene;
    }

    @Override
    public void share(ShareContent content) {
        Bitmap bitmap = BitmapFactory.decodeFile(content.thumb);
        // decodeFile gives null for a missing or unreadable file; the share then stops with a
        // toast.
        if (bitmap == null) {
            ToastUtils.toastMsgFunction(context, "分享失败");
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // Keeps the aspect ratio at width 150: a 1200×900 image gives 150*900/1200 = 112. The max
        // keeps a very wide image's height from falling to 0.
        int height = Math.max(1, THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth());
        // Only the scaled copy is recycled, after it is encoded to PNG.
        msg.thumbData = WXUtil.bmpToByteArray(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, height, true), true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WXUtil.buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        WXAPIFactory.createWXAPI(context, WXUtil.APP_ID).sendReq(req);
    }
}
