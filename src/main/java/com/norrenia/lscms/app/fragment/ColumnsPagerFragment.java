/*
 * Builds a screen of a horizontal strip of text tabs above a ViewPager, one page for each child
 * column of the column whose id is in the arguments. The tabs and pages are created only after the
 * app session has initialised, either at once or through a deferred task. Each child column is
 * turned into a ScrollItem by ColumnFragmentManager, and columns that yield no item are left out.
 * The items list is the shared state: tab click positions, the pager adapter and the selected tab
 * colour all index into it, so tab i always opens page i.
 */
package com.norrenia.lscms.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norrenia.core.common.Util.Util;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.business.ColumnBasicListManager;
import com.norrenia.lscms.app.business.ColumnFragmentManager;
import com.norrenia.lscms.app.model.ColumnCmsEntry;
import com.norrenia.lscms.app.model.ScrollItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The child columns of a column as pager tabs, each page made by ColumnFragmentManager; the tabs
 * show once the column tree has loaded.
 */
public class ColumnsPagerFragment extends Fragment {

    public enum ShowType {
        show_top
    }

    protected final List<ScrollItem> items = new ArrayList<>();
    protected LinearLayout tabs;
    protected ViewPager viewPager;

    public static ColumnsPagerFragment newInstance(long id, ShowType showType, Bundle bundle) {
        ColumnsPagerFragment fragment = new ColumnsPagerFragment();
        // The arguments are a copy of the caller's bundle, so adding "id" never changes that
        // bundle. A null bundle starts an empty one.
        Bundle args = bundle == null ? new Bundle() : new Bundle(bundle);
        args.putLong("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The columns to show as tabs: the children of the column given by id.
     */
    protected List<ColumnCmsEntry> getColumns() {
        long id = getArguments().getLong("id");
        // This can return null, and showColumns then shows nothing. Subclasses may override this
        // to supply other columns.
        return ColumnBasicListManager.getInstance().findDllListById(id);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        HorizontalScrollView scroll = new HorizontalScrollView(inflater.getContext());
        tabs = new LinearLayout(inflater.getContext());
        scroll.addView(tabs);
        // The tab strip is 40dp high and scrolls sideways when the tabs are wider than the screen.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dp2px(inflater.getContext(), 40)));
        viewPager = new ViewPager(inflater.getContext());
        // The pager needs a view id because FragmentPagerAdapter uses it to attach and find its
        // page fragments.
        viewPager.setId(View.generateViewId());
        // A height of 0 with weight 1 gives the pager all the height left below the tab strip.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (App.getInstance().getmSession().isAppInitSuccess()) {
            showColumns();
        } else {
            // The deferred task may run after the view is gone, which is why showColumns checks
            // getView().
            App.getInstance().getmSession().addAfterInitTask(this::showColumns);
        }
    }

    private void showColumns() {
        List<ColumnCmsEntry> columns = getColumns();
        // There is nothing to attach to without a view, and no tabs to show without columns.
        if (getView() == null || columns == null) {
            return;
        }
        // Sorting a copy keeps the manager's own list in its stored order.
        columns = new ArrayList<>(columns);
        ColumnBasicListManager.getInstance().sort(columns);
        for (int i = 0; i < columns.size(); i++) {
            // items.size() is passed as the position rather than i. For example, with columns A, B
            // and C where B yields no item, A gets position 0 and C gets 1, matching their tabs
            // and pages.
            ScrollItem item = ColumnFragmentManager.getInstance().getScrollItemByCategory(columns.get(i), items.size(), null);
            if (item != null) {
                items.add(item);
                TextView tab = new TextView(getContext());
                tab.setText(item.getName());
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(Util.dp2px(getContext(), 12), 0, Util.dp2px(getContext(), 12), 0);
                // Each tab captures its own position, which is its index both in items and in the
                // pager.
                final int position = items.size() - 1;
                tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
                tabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // Only the visible page is resumed. Pages beside it are created but held at STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return items.get(position).getFragment();
            }

            @Override
            public int getCount() {
                return items.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The first tab is coloured as selected to match the pager's first page. If there are no
        // items, nothing is coloured.
        selectTab(0);
    }

    private void selectTab(int position) {
        // The cast holds because showColumns adds only TextViews to tabs. The selected tab turns
        // red and all others dark grey.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? Color.parseColor("#FFE53935") : Color.parseColor("#FF212121"));
        }
    }
}
