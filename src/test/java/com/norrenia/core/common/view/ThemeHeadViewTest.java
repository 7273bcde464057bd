package com.norrenia.core.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.norrenia.core.common.Util.ThemeMgr;
import com.norrenia.core.common.entity.LocalThemeConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeHeadViewTest {

    @After
    public void clearTheme() {
        ThemeMgr.setThemeConfig(null);
    }

    private static ThemeHeadView headFor(String imageUrl, int color) {
        LocalThemeConfig config = new LocalThemeConfig();
        config.topImageUrl = imageUrl;
        config.topBgColor = color;
        ThemeMgr.setThemeConfig(config);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeHeadView head = new ThemeHeadView(activity);
        activity.setContentView(head);
        return head;
    }

    @Test
    public void topImageWinsOverTopColour() {
        ThemeHeadView head = headFor("http://127.0.0.1/top.png", Color.RED);
        assertNull(head.getBackground());
        assertEquals(View.VISIBLE, head.getChildAt(0).getVisibility());
    }

    @Test
    public void topColourWithoutImageColoursTheBar() {
        ThemeHeadView head = headFor("", Color.RED);
        assertTrue(head.getBackground() instanceof ColorDrawable);
        assertEquals(Color.RED, ((ColorDrawable) head.getBackground()).getColor());
        assertEquals(View.GONE, head.getChildAt(0).getVisibility());
    }

    @Test
    public void noThemeLeavesTheBarPlain() {
        ThemeHeadView plainColour = headFor(null, 0);
        assertNull(plainColour.getBackground());

        ThemeMgr.setThemeConfig(null);
        ThemeHeadView none = new ThemeHeadView(Robolectric.buildActivity(Activity.class).setup().get());
        assertNull(none.getBackground());
        assertEquals(View.GONE, none.getChildAt(0).getVisibility());
    }
}
