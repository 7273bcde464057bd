package com.norrenia.lscms.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.model.ContentCmsInfoEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CmsVideoDetailOutSegmentPopwindowTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheSegmentsUnderTheAnchorPassesARowAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CmsVideoDetailOutSegmentPopwindow window = new CmsVideoDetailOutSegmentPopwindow(activity);
        List<Object> clicks = new ArrayList<>();
        window.setListener((position, item) -> {
            clicks.add(position);
            clicks.add(item);
        });
        List<ContentCmsInfoEntry.VideosBean> videos = new Gson().fromJson(
                "[{\"title\":\"第1集\",\"duration\":125,\"coverUrl\":\"\",\"play\":true},{\"title\":\"第2集\",\"duration\":0}]",
                new TypeToken<List<ContentCmsInfoEntry.VideosBean>>() {
                }.getType());
        window.updateData(videos);
        window.show(activity.findViewById(android.R.id.content));
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.recycler_dialog_related_video);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("第1集", text(first, R.id.iv_video_segment_item_title));
        assertEquals("02:05", text(first, R.id.iv_video_segment_item_time));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_video_segment_item_state).getVisibility());
        assertEquals("第2集", text(second, R.id.iv_video_segment_item_title));
        assertEquals(View.GONE, second.findViewById(R.id.iv_video_segment_item_time).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.iv_video_segment_item_state).getVisibility());

        second.performClick();
        assertEquals(1, clicks.get(0));
        assertSame(videos.get(1), clicks.get(1));

        popup.getContentView().findViewById(R.id.iv_look_more_close).performClick();
        assertFalse(popup.isShowing());
    }
}
