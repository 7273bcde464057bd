package com.norrenia.liveshop.entity.message;

/**
 * A room message switching the plugin with the given key ("invitation", "fans-group", "lottery").
 */
public class EnablePluginMessage {
    private String key;

    public String getKey() {
        return key;
    }
}
