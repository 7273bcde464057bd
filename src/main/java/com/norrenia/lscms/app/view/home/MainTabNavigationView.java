/*
 * A horizontal bar that builds one equal-width child per BottomItemData. refresh repaints the
 * icons and title colours from the selected index and the current selected colour. Taps on a
 * child, and direct calls to updateSelectedItem, set the index and report the child view and its
 * position to the listener; a theme change only changes the colour. setBottomItems must come
 * first, since any selection outside the item range is ignored.
 */
package com.norrenia.lscms.app.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrenia.core.common.entity.LocalThemeConfig;
import com.norrenia.lscms.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom navigation: one icon and title per item; selecting an item tells the listener.
 */
public class MainTabNavigationView extends LinearLayout {

    private final List<BottomItemData> items = new ArrayList<>();
    private BotNavClickListener listener;
    /**
     * -1 means no item is selected, so refresh draws every item unselected.
     */
    private int selected = -1;
    private int selectedColor;

    public MainTabNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Starting colour for the selected title until a theme supplies one.
        selectedColor = getResources().getColor(R.color.tab_text_selected);
    }

    public void setBotNavClickListener(BotNavClickListener listener) {
        this.listener = listener;
    }

    public void setBottomItems(List<BottomItemData> bottomItems) {
        // The old children and items are cleared before the new ones are built, so child i always
        // matches item i, which refresh relies on. The selected index is kept, so after a shorter
        // list it may point past the end, and then no item shows as selected.
        removeAllViews();
        items.clear();
        items.addAll(bottomItems);
        for (int i = 0; i < items.size(); i++) {
            LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            // Child 0 of each item is the icon and child 1 the title; refresh finds them by these
            // indexes.
            itemView.addView(new ImageView(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(getContext());
            title.setText(items.get(i).title);
            title.setGravity(Gravity.CENTER);
            itemView.addView(title);
            final int position = i;
            itemView.setOnClickListener(v -> updateSelectedItem(position));
            // Width 0 with weight 1 splits the bar evenly; four items each get a quarter.
            addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        refresh();
    }

    /**
     * Marks the item selected and tells the listener, also when it was selected already.
     */
    public void updateSelectedItem(int position) {
        // An index outside the list is ignored, with no refresh and no callback.
        if (position < 0 || position >= items.size()) {
            return;
        }
        selected = position;
        refresh();
        if (listener != null) {
            listener.onBotItemClicked(getChildAt(position), position);
        }
    }

    /**
     * A theme with a top colour gives the selected title that colour.
     */
    public void themeConfigChanged(LocalThemeConfig config) {
        // A topBgColor of 0 counts as unset and falls back to the resource colour.
        selectedColor = config.topBgColor != 0 ? config.topBgColor : getResources().getColor(R.color.tab_text_selected);
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < items.size(); i++) {
            LinearLayout itemView = (LinearLayout) getChildAt(i);
            boolean isSelected = i == selected;
            ((ImageView) itemView.getChildAt(0)).setImageResource(isSelected ? items.get(i).selectedIcon : items.get(i).unselectedIcon);
            ((TextView) itemView.getChildAt(1)).setTextColor(isSelected ? selectedColor : getResources().getColor(R.color.tab_text_normal));
            // The item's selected state is set as well, so state-dependent drawables follow the
            // selection.
            itemView.setSelected(isSelected);
        }
    }

    public interface BotNavClickListener {
        void onBotItemClicked(View view, int position);
    }
}
