/*
 * Checks two custom views in isolation on plain activities. Native graphics mode makes draw
 * produce real pixels, so the test can check that TRSFrameLayout draws its child grey, also after
 * a resize and after the child is hidden. It also checks that CustomListView keeps its
 * LayoutParams height inside a ScrollView, and that it does not intercept a vertical drag while a
 * child row can still scroll that way.
 */
package com.norrenia.lscms.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GreyAndScrollViewsTest {

    /**
     * Measures with EXACTLY specs and lays out at the origin, so the view gets exactly this size.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void trsFrameLayoutDrawsItsChildrenInGrey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TRSFrameLayout frame = new TRSFrameLayout(activity);
        View red = new View(activity);
        red.setBackgroundColor(Color.RED);
        frame.addView(red, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout(frame, 40, 40);

        Bitmap out = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(out));
        // The centre pixel falls inside the full-size red child.
        int pixel = out.getPixel(20, 20);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
        // Equal channels strictly between 0 and 255 mean grey, neither black nor white nor the
        // original red.
        assertTrue(Color.red(pixel) > 0 && Color.red(pixel) < 255);

        // grown after its first draw, then its child hidden: all of it drawn anew each time
        layout(frame, 80, 80);
        out = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(out));
        // A point in the newly grown area gets the same grey as before.
        assertEquals(pixel, out.getPixel(70, 70));
        red.setVisibility(View.INVISIBLE);
        out.eraseColor(Color.TRANSPARENT);
        frame.draw(new Canvas(out));
        // With the child hidden, nothing is drawn at the centre.
        assertEquals(Color.TRANSPARENT, out.getPixel(20, 20));
    }

    @Test
    public void customListViewInAScrollViewTakesTheHeightOfItsLayoutParams() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomListView list = new CustomListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c", "d"}));
        ScrollView scroll = new ScrollView(activity);
        // The list is given a height of 300, though a ScrollView measures its child without a
        // height limit.
        scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        layout(scroll, 400, 400);
        assertEquals(300, list.getMeasuredHeight());
    }

    /**
     * Every event is at x 100, so only y changes between events.
     */
    private static MotionEvent event(int action, float y) {
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0);
    }

    @Test
    public void customListViewLeavesAVerticalDragToAChildThatCanScroll() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollView inner = new ScrollView(activity);
        TextView tall = new TextView(activity);
        tall.setHeight(2000);
        inner.addView(tall);
        // AbsListView.LayoutParams, because the view is returned as a list row.
        inner.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));

        CustomListView list = new CustomListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"a"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every position returns the same scroll view.
                return inner;
            }
        });
        layout(list, 400, 400);
        // Scrolled to 500 of its 2000-pixel content, the inner view can still scroll up.
        inner.scrollTo(0, 500);

        assertFalse(list.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 100)));
        // A move from y 100 to y 200 drags down, which the child can still follow, so the list
        // leaves it alone.
        assertFalse(list.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 200)));
        assertTrue(CustomListView.canScroll(list, false, 100, 100, 100));

        inner.scrollTo(0, 0);
        assertFalse("at the top the child can't scroll further up", CustomListView.canScroll(list, false, 100, 100, 100));
    }
}
