package com.ds.datacolleciton;

import android.util.Log;

import com.ds.datacolleciton.constant.Constants;

/**
 * Collects the app's usage events; they go to the log.
 */
public class DataCollectionManager {

    private static final DataCollectionManager instance = new DataCollectionManager();

    public static DataCollectionManager getDataCollection() {
        return instance;
    }

    /**
     * A news video started (finished FALSE) or played to its end (TRUE); duration in seconds.
     */
    public void newsVideoPlay(long userId, long newsId, String title, int duration, Constants.STATUS finished) {
        Log.i("DataCollection", "newsVideoPlay user=" + userId + " news=" + newsId + " title=" + title
                + " duration=" + duration + " finished=" + finished);
    }

    /**
     * The user left the app.
     */
    public void stopApp() {
        Log.i("DataCollection", "stopApp");
    }
}
