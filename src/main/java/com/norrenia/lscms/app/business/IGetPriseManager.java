/*
 * Records which items of each PraistmpType the user has read, keeping them in SharedPreferences so
 * the record survives restarts. Each type gets its own preferences file, and a file holds one
 * string set, "read", of item ids.
 */
package com.norrenia.lscms.app.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.model.PraistmpType;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which items of each kind the user has read, across runs.
 */
public class IGetPriseManager {

    private static final IGetPriseManager instance = new IGetPriseManager();

    public static IGetPriseManager getInstance() {
        return instance;
    }

    public ProseToken getProseToken(PraistmpType type) {
        // The file name is "prise_" plus the enum constant's name, for example "prise_PRISE_NEWS".
        return new ProseToken(App.getInstance().getSharedPreferences("prise_" + type.name(), Context.MODE_PRIVATE));
    }

    public static class ProseToken {
        private final SharedPreferences preferences;

        ProseToken(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public boolean isRead(int id) {
            return preferences.getStringSet("read", new HashSet<>()).contains(String.valueOf(id));
        }

        public void setRead(int id) {
            // The set from getStringSet is copied before the add, because Android forbids changing
            // that returned set. The write made by apply() is asynchronous.
            Set<String> read = new HashSet<>(preferences.getStringSet("read", new HashSet<>()));
            read.add(String.valueOf(id));
            preferences.edit().putStringSet("read", read).apply();
        }
    }
}
