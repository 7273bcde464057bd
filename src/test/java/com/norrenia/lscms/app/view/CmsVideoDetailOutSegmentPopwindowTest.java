/*
 * Plays videos inline in a list row and switches between a video's segments through a popup. Two
 * video contents in column 11 are seeded: 晚间新闻 with two segments and 航拍 with one. Wi-Fi is faked
 * as connected, and media info is registered for both URLs so playback can start. The test checks
 * that a single-segment row shows no segment control. It checks that choosing a segment loads that
 * URL into the activity's player inside the row and moves the marker. It also checks that starting
 * another row hides the first row's control.
 */
package com.norrenia.lscms.app.view;

import static com.norrenia.lscms.app.CmsTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrenia.liveshop.LiveShopTestServer;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.act.MainTabActivity;
import com.norrenia.lscms.app.act.MainTabTestServer;
import com.norrenia.videoijkplayer.media.IjkVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CmsVideoDetailOutSegmentPopwindowTest {

    /**
     * A fresh server for each test instance.
     */
    private final MainTabTestServer server = new MainTabTestServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the segment popup, finds its list, and idles the main looper so the rows are bound
     * before they are read.
     */
    private static RecyclerView segments(View control) {
        control.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.recycler_dialog_related_video);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Scrolls the row into view and returns the parent of the view showing the title. It can be
     * called again to get the row's current view after the list rebinds.
     */
    private static View row(ListView list, int position, String title) {
        list.setSelection(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (View) LiveShopTestServer.withText(list, title).getParent();
    }

    @Test
    public void aVideoRowWithSegmentsPlaysTheChosenOneInItsPlayer() throws Exception {
        JsonObject video = server.content(1104, 11, "video", "晚间新闻");
        video.addProperty("url", "http://v/1.mp4");
        JsonObject single = server.content(1105, 11, "video", "航拍");
        single.addProperty("url", "http://v/1.mp4");
        single.add("videos", JsonParser.parseString("[{\"title\":\"全集\",\"url\":\"http://v/1.mp4\"}]"));
        // The two segments differ in URL, so a switch is visible in the player's URL.
        video.add("videos", JsonParser.parseString(
                "[{\"title\":\"上集\",\"url\":\"http://v/1.mp4\",\"duration\":600},{\"title\":\"下集\",\"url\":\"http://v/2.mp4\",\"duration\":0}]"));
        MainTabActivity activity = server.startMain();
        // Reports a connected Wi-Fi network as the active one.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (String url : new String[]{"http://v/1.mp4", "http://v/2.mp4"}) {
            // Robolectric's media player shadow needs media info for each data source it is given;
            // both URLs get 60000 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // The list sits in the home tab's first child fragment, two levels down in its root view.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0).getView()).getChildAt(0)).getChildAt(0);
        // The two seeded videos are at positions 3 and 4 of the five rows.
        waitFor(() -> list.getCount() == 5);
        View one = row(list, 4, "航拍");
        // one video: no segments to choose
        one.findViewById(R.id.item_video_mark).performClick();
        // Waits for the row's cover view to be hidden after the tap.
        waitFor(() -> one.findViewById(R.id.forground_bank).getVisibility() == View.GONE);
        assertEquals(View.GONE, one.findViewById(R.id.video_segments).getVisibility());

        View row = row(list, 3, "晚间新闻");
        row.findViewById(R.id.item_video_mark).performClick();
        View control = row.findViewById(R.id.video_segments);
        // The control appears only after playback starts for a video with more than one segment.
        waitFor(() -> control.getVisibility() == View.VISIBLE);
        RecyclerView segments = segments(control);
        assertEquals(2, segments.getChildCount());
        // The segment now playing is marked.
        assertEquals(View.VISIBLE, segments.getChildAt(0).findViewById(R.id.iv_video_segment_item_state).getVisibility());
        segments.getChildAt(1).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("http://v/2.mp4", LiveShopTestServer.find(activity.getVideoPlayer(), IjkVideoView.class).getUrl());
        // The shared player is moved into the row's video container.
        assertEquals(row.findViewById(R.id.video_container), activity.getVideoPlayer().getParent());

        segments = segments(control);
        // The marker moves to the chosen second segment.
        assertEquals(View.INVISIBLE, segments.getChildAt(0).findViewById(R.id.iv_video_segment_item_state).getVisibility());
        assertEquals(View.VISIBLE, segments.getChildAt(1).findViewById(R.id.iv_video_segment_item_state).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // another row plays: this one drops its segments
        View other = row(list, 4, "航拍");
        other.findViewById(R.id.item_video_mark).performClick();
        waitFor(() -> other.findViewById(R.id.forground_bank).getVisibility() == View.GONE);
        // Looks up the first row afresh, since its view may have been rebound.
        assertEquals(View.GONE, row(list, 3, "晚间新闻").findViewById(R.id.video_segments).getVisibility());
    }
}
