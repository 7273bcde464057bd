package com.norrenia.lscms.app.fragment;

import com.norrenia.liveshop.ui.fragment.MainListFragment;

/**
 * The live-shop tab: the live-shop module's main list.
 */
public class LiveDetailLinkFragment extends MainListFragment {
}
