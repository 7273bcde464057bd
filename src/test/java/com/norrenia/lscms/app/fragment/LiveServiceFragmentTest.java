package com.norrenia.lscms.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrenia.lscms.app.CmsTestServer;
import com.norrenia.lscms.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveServiceFragmentTest {

    private final CmsTestServer server = new CmsTestServer();
    private final JsonArray rooms = new JsonArray();
    private final long now = System.currentTimeMillis() / 1000;

    @After
    public void tearDown() {
        server.stop();
    }

    private void room(String title, int state, boolean password, int price, long roomTime, long planStartTime) {
        JsonObject room = new JsonObject();
        room.addProperty("title", title);
        room.addProperty("state", state);
        room.addProperty("password", password);
        room.addProperty("price", price);
        room.addProperty("current_visitor_count", rooms.size() + 10);
        room.addProperty("room_time", roomTime);
        room.addProperty("plan_start_time", planStartTime);
        room.addProperty("cover_url", "");
        rooms.add(room);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertRow(View row, String title, String visitors, String ago, int stateIcon, int pay, int lock, int countdown) {
        assertEquals(title, text(row, R.id.item_live_info_text));
        assertEquals(visitors, text(row, R.id.item_user_num_text));
        assertEquals(ago, text(row, R.id.item_time_text));
        assertEquals(stateIcon, shadowOf(((ImageView) row.findViewById(R.id.item_live_type_text)).getDrawable()).getCreatedFromResId());
        assertEquals(pay, row.findViewById(R.id.item_live_type_pay).getVisibility());
        assertEquals(lock, row.findViewById(R.id.center_password_image).getVisibility());
        assertEquals(lock, row.findViewById(R.id.room_bkg_blurring).getVisibility());
        assertEquals(countdown, row.findViewById(R.id.item_yugao_layout).getVisibility());
    }

    @Test
    public void listsTheServersRoomsWithStateLockPayAndARunningCountdown() throws Exception {
        room("在线问诊", 2, true, 0, now - 5, 0);
        room("装修讲堂预告", 1, false, 500, now - 150, now + 90061 + 30);
        room("已过时的预告", 1, false, 0, now - 3 * 3600, now - 60);
        room("政策解读回放", 3, true, 300, now - 2 * 86400, 0);
        server.data.add("liveservice", new JsonObject());
        server.data.getAsJsonObject("liveservice").add("rooms", rooms);
        server.start();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiveServiceFragment()).commitNow();
        ListView listView = findList(activity.findViewById(android.R.id.content));
        CmsTestServer.waitFor(() -> listView.getAdapter().getCount() == 4);

        View[] rows = new View[4];
        for (int i = 0; i < 4; i++) {
            rows[i] = listView.getAdapter().getView(i, null, listView);
        }
        assertRow(rows[0], "在线问诊", "10人参与", "刚刚", R.drawable.icon_living_on, View.GONE, View.VISIBLE, View.GONE);
        assertRow(rows[1], "装修讲堂预告", "11人参与", "2分钟前", R.drawable.icon_live_no_start, View.VISIBLE, View.GONE, View.VISIBLE);
        assertRow(rows[2], "已过时的预告", "12人参与", "3小时前", R.drawable.icon_live_no_start, View.GONE, View.GONE, View.GONE);
        assertRow(rows[3], "政策解读回放", "13人参与", "2天前", R.drawable.icon_back_live, View.GONE, View.VISIBLE, View.GONE);

        assertEquals("01天", text(rows[1], R.id.time_text_day));
        assertEquals("01小时", text(rows[1], R.id.time_text_hour));
        assertEquals("01分", text(rows[1], R.id.time_text_minute));
        int seconds = Integer.parseInt(text(rows[1], R.id.time_text_second).replace("秒", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(String.format("%02d秒", seconds - 1), text(rows[1], R.id.time_text_second));
    }

    private static ListView findList(View view) {
        ListView found = view instanceof ListView ? (ListView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = findList(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }
}
