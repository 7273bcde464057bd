/*
 * Checks two parts of LiveServiceRoomAdapter. The first is the countdown: parserTimeShow splits a
 * millisecond span into day, hour, minute and second texts in an inflated
 * adapter_item_live_service row and hides parts of it. The second is appendTwoStr's zero padding.
 * A last test shows that each password-protected room redraws only its own blur view once its
 * cover load ends.
 */
package com.norrenia.lscms.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.model.LiveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LiveServiceRoomAdapterTest {

    private final LiveServiceRoomAdapter adapter = new LiveServiceRoomAdapter(RuntimeEnvironment.getApplication());
    /**
     * The row is inflated without a parent only to supply the four TextViews and their parent
     * containers, whose visibility is asserted.
     */
    private final View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.adapter_item_live_service, null);
    private final TextView day = row.findViewById(R.id.time_text_day);
    private final TextView hour = row.findViewById(R.id.time_text_hour);
    private final TextView minute = row.findViewById(R.id.time_text_minute);
    private final TextView second = row.findViewById(R.id.time_text_second);

    /**
     * Joins day, a space, then hour, minute and second texts, so a whole reading compares as one
     * string.
     */
    private String show(long millis) {
        adapter.parserTimeShow(millis, day, hour, minute, second);
        return day.getText() + " " + hour.getText() + minute.getText() + second.getText();
    }

    @Test
    public void theCountdownSplitsIntoPaddedDaysHoursMinutesAndSeconds() {
        // 90061000 ms is 86400000 (1 day) + 3600000 (1 hour) + 60000 (1 minute) + 1000 (1 second).
        assertEquals("01天 01小时01分01秒", show(90061000));
        assertEquals(View.VISIBLE, ((View) day.getParent()).getVisibility());

        // under a day the day part hides; parts below a second are dropped
        assertEquals("00天 23小时59分59秒", show(86399999));
        // 86399999 ms is 1 ms short of a day: 23 h 59 m 59.999 s, shown as 59 seconds. With no
        // whole day, the day container hides.
        assertEquals(View.GONE, ((View) day.getParent()).getVisibility());
        assertEquals(View.VISIBLE, ((View) hour.getParent()).getVisibility());

        // at the end the time part hides and keeps its last text
        assertEquals("00天 23小时59分59秒", show(0));
        // A zero span hides the hour container and leaves every text as the previous call set it.
        assertEquals(View.GONE, ((View) hour.getParent()).getVisibility());

        // Days are not capped at two digits: 123 days shows as "123".
        assertEquals("123天 00小时00分00秒", show(123L * 86400000));
        // One character is padded to two with a leading zero; three characters pass through
        // unchanged.
        assertEquals("07", adapter.appendTwoStr("7"));
        assertEquals("123", adapter.appendTwoStr("123"));
    }

    @Test
    public void eachPasswordRoomRedrawsItsOwnBlurOnceItsCoverIsDone() {
        // Two rooms, both password-protected, so both rows draw a blurred background.
        adapter.update(Arrays.asList(new Gson().fromJson("[{\"password\":true},{\"password\":true}]", LiveInfo[].class)));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        ShadowView first = shadowOf((View) adapter.getView(0, null, list).findViewById(R.id.room_bkg_blurring));
        View second = adapter.getView(1, null, list);
        // Clearing the flag after binding means only redraws made after the cover loads count.
        first.clearWasInvalidated();
        // Advancing the main looper 100 ms lets the queued cover loads finish and post their
        // redraws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(first.wasInvalidated());

        // a later load of the second row redraws no other row
        first.clearWasInvalidated();
        // Rebinding row 1 onto its own view starts a new load for that row only.
        adapter.getView(1, second, list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The first row's blur must stay untouched by the second row's load.
        assertFalse(first.wasInvalidated());
    }
}
