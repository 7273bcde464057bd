/*
 * Covers two data rules. ColumnBasicListManager finds columns by machine code and child lists by
 * key at any depth of the served column tree, and returns null for unknown ones.
 * HeadlineListManager answers a first page from its cache file before the server once such a file
 * exists, loads later pages from the server alone, and passes the server's error message to
 * onFail. Each test adds data to a CmsTestServer before start and stops it after.
 */
package com.norrenia.lscms.app.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.CmsTestServer;
import com.norrenia.lscms.app.model.ContentCmsEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CmsDataRulesTest {

    private final CmsTestServer server = new CmsTestServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theColumnTreeIsSearchedAtEveryDepth() throws Exception {
        // column() returns the added column, whose "dlist" array receives its children: 1 "tv"
        // holds 11 "tv-1", which holds 111 "tv-1-news".
        JsonObject tv = server.column(server.columns(), 1, "tv", "电视", null, 0);
        JsonObject channel = server.column(tv.getAsJsonArray("dlist"), 11, "tv-1", "一套", null, 0);
        server.column(channel.getAsJsonArray("dlist"), 111, "tv-1-news", "一套新闻", null, 0);
        server.start();
        ColumnBasicListManager manager = ColumnBasicListManager.getInstance();
        // A third-level column is found by machine code, and the key of a second-level column
        // yields its child list.
        assertEquals(111, manager.findColumnByMachine("tv-1-news").getId());
        assertEquals("一套新闻", manager.findDllListByKey("tv-1").get(0).getName());
        // An unknown code gives null from both lookups, not an empty result.
        assertNull(manager.findColumnByMachine("radio"));
        assertNull(manager.findDllListByKey("radio"));
    }

    @Test
    public void aPageIsAnsweredFromTheCacheFileFirstThenFromTheServer() throws Exception {
        server.column(server.columns(), 7, "ttzx", "突发", null, 0);
        server.content(701, 7, "news", "旧");
        server.start();
        List<String> answers = new ArrayList<>();
        // Each answer is recorded as its source prefix followed by all titles joined, so both
        // order and content show in one list.
        DataRequest.DataCallback<ArrayList<ContentCmsEntry>> callback = new DataRequest.DataCallback<ArrayList<ContentCmsEntry>>() {
            @Override
            public void onSuccess(boolean isFromCache, ArrayList<ContentCmsEntry> data) {
                StringBuilder titles = new StringBuilder(isFromCache ? "cache:" : "server:");
                for (ContentCmsEntry entry : data) {
                    titles.append(entry.getTitle());
                }
                answers.add(titles.toString());
            }

            @Override
            public void onFail(ApiException e) {
                answers.add("fail:" + e.getMessage());
            }
        };
        HeadlineListManager manager = new HeadlineListManager(App.getInstance(), "7", 7, "");
        manager.setCallback(callback);
        // The first load has no cache file yet, so the server's single answer is the only one.
        manager.start(false, true, 1);
        CmsTestServer.waitFor(() -> answers.size() == 1);

        // A second content is added to the server after the first load, so cached and fresh
        // answers differ.
        server.content(702, 7, "news", "新");
        // Now two answers come: the cache file written by the first load (old title only), then
        // the server with both titles.
        manager.start(false, true, 1);
        CmsTestServer.waitFor(() -> answers.size() == 3);
        // loading more reads no cache; an unknown column is the server's error
        manager.start(true, true, 2);
        CmsTestServer.waitFor(() -> answers.size() == 4);
        // Column 8 was never added, so the server rejects it; its message reaches onFail as the
        // exception message.
        HeadlineListManager unknown = new HeadlineListManager(App.getInstance(), "8", 8, "");
        unknown.setCallback(callback);
        unknown.start(false, true, 1);
        CmsTestServer.waitFor(() -> answers.size() == 5);
        // Loading page 2 gives an empty server answer, and no cache answer comes before it.
        assertEquals("[server:旧, cache:旧, server:旧新, server:, fail:栏目不存在]", answers.toString());
    }
}
