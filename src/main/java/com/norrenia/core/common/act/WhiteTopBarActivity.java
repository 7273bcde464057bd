/*
 * Hosts one fragment under a layout with a back button, a title and a right-side text. The static
 * starters pack the fragment's class name, the title, the right text and the caller's extras into
 * the intent. onCreate reads them back and instantiates the fragment by name, with all of the
 * intent's extras as its arguments.
 */
package com.norrenia.core.common.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.norrenia.core.R;

/**
 * A white top bar (back, title, right text) over one fragment, named by class in the intent; the
 * intent's extras are the fragment's arguments.
 */
public class WhiteTopBarActivity extends AppCompatActivity {

    public static final String FRAGMENT_NAME = "WhiteTopBarActivity_fragment";
    public static final String TITLE = "WhiteTopBarActivity_title";
    public static final String RIGHT_TEXT = "WhiteTopBarActivity_right";

    public static void startAct(Context context, String fragmentName, String title, String rightText, Bundle bundle) {
        Intent intent = new Intent(context, WhiteTopBarActivity.class);
        if (bundle != null) {
            // The caller's bundle goes in first, so any of its keys named TITLE, RIGHT_TEXT or
            // FRAGMENT_NAME are overwritten by the values put after it.
            intent.putExtras(bundle);
        }
        intent.putExtra(TITLE, title);
        intent.putExtra(RIGHT_TEXT, rightText);
        intent.putExtra(FRAGMENT_NAME, fragmentName);
        start(context, intent);
    }

    public static void startAct(Context context, String fragmentName, String title) {
        // An empty right text is put, not null.
        startAct(context, fragmentName, title, "", null);
    }

    protected static void start(Context context, Intent intent) {
        // A context that is not an activity, such as the application, has no task to start into,
        // so the new-task flag is added there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startAct(Context context, String fragmentName, String title, String rightText) {
        startAct(context, fragmentName, title, rightText, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_top_bar);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.top_bar_title)).setText(intent.getStringExtra(TITLE));
        ((TextView) findViewById(R.id.top_bar_right)).setText(intent.getStringExtra(RIGHT_TEXT));
        // Back only finishes this activity.
        findViewById(R.id.top_bar_back).setOnClickListener(v -> finish());
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // give two.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), intent.getStringExtra(FRAGMENT_NAME));
            // The arguments also carry the title, right text and fragment name keys.
            fragment.setArguments(intent.getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();
        }
    }
}
