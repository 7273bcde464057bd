package com.norrenia.lscms.app.fragment;

/**
 * The add menu's service lives: the live-service rooms.
 */
public class MyLiveServiceListFragment extends LiveServiceFragment {
}
