/*
 * Fetches the user's unread push message count and passes it to the registered listeners and to an
 * optional per-call callback. Each fetch builds a fresh cached request on one fixed cache key and
 * file, so with readCache the last stored answer can arrive before the fresh one. Listeners
 * register and unregister on a shared singleton. It can also clear the launcher icon's badge.
 */
package com.norrenia.lscms.app.business;

import android.content.Context;

import com.google.gson.Gson;
import com.norrenia.core.network.datarequest.DataFileCacheManager;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.lscms.app.App;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The user's unread push messages: fetched from the server, handed to the listeners.
 */
public class PushMessageHelper {

    private static final PushMessageHelper instance = new PushMessageHelper();

    /**
     * Listeners are held strongly until removed, so a caller that adds one should remove it when
     * done.
     */
    private final List<NoReadPushMessageChangeListener> listeners = new ArrayList<>();

    public static PushMessageHelper getInstance() {
        return instance;
    }

    public void addNoReadPushMessageChangeListener(NoReadPushMessageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeNoReadPushMessageChangeListener(NoReadPushMessageChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Fetches the unread count (readCache: the last answer first); the listeners and then the
     * callback, which may be null, are told on the main thread.
     */
    public void getNoReadMessageInfo(Context context, boolean readCache, DataRequest.DataCallback<NoReadPushMessage> callback) {
        // Each call makes its own request object, but all calls share the "push_no_read" key and
        // "push_message.txt", so they read and write the same cached answer.
        DataFileCacheManager<NoReadPushMessage> request = new DataFileCacheManager<NoReadPushMessage>(context, "push_no_read", "push_message.txt") {
            @Override
            public NoReadPushMessage jsonToBean(JSONObject obj) {
                // The whole answer is mapped by Gson. Only its "count" field is kept.
                return new Gson().fromJson(obj.toString(), NoReadPushMessage.class);
            }
        };
        request.setCallback(new DataRequest.DataCallback<NoReadPushMessage>() {
            @Override
            public void onSuccess(boolean isFromCache, NoReadPushMessage data) {
                // Iterating over a copy lets a listener remove itself from inside onNoReadMessage
                // without breaking the loop.
                for (NoReadPushMessageChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onNoReadMessage(data);
                }
                if (callback != null) {
                    callback.onSuccess(isFromCache, data);
                }
            }

            @Override
            public void onFail(com.norrenia.core.exception.ApiException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
            }
        });
        request.getData(new DataRequest.HttpParamsBuilder()
                .setUrl(App.getInstance().getmSession().getContentcmsServerUrl() + "/public/push/unread")
                .setToken(App.getInstance().getCurrentToken()).build(), readCache);
    }

    /**
     * Takes the count off the launcher icon.
     */
    public static void clearShortcutBadger() {
        // Uses the application context, so this can be called from any screen.
        ShortcutBadger.removeCount(App.getInstance());
    }

    public static class NoReadPushMessage {
        private int count;

        public int getCount() {
            return count;
        }
    }

    public interface NoReadPushMessageChangeListener {
        void onNoReadMessage(NoReadPushMessage noReadPushMessage);
    }
}
