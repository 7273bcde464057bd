package com.norrenia.thirdloginandshare.share;

/**
 * Where a share goes.
 */
public enum SharePlatform {
    /** A WeChat chat with friends. */
    Wechat_FRIENDS
}
