/*
 * Every platform, including the default case, gets a WXShare that sends to the WeChat chat scene,
 * WXSceneSession.
 */
package com.norrenia.thirdloginandshare.share;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Makes the share for a platform.
 */
public class ShareFactory {

    public static AbsShare createShare(Context context, SharePlatform platform) {
        switch (platform) {
            case Wechat_FRIENDS:
            default:
                return new WXShare(context, SendMessageToWX.Req.WXSceneSession);
        }
    }
}
