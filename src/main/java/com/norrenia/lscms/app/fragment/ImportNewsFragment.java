package com.norrenia.lscms.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.act.MainTabActivity;
import com.norrenia.lscms.app.business.AudioPlayMgrIjk;
import com.norrenia.lscms.app.business.ColumnBasicListManager;
import com.norrenia.lscms.app.business.ColumnFragmentManager;
import com.norrenia.lscms.app.model.ColumnCmsEntry;
import com.norrenia.lscms.app.model.ScrollItem;

/**
 * The home tab: the page ColumnFragmentManager makes for the home column (machine code "home"),
 * once the column tree has loaded.
 */
public class ImportNewsFragment extends Fragment {

    private Fragment newsFragment;

    public static ImportNewsFragment newInstance() {
        return new ImportNewsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(View.generateViewId());
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (App.getInstance().getmSession().isAppInitSuccess()) {
            showHome();
        } else {
            App.getInstance().getmSession().addAfterInitTask(this::showHome);
        }
    }

    private void showHome() {
        ColumnCmsEntry home = ColumnBasicListManager.getInstance().findColumnByMachine("home");
        if (getView() == null || home == null) {
            return;
        }
        ScrollItem item = ColumnFragmentManager.getInstance().getScrollItemByCategory(home, 0);
        if (item != null) {
            newsFragment = item.getFragment();
            getChildFragmentManager().beginTransaction().add(getView().getId(), newsFragment).commitNowAllowingStateLoss();
        }
    }

    /**
     * A second tap on the tab: the list reloads from the top.
     */
    public void updateAutoRefresh() {
        if (newsFragment instanceof HeadLinePtrFragment) {
            ((HeadLinePtrFragment) newsFragment).updateAutoRefresh();
        }
    }

    /**
     * Back from the radio's float view: while a channel plays, its small player shows over the
     * news.
     */
    public void checkRadio() {
        if (AudioPlayMgrIjk.getInstance().isPlaying() && getActivity() instanceof MainTabActivity) {
            ((MainTabActivity) getActivity()).showInnerRadioView();
        }
    }
}
