package com.norrenia.lscms.app.model;

import androidx.fragment.app.Fragment;

/**
 * One pager tab: the column's name and the fragment that shows it.
 */
public class ScrollItem {

    private final String name;
    private final Fragment fragment;

    public ScrollItem(String name, Fragment fragment) {
        this.name = name;
        this.fragment = fragment;
    }

    public String getName() {
        return name;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
