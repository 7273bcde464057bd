/*
 * Lets data binding create this module's bindings. getDataBinder reads the root view's tag, a
 * string of the form "layout/<name>_0", and builds the matching Impl class; convertBrIdToString
 * maps BR ids back to their names. The layoutId argument is not consulted, so the tag alone picks
 * the binding.
 */
package com.norrenia.liveshop;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norrenia.liveshop.databinding.ActivityLiveRoomBindingImpl;
import com.norrenia.liveshop.databinding.DialogCommodityListBindingImpl;
import com.norrenia.liveshop.databinding.FragmentAllCategoryBindingImpl;
import com.norrenia.liveshop.databinding.FragmentMainListBindingImpl;
import com.norrenia.liveshop.databinding.FragmentOneCategoryLivesBindingImpl;
import com.norrenia.liveshop.databinding.ItemAllCategoryBindingImpl;
import com.norrenia.liveshop.databinding.ItemCommodityListBindingImpl;
import com.norrenia.liveshop.databinding.ItemLiveRoomMessgeBindingImpl;
import com.norrenia.liveshop.databinding.ItemLiveRoomQuickwordsBindingImpl;
import com.norrenia.liveshop.databinding.ItemMainLiveBackBindingImpl;
import com.norrenia.liveshop.databinding.ItemMainNotEndingBindingImpl;

/**
 * Maps each binding layout of the module, by the tag of its root, to its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Indexed by BR id, so the order must match the constants in BR: index 6 is "viewModel"
     * because BR.viewModel is 6.
     */
    private static final String[] BR_NAMES = {"_all", "liveBackAdapter", "messageAdapter", "notEndingAdapter",
            "quickWordsAdapter", "recommendAdapter", "viewModel"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // A view without a string tag starting with "layout/" gets null instead of an exception.
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            return null;
        }
        switch ((String) tag) {
            case "layout/activity_live_room_0":
                return new ActivityLiveRoomBindingImpl(component, view);
            case "layout/dialog_commodity_list_0":
                return new DialogCommodityListBindingImpl(component, view);
            case "layout/fragment_all_category_0":
                return new FragmentAllCategoryBindingImpl(component, view);
            case "layout/fragment_main_list_0":
                return new FragmentMainListBindingImpl(component, view);
            case "layout/fragment_one_category_lives_0":
                return new FragmentOneCategoryLivesBindingImpl(component, view);
            case "layout/item_all_category_0":
                return new ItemAllCategoryBindingImpl(component, view);
            case "layout/item_commodity_list_0":
                return new ItemCommodityListBindingImpl(component, view);
            case "layout/item_live_room_messge_0":
                return new ItemLiveRoomMessgeBindingImpl(component, view);
            case "layout/item_live_room_quickwords_0":
                return new ItemLiveRoomQuickwordsBindingImpl(component, view);
            case "layout/item_main_live_back_0":
                return new ItemMainLiveBackBindingImpl(component, view);
            case "layout/item_main_not_ending_0":
                return new ItemMainNotEndingBindingImpl(component, view);
        }
        // A "layout/" tag that matches none of the cases is treated as an error rather than given
        // null.
        throw new IllegalArgumentException("The tag for " + view + " is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // With several root views only the first root's tag counts; a null or empty array gives
        // null.
        return views == null || views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // Returns 0 whatever the tag; no layout id is looked up.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Ids outside 0 to 6, such as 7 or -1, give null instead of an index exception.
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
