package com.norrenia.lscms.app.fragment;

import androidx.fragment.app.Fragment;

/**
 * A community column's list with pull to refresh; the column id comes as "type", its tags as "tags".
 */
public class CommunityRecycleUpPtrFragment extends Fragment {
}
