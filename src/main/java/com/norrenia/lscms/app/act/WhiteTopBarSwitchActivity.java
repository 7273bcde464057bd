/*
 * Builds one tab label for each string passed in the intent and hosts a fragment whose class name
 * also comes from the intent. Choosing a tab recolors the labels and makes a new fragment instance
 * through the fragment factory, with the tab index as its argument. It then replaces the
 * container's content synchronously, so each switch drops the previous fragment and its state.
 */
package com.norrenia.lscms.app.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.norrenia.lscms.app.R;

import java.util.ArrayList;

/**
 * A white top bar whose tabs switch one fragment, named by class; the fragment gets the chosen
 * tab's index under KEY_INDEX.
 */
public class WhiteTopBarSwitchActivity extends AppCompatActivity {

    /**
     * Public so the hosted fragment can read its index from its arguments with the same key.
     */
    public static final String KEY_INDEX = "WhiteTopBarSwitchActivity_index";
    private static final String KEY_FRAGMENT = "WhiteTopBarSwitchActivity_fragment";
    private static final String KEY_TABS = "WhiteTopBarSwitchActivity_tabs";

    /**
     * fragmentName must name a Fragment class this activity's class loader can load; index is the
     * tab selected first.
     */
    public static void start(Context context, String fragmentName, ArrayList<String> tabs, int index, String rightText) {
        Intent intent = new Intent(context, WhiteTopBarSwitchActivity.class);
        intent.putExtra(KEY_FRAGMENT, fragmentName);
        intent.putStringArrayListExtra(KEY_TABS, tabs);
        intent.putExtra(KEY_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_white_top_bar_switch);
        findViewById(R.id.switch_bar_back).setOnClickListener(v -> finish());
        LinearLayout tabsView = findViewById(R.id.switch_bar_tabs);
        ArrayList<String> tabs = getIntent().getStringArrayListExtra(KEY_TABS);
        // A missing tab list leaves the bar empty, but select below still creates the fragment.
        for (int i = 0; tabs != null && i < tabs.size(); i++) {
            TextView tab = new TextView(this);
            tab.setText(tabs.get(i));
            tab.setPadding(24, 0, 24, 0);
            // Copied to a final local because the lambda can only capture an effectively final
            // value.
            final int index = i;
            tab.setOnClickListener(v -> select(index));
            tabsView.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Without an index extra, tab 0 is selected. An index out of range colors no tab but is
        // still passed to the fragment.
        select(getIntent().getIntExtra(KEY_INDEX, 0));
    }

    private void select(int index) {
        ViewGroup tabsView = findViewById(R.id.switch_bar_tabs);
        for (int i = 0; i < tabsView.getChildCount(); i++) {
            ((TextView) tabsView.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.tab_text_selected : R.color.tab_text_normal));
        }
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), getIntent().getStringExtra(KEY_FRAGMENT));
        Bundle args = new Bundle();
        args.putInt(KEY_INDEX, index);
        fragment.setArguments(args);
        // commitNow applies the replace before returning, so the new fragment is attached by the
        // time select ends.
        getSupportFragmentManager().beginTransaction().replace(R.id.switch_fragment_container, fragment).commitNow();
    }
}
