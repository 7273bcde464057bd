package com.norrenia.lscms.app.util;

/**
 * Posted on the core RxBus once the user has accepted the privacy notice.
 */
public class UserPrivacyFirstEvent {
}
