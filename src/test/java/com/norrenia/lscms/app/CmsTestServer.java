/*
 * Keeps a JSON tree that a StubServer serves, plus helpers that add CMS columns and contents to
 * it. start() builds the server over that tree and publishes its URL in the lscms.server.url
 * property. It then re-initialises the app session and the YZApp module and waits until the
 * session reports success; stop() shuts the server down and clears the property. waitFor is the
 * polling helper the tests share.
 */
package com.norrenia.lscms.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrenia.stubserver.StubServer;
import com.norrenia.youzhanshop.YZApp;

import java.util.function.BooleanSupplier;

/**
 * The CMS and community tests' server stand-in: data built here, the app pointed at it and its
 * session started again.
 */
public class CmsTestServer {

    /**
     * Defaults: mini-program username gh_1, empty CMS columns and contents, and an empty community
     * section.
     */
    public final JsonObject data = JsonParser.parseString("{\"cms\":{\"settings\":{\"wechat_mini_program_username\":\"gh_1\"},"
            + "\"columns\":[],\"contents\":[]},\"community\":{\"columns\":[],\"activities\":[]}}").getAsJsonObject();
    public StubServer server;

    /**
     * Adds a column with an empty dlist to into and returns it, so callers can fill that dlist.
     */
    public JsonObject column(JsonArray into, long id, String machineCode, String name, String listType, int sort) {
        JsonObject column = JsonParser.parseString("{\"dlist\":[]}").getAsJsonObject();
        column.addProperty("id", id);
        column.addProperty("machine_code", machineCode);
        column.addProperty("name", name);
        column.addProperty("list_type", listType);
        column.addProperty("sort", sort);
        column.addProperty("icon_url", "");
        into.add(column);
        return column;
    }

    public JsonArray columns() {
        return data.getAsJsonObject("cms").getAsJsonArray("columns");
    }

    public JsonObject content(long id, long columnId, String type, String title) {
        JsonObject content = new JsonObject();
        content.addProperty("id", id);
        content.addProperty("column_id", columnId);
        content.addProperty("type", type);
        content.addProperty("title", title);
        // Odd ids get a source and even ids an empty one: id 3 gets 来源3, id 4 gets "".
        content.addProperty("source", id % 2 == 0 ? "" : "来源" + id);
        // Publish times are one minute apart per id from a fixed base: id 2 is the base plus 120
        // s.
        content.addProperty("publish_time", 1700000000L + id * 60);
        data.getAsJsonObject("cms").getAsJsonArray("contents").add(content);
        return content;
    }

    /**
     * Starts the stand-in, points the app and its shop module at it and waits for the session's
     * start-up.
     */
    public void start() throws Exception {
        server = new StubServer(data);
        // Set before the session and module are initialised and cleared in stop, so each test's
        // server address lasts only for that test.
        System.setProperty("lscms.server.url", server.start(0));
        App.getInstance().getmSession().init();
        YZApp.getInstance().init(App.getInstance());
        // The session initialises asynchronously; callers rely on start returning only after it
        // has succeeded.
        waitFor(() -> App.getInstance().getmSession().isAppInitSuccess());
    }

    public void stop() {
        server.stop();
        System.clearProperty("lscms.server.url");
    }

    /**
     * Runs the main looper until the condition holds; fails after about 5 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds with a 20 ms sleep give the documented 5 s. The looper is idled before each
        // check so posted callbacks are seen, and the sleep lets background threads progress.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // This also fails when the condition never holds, e.g. a server that never answers.
        fail("timed out");
    }
}
