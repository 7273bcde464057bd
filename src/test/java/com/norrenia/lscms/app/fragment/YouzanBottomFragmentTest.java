package com.norrenia.lscms.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrenia.lscms.app.R;
import com.norrenia.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class YouzanBottomFragmentTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(JsonParser.parseString("{\"shop\":{\"name\":\"s\",\"url\":\"http://127.0.0.1/m/eshop/home\"}}").getAsJsonObject());
        System.setProperty("lscms.server.url", server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("lscms.server.url");
    }

    private static YouzanBottomFragment open(Bundle args) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YouzanBottomFragment fragment = new YouzanBottomFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static ShadowWebView web(YouzanBottomFragment fragment) {
        return shadowOf((WebView) fragment.getView().findViewById(com.norrenia.youzhanshop.R.id.youzan_web_view));
    }

    private static String waitForUrl(YouzanBottomFragment fragment) throws InterruptedException {
        for (int i = 0; i < 100 && web(fragment).getLastLoadedUrl() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return web(fragment).getLastLoadedUrl();
    }

    @Test
    public void withoutAPageTheShopUrlComesFromTheServer() throws Exception {
        YouzanBottomFragment fragment = open(null);
        assertEquals("http://127.0.0.1/m/eshop/home", waitForUrl(fragment));

        LinearLayout top = fragment.getView().findViewById(R.id.web_top_view);
        assertEquals(1, top.getChildCount());
        assertEquals(fragment.getResources().getDimensionPixelSize(R.dimen.status_bar_height),
                top.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void aPageArgumentIsLoadedAsGivenAndBackGoesBackInTheWeb() throws Exception {
        Bundle args = new Bundle();
        args.putString("com.norrenia.youzhanshop.frag.YouzanFragment_web_url", "http://127.0.0.1/m/eshop/item/7");
        YouzanBottomFragment fragment = open(args);
        assertEquals("http://127.0.0.1/m/eshop/item/7", web(fragment).getLastLoadedUrl());

        assertFalse(fragment.isCouldNoBack());
        web(fragment).setCanGoBack(true);
        assertTrue(fragment.isCouldNoBack());
        assertEquals(1, web(fragment).getGoBackInvocations());
    }

    @Test
    public void noShopUrlLoadsNothing() throws Exception {
        JsonObject shop = server.data().remove("shop").getAsJsonObject();
        try {
            YouzanBottomFragment fragment = open(null);
            assertNull(waitForUrl(fragment));
        } finally {
            server.data().add("shop", shop);
        }
    }
}
