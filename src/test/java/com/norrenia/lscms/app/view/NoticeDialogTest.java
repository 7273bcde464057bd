/*
 * Robolectric tests of NoticeDialog, run against a local CmsTestServer that setUp seeds with two
 * notices. The first test checks the consent flow. No runs only the no callback and leaves both
 * the dialog and the stored versionCode alone. Yes runs its callback, rewrites versionCode, posts
 * one UserPrivacyFirstEvent and removes the fragment, and a later show skips the dialog. The
 * second test checks that the two clickable spans in the dialog text start NoticeDetailFragment
 * pages showing the server's title and content, and that an unknown key ends with a toast.
 */
package com.norrenia.lscms.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonParser;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.core.rx.RxBus;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.CmsTestServer;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.fragment.NoticeDetailFragment;
import com.norrenia.lscms.app.util.UserPrivacyFirstEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {

    private final CmsTestServer server = new CmsTestServer();
    /**
     * Records each yes and no callback in the order it runs, so the assertions compare whole
     * sequences rather than counts.
     */
    private final List<String> calls = new ArrayList<>();
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // The second entry's title 隐私政策 and both contents are exactly what the link test expects
        // on the detail pages; the data must be added before start().
        server.data.add("notice", JsonParser.parseString("{\"daocheng_fuwuxieyi\":{\"title\":\"服务协议\",\"content\":\"协议正文\"},"
                + "\"daocheng_yinsizhengce\":{\"title\":\"隐私政策\",\"content\":\"政策正文\"}}"));
        server.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private NoticeDialog show() {
        NoticeDialog dialog = NoticeDialog.getInstance();
        dialog.setYesClick(() -> calls.add("yes"));
        dialog.setNoClick(() -> calls.add("no"));
        dialog.show(activity.getSupportFragmentManager(), "notice");
        // Idling runs the pending fragment transaction, so getDialog() returns a showing dialog
        // before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void shownOncePerVersionNoOnlyCallsBackYesStoresTheVersionAndPosts() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        // Seeded as 7 so that the later value of 1 shows it was yes, and not no, that wrote the
        // preference.
        preferences.edit().putLong("versionCode", 7).apply();
        List<Object> events = new ArrayList<>();
        // Subscribed before show() so that the event posted on yes is collected.
        RxBus.getInstance().toObserverable(UserPrivacyFirstEvent.class).subscribe(events::add);

        NoticeDialog dialog = show();
        assertTrue(dialog.getDialog().isShowing());
        dialog.getDialog().findViewById(R.id.tv_notice_no).performClick();
        assertEquals(Arrays.asList("no"), calls);
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(7, preferences.getLong("versionCode", 0));

        dialog.getDialog().findViewById(R.id.tv_notice_yes).performClick();
        // Idling lets the dismissal finish; without it the fragment could still be found under the
        // tag notice.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("no", "yes"), calls);
        assertEquals(1, preferences.getLong("versionCode", 0));
        assertEquals(1, events.size());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("notice"));

        // this version is accepted: yes at once, no dialog
        NoticeDialog again = show();
        assertEquals(Arrays.asList("no", "yes", "yes"), calls);
        assertFalse(again.isAdded());
    }

    private String openNotice(Intent intent, int id) throws Exception {
        assertEquals(NoticeDetailFragment.class.getName(), intent.getStringExtra(WhiteTopBarActivity.FRAGMENT_NAME));
        TextView text = Robolectric.buildActivity(WhiteTopBarActivity.class, intent).setup().get().findViewById(id);
        // Polls until the text view has text or any toast has appeared; the toast condition lets
        // the unknown-key case return empty text instead of timing out.
        CmsTestServer.waitFor(() -> text.length() > 0 || ShadowToast.getLatestToast() != null);
        return text.getText().toString();
    }

    @Test
    public void theTwoLinksOpenTheirNoticesFromTheServer() throws Exception {
        TextView content = show().getDialog().findViewById(R.id.tv_notice_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        assertEquals("协议正文", openNotice(shadowOf(activity).getNextStartedActivity(), R.id.tv_notice_detail));
        links[1].onClick(content);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        // The same intent is built into two separate activities, one read for the title and one
        // for the detail.
        assertEquals("隐私政策", openNotice(privacy, R.id.tv_notice_title));
        assertEquals("政策正文", openNotice(privacy, R.id.tv_notice_detail));
        // Following the links runs neither consent callback.
        assertEquals(Arrays.asList(), calls);

        // a key the server doesn't hold
        NoticeDetailFragment.start(activity, "chongzhixieyi");
        // The detail stays empty here, so openNotice returns only because its wait also ends on
        // the toast.
        assertEquals("", openNotice(shadowOf(activity).getNextStartedActivity(), R.id.tv_notice_detail));
        assertEquals("通知不存在", ShadowToast.getTextOfLatestToast());
    }
}
