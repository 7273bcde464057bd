/*
 * Robolectric tests of how the main screen's ThemeHeadView takes its theme from the cms settings
 * that MainTabTestServer serves. A colour fills the head's background and hides its first child. A
 * top image url shows that child and leaves no background. With no theme in the settings, the head
 * keeps its own colour even when ThemeMgr holds an older config. tearDown stops each test's
 * server.
 */
package com.norrenia.core.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.norrenia.core.common.Util.ThemeMgr;
import com.norrenia.core.common.entity.LocalThemeConfig;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.act.MainTabTestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeHeadViewTest {

    private final MainTabTestServer server = new MainTabTestServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /** The main screen's head, started on app settings with this theme (none when null). */
    private ThemeHeadView head(String theme) throws Exception {
        if (theme != null) {
            // The theme JSON goes into the served data under cms.settings.theme before the screen
            // starts, because the head takes the theme it finds at start.
            server.data.getAsJsonObject("cms").getAsJsonObject("settings").add("theme", JsonParser.parseString(theme));
        }
        return server.startMain().findViewById(R.id.main_top_vew);
    }

    @Test
    public void theSettingsThemeColoursTheMainHead() throws Exception {
        ThemeHeadView head = head("{\"top_bg_color\":\"#FF123456\",\"top_image_url\":\"\"}");
        // "#FF123456" arrives as the ARGB int 0xFF123456.
        assertEquals(0xFF123456, ((ColorDrawable) head.getBackground()).getColor());
        assertEquals(View.GONE, head.getChildAt(0).getVisibility());
        // the bottom bar takes the theme held at start: its selected title has the colour
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup bar = ((View) head.getParent()).findViewById(R.id.app_main_bot_nav);
        // The second child of the first tab holds its title.
        assertEquals(0xFF123456, ((TextView) ((ViewGroup) bar.getChildAt(0)).getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void aTopImageWinsOverTheColour() throws Exception {
        ThemeHeadView head = head("{\"top_bg_color\":\"#FF123456\",\"top_image_url\":\"http://127.0.0.1:1/top.png\"}");
        assertNull(head.getBackground());
        assertEquals(View.VISIBLE, head.getChildAt(0).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // The image child takes the full height of the head.
        assertTrue(head.getHeight() > 0);
        assertEquals(head.getHeight(), head.getChildAt(0).getHeight());
    }

    @Test
    public void withoutAThemeTheHeadKeepsItsOwnColour() throws Exception {
        LocalThemeConfig old = new LocalThemeConfig();
        old.topBgColor = 0xFF123456;
        ThemeMgr.setThemeConfig(old);
        ThemeHeadView head = head(null);
        // 0xFFE53935 is the head's own colour, not the 0xFF123456 left in ThemeMgr.
        assertEquals(0xFFE53935, ((ColorDrawable) head.getBackground()).getColor());
    }
}
