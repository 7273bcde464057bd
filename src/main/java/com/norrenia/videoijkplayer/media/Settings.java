/*
 * Stores one int, the chosen player, in the private "ijk_settings" preferences. apply writes it in
 * the background, and getPlayer returns 0 until a value has been set.
 */
package com.norrenia.videoijkplayer.media;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's settings, kept in the app's preferences.
 */
public class Settings {

    private final SharedPreferences preferences;

    public Settings(Context context) {
        preferences = context.getSharedPreferences("ijk_settings", Context.MODE_PRIVATE);
    }

    public void setPlayer(int player) {
        preferences.edit().putInt("player", player).apply();
    }

    public int getPlayer() {
        return preferences.getInt("player", 0);
    }
}
