package com.norrenia.lscms.app.fragment;

import androidx.fragment.app.Fragment;

/**
 * A community column's activities, one page each; the column comes as "columnEntry".
 */
public class CommunityActivityPagerFragment extends Fragment {
}
