package com.norrenia.lscms.app.model;

/**
 * Posted on the bus when a bottom tab is shown; tab is the tab's name.
 */
public class TabItem {
    private final String tab;

    public TabItem(String tab) {
        this.tab = tab;
    }
}
