/*
 * Drives the launch screen through its ad, its notice dialog and its hand-off to the main tab
 * screen, using the data of MainTabTestServer. The single test runs three launches in order, and
 * they share the server and the app's stored state: the notice is declined, then accepted, then
 * skipped. Each accepted launch is checked by building the main screen from the intent the
 * launcher started and reading the first page that screen opens. tearDown stops the server, which
 * also closes those main screens.
 */
package com.norrenia.lscms.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonParser;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.fragment.NewsWebVoteFragment;
import com.norrenia.lzcms.liveroom.fragment.BaseAndroidWebFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final MainTabTestServer server = new MainTabTestServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /** The main screen the launcher opened, started; the page it opens first over itself. */
    private String mainOpens(SplashActivity splash) {
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Built from the launcher's own intent so its extras reach the main screen, and recorded
        // so the server's stop destroys it.
        server.screens.add(Robolectric.buildActivity(MainTabActivity.class, main).setup());
        Intent page = shadowOf(server.screens.get(server.screens.size() - 1).get()).getNextStartedActivity();
        // Joins the fragment class name and the web address with one space, or returns null when
        // the main screen started nothing.
        return page == null ? null : page.getStringExtra(WhiteTopBarActivity.FRAGMENT_NAME) + " " + page.getStringExtra(BaseAndroidWebFragment.WEB_URL);
    }

    private static View notice(SplashActivity splash, int button) {
        // Looks up the dialog by its tag and returns the view with the given id from that dialog.
        return ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("notice")).getDialog().findViewById(button);
    }

    @Test
    public void launcherShowsTheStartAdThenTheNoticeAndOpensTheMainScreen() throws Exception {
        // Adds a start ad with duration 2 before the server starts, so the launcher finds it.
        server.data.getAsJsonObject("app").getAsJsonObject("ads").add("start",
                JsonParser.parseString("{\"id\":9001,\"adid\":1,\"picture_url\":\"\",\"link_url\":\"http://ad/start\",\"duration\":2}"));
        server.start();
        // the ad shows for its time, then the notice; no closes the app
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_ad).getVisibility());
        assertNull(splash.getSupportFragmentManager().findFragmentByTag("notice"));
        // Two seconds of main looper time, the ad's duration, let the ad end and the notice
        // appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        notice(splash, R.id.tv_notice_no).performClick();
        // Declining finishes the launcher without starting any screen.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // a tap on the ad goes on at once, and its link opens over the main screen once accepted
        SplashActivity tapped = Robolectric.buildActivity(SplashActivity.class).setup().get();
        tapped.findViewById(R.id.splash_ad).performClick();
        // Runs the posted work so the notice is shown before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        notice(tapped, R.id.tv_notice_yes).performClick();
        assertEquals(NewsWebVoteFragment.class.getName() + " http://ad/start", mainOpens(tapped));

        // accepted already: no notice; the link the app was opened with opens over the main screen,
        // a notification's page at once while a main screen lives
        SplashActivity linked = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://news/1")).putExtra("message_url", "http://push/1")).setup().get();
        // The notification page is the launcher's first started activity because the main screen
        // built in mainOpens above is still alive.
        assertEquals("http://push/1", shadowOf(linked).getNextStartedActivity().getStringExtra(BaseAndroidWebFragment.WEB_URL));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The view link is expected as a plain web fragment, unlike the ad link, which opened as
        // NewsWebVoteFragment.
        assertEquals(BaseAndroidWebFragment.class.getName() + " http://news/1", mainOpens(linked));
    }
}
