package com.norrenia.lscms.app.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrenia.core.common.act.WhiteTopBarActivity;

/**
 * The community's top-bar screen over one fragment.
 */
public class DzTopBarActivity extends WhiteTopBarActivity {

    public static final String TITLE_TYPE = "DzTopBarActivity_title_type";

    /**
     * The title, and the top bar's style (0 the plain one).
     */
    public static Bundle getTitleBundle(int titleType, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt(TITLE_TYPE, titleType);
        bundle.putString(TITLE, title);
        return bundle;
    }

    public static void start(Context context, String fragmentName, Intent intent) {
        start(context, intent.setClass(context, DzTopBarActivity.class).putExtra(FRAGMENT_NAME, fragmentName));
    }
}
