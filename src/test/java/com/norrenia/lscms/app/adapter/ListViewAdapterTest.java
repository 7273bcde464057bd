/*
 * Checks that ListViewAdapter builds a distinct row for each content type. Column 12 holds ten
 * contents, one per type, with ids 1200 to 1209 in the order of the types array. Columns 4 and 6
 * feed the hot-video and dynamic rows. Page 1 of column 12 is bound inside a
 * LiveTvFragmentActivity. Each row comes from getView with no recycled view and is inspected
 * directly, without a layout pass. Clicks then check the detail urls that are started, and
 * playback in place on Wi-Fi, which ends with stopPlay.
 */
package com.norrenia.lscms.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.CmsTestServer;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.act.LiveTvFragmentActivity;
import com.norrenia.lscms.app.business.ContentCmsApi;
import com.norrenia.lscms.app.model.ContentCmsEntry;
import com.norrenia.lzcms.liveroom.fragment.BaseAndroidWebFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListViewAdapterTest {

    private final CmsTestServer server = new CmsTestServer();

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachRowTypeOpensDetailsAndPlaysAVideoInPlace() throws Exception {
        // Column 4 ("rmsp") and column 6 ("dynamic") are not the listed column. Their own contents
        // appear inside the hot_video and dynamic rows, as the child counts below show.
        server.column(server.columns(), 12, "home-news", "要闻", null, 0);
        server.column(server.columns(), 4, "rmsp", "热门视频", null, 1);
        server.column(server.columns(), 6, "dynamic", "服务", null, 2);
        String[] types = {"news", "video", "pictures", "ad", "show", "activity", "special", "interactive", "hot_video", "dynamic"};
        // Index i gives content id 1200 + i, and row i shows it. For example, "show" at index 4 is
        // content 1204 and row 4.
        for (int i = 0; i < types.length; i++) {
            JsonObject content = server.content(1200 + i, 12, types[i], types[i] + "标题");
            // Every content gets the same two thumbnail paths.
            content.add("thumbnail_urls", JsonParser.parseString("[\"/a.png\",\"/b.png\"]"));
        }
        // Contents are stored in the order added, so element 1 is the "video" content 1201. It is
        // marked as holding a 125-second video at a fixed url.
        server.data.getAsJsonObject("cms").getAsJsonArray("contents").get(1).getAsJsonObject().addProperty("contain_video", true);
        server.data.getAsJsonObject("cms").getAsJsonArray("contents").get(1).getAsJsonObject().addProperty("video_duration", 125);
        server.data.getAsJsonObject("cms").getAsJsonArray("contents").get(1).getAsJsonObject().addProperty("url", "http://v/1201.mp4");
        // Element 4 is the "show" content 1204; its live_info title replaces the content title in
        // the row.
        server.data.getAsJsonObject("cms").getAsJsonArray("contents").get(4).getAsJsonObject()
                .add("live_info", JsonParser.parseString("{\"title\":\"直播中\",\"state\":2}"));
        server.content(401, 4, "video", "热门一");
        server.content(402, 4, "video", "热门二");
        server.content(601, 6, "link", "水费");
        server.content(602, 6, "link", "电费");
        server.start();

        // The activity hosts an empty Fragment, so the only list on screen is the one built here.
        // The activity also owns the video player that the video row borrows.
        LiveTvFragmentActivity activity = Robolectric.buildActivity(LiveTvFragmentActivity.class,
                new Intent().putExtra(WhiteTopBarActivity.FRAGMENT_NAME, androidx.fragment.app.Fragment.class.getName())).setup().get();
        ListView list = new ListView(activity);
        ListViewAdapter adapter = new ListViewAdapter(activity);
        list.setAdapter(adapter);
        adapter.update(new ArrayList<>(new ContentCmsApi(activity).getContentEntry(12, 1)), false);
        // getView is called with a null convertView for every position, so each row is a freshly
        // inflated view.
        View[] rows = new View[adapter.getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = adapter.getView(i, null, list);
        }
        assertEquals("news标题", text(rows[0], R.id.news_list_item_title));
        // 125 seconds is 2 minutes and 5 seconds, shown zero-padded as 02:05.
        assertEquals("02:05", text(rows[1], R.id.text_video_duration));
        // The pictures row's image strip has three slots for two thumbnail urls, and the third
        // slot is tagged with position -1.
        assertEquals(3, ((ViewGroup) ((ViewGroup) rows[2].findViewById(R.id.news_list_iamgelayout)).getChildAt(0)).getChildCount());
        assertEquals(-1, ((ViewGroup) ((ViewGroup) rows[2].findViewById(R.id.news_list_iamgelayout)).getChildAt(0)).getChildAt(2).getTag(R.id.tag_hedlinegroup_pos));
        assertEquals("ad标题", text(rows[3], R.id.news_list_item_title));
        assertEquals("直播中", text(rows[4], R.id.news_list_item_title));
        assertEquals("activity标题", text(rows[5], R.id.news_list_item_title));
        assertEquals("special标题", text(rows[6], R.id.news_list_item_title));
        // Each of these rows lists its source column's two contents: 401 and 402 for hot videos,
        // 601 and 602 for dynamic.
        assertEquals(2, ((LinearLayout) rows[8].findViewById(R.id.hsv_vdieo_content)).getChildCount());
        assertEquals(2, ((LinearLayout) rows[9].findViewById(R.id.hsv_content)).getChildCount());

        // the live row's button and a hot video open their details
        rows[4].findViewById(R.id.more_info_btn).performClick();
        // The detail url is the session's mobile web url plus "/contents/" plus the content id,
        // here 1204 for the live row.
        assertEquals(App.getInstance().getmSession().getMobileWebUrl() + "/contents/1204",
                shadowOf(activity).getNextStartedActivity().getStringExtra(BaseAndroidWebFragment.WEB_URL));
        ((ViewGroup) rows[8].findViewById(R.id.hsv_vdieo_content)).getChildAt(1).performClick();
        // The second hot-video child is content 402, the second content added to column 4.
        assertEquals(App.getInstance().getmSession().getMobileWebUrl() + "/contents/402",
                shadowOf(activity).getNextStartedActivity().getStringExtra(BaseAndroidWebFragment.WEB_URL));

        // on Wi-Fi the video row plays its detail's url in place of its cover
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Registering media info (60000 ms long, no prepare delay) lets the shadow player prepare
        // that url instead of failing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse("http://v/1201.mp4")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        rows[1].findViewById(R.id.item_video_mark).performClick();
        // Playback starts asynchronously, so the test polls until the adapter reports row 1 as
        // playing.
        CmsTestServer.waitFor(() -> adapter.getPlayVideoIndex() == 1);
        // The activity's single player view is moved into the row's video_container, and the
        // foreground cover hides.
        assertSame(activity.getVideoPlayer(), ((ViewGroup) rows[1].findViewById(R.id.video_container)).getChildAt(0));
        assertEquals(View.GONE, rows[1].findViewById(R.id.forground_bank).getVisibility());

        // stopPlay brings back the cover and detaches the player from the row, leaving it without
        // a parent.
        adapter.stopPlay();
        assertEquals(View.VISIBLE, rows[1].findViewById(R.id.forground_bank).getVisibility());
        assertEquals(null, activity.getVideoPlayer().getParent());
    }
}
