/*
 * Data for one bottom tab, fixed once built through its Builder. MainTabNavigationView, in the
 * same package, reads the fields directly.
 */
package com.norrenia.lscms.app.view.home;

import android.content.Context;

/**
 * One item of the bottom navigation: its title and its selected and unselected icons.
 */
public class BottomItemData {

    /**
     * Drawable resource ids; an icon that was never set stays 0.
     */
    final int selectedIcon;
    final int unselectedIcon;
    final String title;

    private BottomItemData(Builder builder) {
        selectedIcon = builder.selectedIcon;
        unselectedIcon = builder.unselectedIcon;
        title = builder.title;
    }

    /**
     * Each setter returns the builder for chaining. create copies the current values, so one
     * builder can make several items.
     */
    public static class Builder {
        private int selectedIcon;
        private int unselectedIcon;
        private String title;

        public Builder(Context context) {
        }

        public Builder setDefaultSelectedIcon(int resId) {
            selectedIcon = resId;
            return this;
        }

        public Builder setDefaultUnselectedIcon(int resId) {
            unselectedIcon = resId;
            return this;
        }

        public Builder setItemTitle(String title) {
            this.title = title;
            return this;
        }

        public BottomItemData create() {
            return new BottomItemData(this);
        }
    }
}
