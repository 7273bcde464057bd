package com.norrenia.lscms.app.fragment;

import com.norrenia.lzcms.liveroom.fragment.BaseAndroidWebFragment;

/**
 * A web vote page.
 */
public class NewsWebVoteFragment extends BaseAndroidWebFragment {
}
