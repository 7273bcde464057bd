package com.norrenia.lscms.app.act;

import android.content.Context;
import android.content.Intent;

/**
 * The community lists' top-bar screen over one fragment.
 */
public class GanZiTopBarActivity extends DzTopBarActivity {

    public static void start(Context context, String fragmentName, Intent intent) {
        start(context, intent.setClass(context, GanZiTopBarActivity.class).putExtra(FRAGMENT_NAME, fragmentName));
    }
}
