package com.norrenia.lscms.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.CmsTestServer;
import com.norrenia.lscms.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebShopFragmentTest {

    private final CmsTestServer server = new CmsTestServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensTheShopPageAndBackGoesBackInTheWebFirst() throws Exception {
        server.start();
        Intent intent = new Intent(App.getInstance(), WhiteTopBarActivity.class)
                .putExtra(WhiteTopBarActivity.FRAGMENT_NAME, WebShopFragment.class.getName());
        WhiteTopBarActivity activity = Robolectric.buildActivity(WhiteTopBarActivity.class, intent).setup().get();
        WebView web = (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(App.getInstance().getmSession().getMobileWebUrl() + "/eshop", shadow.getLastLoadedUrl());

        shadow.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadow.setCanGoBack(false);
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
