package com.norrenia.core.common.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * One fragment, named by class in the intent, over the whole window with no bar of its own; the
 * intent's extras are the fragment's arguments.
 */
public class DefaultFragmentActivity extends AppCompatActivity {

    public static final String FRAGMENT_NAME = "com.norrenia.lzcms.liveroom.DefaultFragmentActivity_fragment";
    /** The one long argument of start(context, fragmentName, long). */
    public static final String FRAGMENT_PRRAM = "com.norrenia.lzcms.liveroom.DefaultFragmentActivity_fragment_PRRAM";

    public static void start(Context context, String fragmentName, Bundle bundle) {
        Intent intent = new Intent(context, DefaultFragmentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(FRAGMENT_NAME, fragmentName);
        WhiteTopBarActivity.start(context, intent);
    }

    public static void start(Context context, String fragmentName, long param) {
        Bundle bundle = new Bundle();
        bundle.putLong(FRAGMENT_PRRAM, param);
        start(context, fragmentName, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(FRAGMENT_NAME));
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }
}
