/*
 * A single Robolectric run of the whole app under native graphics, over a server loaded once from
 * stubs/data.json. run() advances the main looper in 100 ms steps, with short real sleeps between
 * them, so app timers and background network threads both progress. start() goes from the launcher
 * splash through the notice to the main screen and skips the guide if it shows. It then renders
 * the window into a 1080 by 1920 bitmap and walks the view tree for visible texts.
 */
package com.norrenia.lscms.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norrenia.lscms.app.act.MainTabActivity;
import com.norrenia.lscms.app.act.SplashActivity;
import com.norrenia.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * README's start command, not a test (the suite doesn't pick it up): starts the server stand-in on
 * stubs/data.json and the app from the manifest's launcher under Robolectric, accepts the notice,
 * then saves the main screen to target/main-screen.png and prints its texts.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        // The property is set once for the class, before any activity reads it.
        System.setProperty("lscms.server.url", StubServer.load(new File("stubs/data.json")).start(0));
    }

    private static void run(Duration time) throws InterruptedException {
        // Each step advances the simulated clock 100 ms and sleeps 20 ms of real time: 5 s of app
        // time is 50 steps.
        for (long waited = 0; waited < time.toMillis(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void texts(View view, StringBuilder into) {
        // A view that is not visible hides its whole subtree, so none of its texts are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views add no lines.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            into.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls up to 100 times 100 ms, i.e. 10 s of app time, for the notice. If it never
        // appears, the lookup below gets null and throws.
        for (int i = 0; i < 100 && splash.getSupportFragmentManager().findFragmentByTag("notice") == null; i++) {
            run(Duration.ofMillis(100));
        }
        ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("notice")).getDialog().findViewById(R.id.tv_notice_yes).performClick();
        // Accepting the notice makes the splash start the main screen.
        Intent main = shadowOf(splash).getNextStartedActivity();
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        View jump = activity.findViewById(R.id.guide_jump);
        // The guide overlay may be absent, so it is tapped only when found.
        if (jump != null) {
            jump.performClick();
        }
        // the lists load and the pop-up ad closes by its timer
        run(Duration.ofSeconds(5));
        View root = activity.getWindow().getDecorView();
        // Measured and laid out explicitly at the bitmap's size, so drawing fills exactly the 1080
        // by 1920 canvas.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder shown = new StringBuilder();
        texts(root, shown);
        System.out.println("Main screen saved to " + png.getAbsolutePath() + "; its texts:\n" + shown);
    }
}
