/*
 * Builds a fixed data set for the main tab screen and starts that screen under Robolectric. The
 * constructor fills the column tree, the contents tied to columns by id, the app block with ads,
 * update and push, and the community columns. startMain starts the server before building each
 * activity. tapHomeContent reaches the list through the built view tree and taps a row. stop
 * closes every recorded screen before stopping the server.
 */
package com.norrenia.lscms.app.act;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrenia.lscms.app.CmsTestServer;
import com.norrenia.lscms.app.fragment.ImportNewsFragment;
import com.norrenia.lscms.app.model.ContentCmsEntry;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's data on the server stand-in: the home, "tv" and services columns, ads, update
 * and push; the app started on it.
 */
public class MainTabTestServer extends CmsTestServer {

    /**
     * Holds every activity controller whose screen stop must tear down; it is public so tests that
     * build MainTabActivity themselves can add theirs.
     */
    public final List<ActivityController<MainTabActivity>> screens = new ArrayList<>();

    public MainTabTestServer() {
        JsonArray columns = columns();
        JsonObject home = column(columns, 1, "home", "首页", null, 0);
        home.addProperty("key", "news");
        // The home column gets one child list with id 11, and the contents 1101 to 1103 below pass
        // 11 as their second argument.
        column(home.getAsJsonArray("dlist"), 11, "daocheng-list", "道成新闻", null, 0).addProperty("key", "news");
        JsonObject tv = column(columns, 5, "tv", "看电视", null, 1);
        tv.addProperty("key", "parent_column");
        String[] keys = {"radio", "tv", "zhuanti"};
        for (int i = 0; i < keys.length; i++) {
            // Ids and the last argument run in opposite directions: radio gets 51 and 2, tv gets
            // 52 and 1, zhuanti gets 53 and 0.
            column(tv.getAsJsonArray("dlist"), 51 + i, keys[i] + "-col", "频道" + i, null, 2 - i).addProperty("key", keys[i]);
        }
        column(columns, 7, "daochengapp", "daochengapp", null, 3);
        column(columns, 6, "wodefuwu", "我的服务", null, 2).addProperty("key", "news");
        content(1101, 11, "news", "公园开放");
        content(1102, 11, "news", "暴雨预警");
        content(1103, 11, "news", "南环路封闭");
        JsonObject radio = content(5101, 51, "news", "交通广播");
        radio.addProperty("url", "http://127.0.0.1:1/fm.mp3");
        radio.addProperty("summary", "FM98.6");
        content(6001, 6, "link", "社保查询");
        content(6002, 6, "link", "公积金");
        content(9001, 0, "ad", "新春活动");
        data.add("app", JsonParser.parseString("{\"ads\":{\"pop\":{\"id\":9001,\"adid\":2,\"picture_url\":\"\",\"link_url\":\"http://ad/9001\",\"duration\":3}},"
                + "\"update\":{\"version_code\":2,\"apk_url\":\"http://apk\",\"update_message\":\"修复问题\"},\"push\":{\"unread\":2},\"tasks\":{}}"));
        data.getAsJsonObject("community").add("columns", JsonParser.parseString("[{\"id\":51,\"name\":\"爆料\",\"type\":1},{\"id\":53,\"name\":\"投票\",\"type\":3,\"url\":\"http://vote\"}]"));
    }

    /**
     * Taps the home list's row of content id, once the list shows it.
     */
    public void tapHomeContent(MainTabActivity main, long id) throws Exception {
        // Assumes the home news fragment is the first fragment and that its first child page holds
        // the list two view levels down, as the casts require.
        ImportNewsFragment news = (ImportNewsFragment) main.getSupportFragmentManager().getFragments().get(0);
        View page = news.getChildFragmentManager().getFragments().get(0).getView();
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) page).getChildAt(0)).getChildAt(0);
        // A one-slot array, because the lambda below can only capture effectively final locals; -1
        // means no match yet.
        int[] row = {-1};
        waitFor(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                // Each pass rescans every row and keeps the last matching index.
                row[0] = ((ContentCmsEntry) list.getItemAtPosition(i)).getId() == id ? i : row[0];
            }
            return row[0] >= 0;
        });
        shadowOf(list).performItemClick(row[0]);
    }

    public MainTabActivity startMain() throws Exception {
        start();
        // setup runs create through resume, and the controller is recorded so stop can end it.
        screens.add(Robolectric.buildActivity(MainTabActivity.class).setup());
        return screens.get(screens.size() - 1).get();
    }

    /**
     * Closes the screens started, so their bus and broadcast listeners end with the test.
     */
    @Override
    public void stop() {
        for (ActivityController<MainTabActivity> screen : screens) {
            screen.get().finish();
            // The lifecycle is driven down after finish so each screen reaches destroy before the
            // server stops.
            screen.pause().stop().destroy();
        }
        super.stop();
    }
}
