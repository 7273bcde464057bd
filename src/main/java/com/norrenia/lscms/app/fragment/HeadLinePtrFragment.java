package com.norrenia.lscms.app.fragment;

import androidx.fragment.app.Fragment;

/**
 * A CMS column's news list; the column id comes as "id".
 */
public class HeadLinePtrFragment extends Fragment {
}
