/*
 * Robolectric tests of the image loading layer, run with native graphics so bitmaps hold real
 * pixels. Util.LoadThumebImage and the factory's loader show a placeholder and then the decoded
 * file, and a missing file shows the options' error drawable. A ".GIF" path decodes as a
 * GifDrawable, isGif looks at the text after the last dot, ImageOptions.Builder keeps defaults for
 * unset fields, and GlideRoundTransform clears pixels at corners or top rows. Loading finishes off
 * the main thread, so waitForImage polls the main looper.
 */
package com.norrenia.core.img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.norrenia.core.R;
import com.norrenia.core.common.Util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadingTest {

    /**
     * Polls up to 200 times, each time idling the main looper and sleeping 20 ms, so about 4 s at
     * most. It returns whatever is shown then, which is still before if nothing arrived, and the
     * caller's assertion fails.
     */
    private static Drawable waitForImage(ImageView view, Drawable before) throws InterruptedException {
        for (int i = 0; i < 200 && view.getDrawable() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return view.getDrawable();
    }

    private static String writePng(Activity activity, String name, int color) throws Exception {
        // A 20x10 bitmap of a single colour; PNG is lossless, so the quality value 100 has no
        // effect.
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void thumbnailLoadsThroughGlideWithDefaultOptions() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        String path = writePng(activity, "thumb.png", Color.BLUE);

        Util.LoadThumebImage(view, path, null);
        // The drawable set at once, before loading finishes, is the placeholder; it is also the
        // "before" value that waitForImage waits to change.
        Drawable placeholder = view.getDrawable();
        assertNotNull("default placeholder shows while loading", placeholder);

        Drawable loaded = waitForImage(view, placeholder);
        assertTrue(loaded instanceof BitmapDrawable);
        // (5, 5) lies inside the 20x10 image, so it must be the fill colour.
        assertEquals(Color.BLUE, ((BitmapDrawable) loaded).getBitmap().getPixel(5, 5));
    }

    @Test
    public void missingImageShowsTheErrorDrawableOfTheOptions() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        // Caching is off, so no earlier result can stand in for the missing file.
        ImageOptions options = new ImageOptions.Builder()
                .setPlaceholderId(android.R.drawable.ic_menu_help)
                .setErrorId(android.R.drawable.ic_delete)
                .setCache(false)
                .build();

        ImageLoaderFactory.getLoader().loadImage(view, new File(activity.getCacheDir(), "none.png").getPath(), options);
        Drawable placeholder = view.getDrawable();
        Drawable shown = waitForImage(view, placeholder);
        // getCreatedFromResId shows which resource the shown drawable came from.
        assertEquals(android.R.drawable.ic_delete, shadowOf(shown).getCreatedFromResId());
    }

    @Test
    public void gifUrlLoadsAsAnimation() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        // A 1x1 GIF89a.
        byte[] gif = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1, 33, -7, 4, 0, 0, 0, 0, 0,
                44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};
        // The upper-case extension checks that the gif test ignores case.
        File file = new File(activity.getCacheDir(), "anim.GIF");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(gif);
        }

        ImageLoaderFactory.getLoader().loadImage(view, file.getPath());
        Drawable shown = waitForImage(view, view.getDrawable());
        assertEquals("GifDrawable", shown.getClass().getSimpleName());
    }

    @Test
    public void isGifLooksAfterTheLastDot() {
        ImageLoader loader = ImageLoaderFactory.getLoader();
        // The text after the last dot is "GIF?x=1", and it counts as a gif despite the query.
        assertTrue(loader.isGif("a/b.GIF?x=1"));
        // The text after the last dot is "png", so the earlier ".gif" does not count.
        assertFalse(loader.isGif("a.gif/b.png"));
        // Without a dot there is no extension, even when the whole text is "gif".
        assertFalse(loader.isGif("gif"));
        assertFalse(loader.isGif(null));
    }

    @Test
    public void builderKeepsDefaultsForUnsetValues() {
        ImageOptions defaults = ImageOptions.getDefaultOptions();
        assertEquals(R.drawable.glide_default_image, defaults.getPlaceholderId());
        assertTrue(defaults.isCache());

        ImageOptions built = new ImageOptions.Builder().setErrorId(android.R.drawable.ic_delete).build();
        assertEquals(R.drawable.glide_default_image, built.getPlaceholderId());
        assertEquals(android.R.drawable.ic_delete, built.getErrorId());
        assertTrue(built.isCache());
        // Without added transformations the getter returns null, not an empty array.
        assertNull(built.getTransformations());

        ImageOptions transformed = new ImageOptions.Builder().addTransformation(new GlideRoundTransform()).build();
        assertEquals(1, transformed.getTransformations().length);
    }

    @Test
    public void roundTransformCutsCornersOrTopRows() {
        Bitmap source = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);

        GlideRoundTransform roundTransform = new GlideRoundTransform(10);
        GlideRoundTransform cutTransform = new GlideRoundTransform(10, 1);
        Bitmap round = roundTransform.transform(new BitmapPoolAdapter(), source, 200, 200);
        // With radius 10, the corner pixel becomes fully transparent while the centre and the
        // middle of the top edge stay red.
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        assertEquals(Color.RED, round.getPixel(100, 100));
        assertEquals(Color.RED, round.getPixel(100, 0));

        Bitmap cut = cutTransform.transform(new BitmapPoolAdapter(), source, 200, 200);
        // With the second argument 1, a pixel 50 rows down in the middle column is cleared while
        // (0, 150) stays red: top rows go rather than corners.
        assertEquals(0, Color.alpha(cut.getPixel(100, 50)));
        assertEquals(Color.RED, cut.getPixel(0, 150));
    }
}
