/*
 * This activity hosts any fragment, using a FrameLayout with a generated id as its content. On
 * first creation the FragmentFactory builds the fragment from its class name and gives it its
 * arguments. commitNow puts it in place before onCreate returns.
 */
package com.norrenia.liveshop.core.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Shows the fragment whose class name is the FRAGMENT extra, with the BUNDLE extra as its
 * arguments.
 */
public class ContainerActivity extends AppCompatActivity {
    public static final String FRAGMENT = "fragment";
    public static final String BUNDLE = "bundle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(FRAGMENT));
            fragment.setArguments(getIntent().getBundleExtra(BUNDLE));
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
        }
    }
}
