package com.norrenia.lscms.app.adapter;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norrenia.lscms.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveServiceRoomAdapterTest {

    private final LiveServiceRoomAdapter adapter = new LiveServiceRoomAdapter(RuntimeEnvironment.getApplication());
    private final View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.adapter_item_live_service, null);
    private final TextView day = row.findViewById(R.id.time_text_day);
    private final TextView hour = row.findViewById(R.id.time_text_hour);
    private final TextView minute = row.findViewById(R.id.time_text_minute);
    private final TextView second = row.findViewById(R.id.time_text_second);

    private String show(long millis) {
        adapter.parserTimeShow(millis, day, hour, minute, second);
        return day.getText() + " " + hour.getText() + minute.getText() + second.getText();
    }

    @Test
    public void theCountdownSplitsIntoPaddedDaysHoursMinutesAndSeconds() {
        assertEquals("01天 01小时01分01秒", show(90061000));
        assertEquals(View.VISIBLE, ((View) day.getParent()).getVisibility());

        // under a day the day part hides; parts below a second are dropped
        assertEquals("00天 23小时59分59秒", show(86399999));
        assertEquals(View.GONE, ((View) day.getParent()).getVisibility());
        assertEquals(View.VISIBLE, ((View) hour.getParent()).getVisibility());

        // at the end the time part hides and keeps its last text
        assertEquals("00天 23小时59分59秒", show(0));
        assertEquals(View.GONE, ((View) hour.getParent()).getVisibility());

        assertEquals("123天 00小时00分00秒", show(123L * 86400000));
        assertEquals("07", adapter.appendTwoStr("7"));
        assertEquals("123", adapter.appendTwoStr("123"));
    }
}
