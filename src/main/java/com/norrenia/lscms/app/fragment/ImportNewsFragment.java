/*
 * Builds the home tab as a vertical layout: a hidden banner on top and a container below that
 * fills the rest. Once the session reports the app initialised, showHome looks up the columns
 * "home" and "ttzx" in ColumnBasicListManager. This happens either at once in onViewCreated or
 * through a task queued on the session. When "ttzx" exists, its name shows in the banner, which
 * opens EmergencyListFragment. The fragment that ColumnFragmentManager builds for the home column
 * is added to the container as a child. The host calls updateAutoRefresh to pass a tab re-tap to
 * that child, and checkRadio to show the radio player.
 */
package com.norrenia.lscms.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.norrenia.core.common.act.DefaultFragmentActivity;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.act.MainTabActivity;
import com.norrenia.lscms.app.business.AudioPlayMgrIjk;
import com.norrenia.lscms.app.business.ColumnBasicListManager;
import com.norrenia.lscms.app.business.ColumnFragmentManager;
import com.norrenia.lscms.app.model.ColumnCmsEntry;
import com.norrenia.lscms.app.model.ScrollItem;

/**
 * The home tab: the page ColumnFragmentManager makes for the home column (machine code "home"),
 * once the column tree has loaded, under an entry to the breaking news list (column "ttzx") when
 * that column exists.
 */
public class ImportNewsFragment extends Fragment {

    /**
     * The child shown in the container; null until showHome adds it.
     */
    private Fragment newsFragment;
    private TextView emergency;
    private FrameLayout list;

    public static ImportNewsFragment newInstance() {
        return new ImportNewsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        emergency = new TextView(inflater.getContext());
        emergency.setPadding(24, 16, 24, 16);
        emergency.setBackgroundColor(0xFFFFEBEE);
        emergency.setTextColor(0xFFC62828);
        emergency.setVisibility(View.GONE);
        root.addView(emergency);
        list = new FrameLayout(inflater.getContext());
        // The generated id gives the child fragment transaction a container to target.
        list.setId(View.generateViewId());
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (App.getInstance().getmSession().isAppInitSuccess()) {
            showHome();
        } else {
            // Init is not finished yet, so showHome runs later as a queued task. The view may be
            // gone by then, which is why showHome checks it.
            App.getInstance().getmSession().addAfterInitTask(this::showHome);
        }
    }

    private void showHome() {
        ColumnCmsEntry home = ColumnBasicListManager.getInstance().findColumnByMachine("home");
        // Returns when the view is gone or there is no home column, leaving the container empty.
        if (getView() == null || home == null) {
            return;
        }
        ColumnCmsEntry emergencyColumn = ColumnBasicListManager.getInstance().findColumnByMachine("ttzx");
        if (emergencyColumn != null) {
            emergency.setText(emergencyColumn.getName());
            emergency.setVisibility(View.VISIBLE);
            emergency.setOnClickListener(v -> DefaultFragmentActivity.start(getContext(), EmergencyListFragment.class.getName(), null));
        }
        // A null item from ColumnFragmentManager leaves the container empty.
        ScrollItem item = ColumnFragmentManager.getInstance().getScrollItemByCategory(home, 0);
        if (item != null) {
            newsFragment = item.getFragment();
            // commitNow adds the child synchronously. The state-loss variant lets this also run
            // from the deferred task after the state has been saved.
            getChildFragmentManager().beginTransaction().add(list.getId(), newsFragment).commitNowAllowingStateLoss();
        }
    }

    /**
     * A second tap on the tab: the list reloads from the top.
     */
    public void updateAutoRefresh() {
        // Only a HeadLinePtrFragment child can reload; for any other page type the tap does
        // nothing.
        if (newsFragment instanceof HeadLinePtrFragment) {
            ((HeadLinePtrFragment) newsFragment).updateAutoRefresh();
        }
    }

    /**
     * Back from the radio's float view: while a channel plays, its small player shows over the
     * news.
     */
    public void checkRadio() {
        // The player shows only when audio is playing and the host is MainTabActivity.
        if (AudioPlayMgrIjk.getInstance().isPlaying() && getActivity() instanceof MainTabActivity) {
            ((MainTabActivity) getActivity()).showInnerRadioView();
        }
    }
}
