package com.norrenia.lzcms.liveroom.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.norrenia.core.rx.RxBus;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.CmsTestServer;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.act.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class IsLoginCheckTest {

    private final CmsTestServer server = new CmsTestServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signedOutOffersTheSignInWhichKeepsTheAccountAndTellsTheApp() throws Exception {
        server.data.add("user", JsonParser.parseString("{\"accounts\":["
                + "{\"phone\":\"131\",\"password\":\"pa\",\"token\":\"t1\",\"user\":{\"id\":1,\"nickname\":\"甲\",\"avatar_url\":\"\"}},"
                + "{\"phone\":\"132\",\"password\":\"pb\",\"token\":\"t2\",\"user\":{\"id\":2,\"nickname\":\"乙\",\"avatar_url\":\"\"}}]}"));
        server.start();
        List<Intent> posted = new ArrayList<>();
        Disposable subscription = RxBus.getInstance().toObserverable(Intent.class).subscribe(posted::add);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        IsLoginCheck check = new IsLoginCheck(screen);

        assertFalse(check.checkLogin());
        Intent offered = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), offered.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, offered).setup().get();

        signIn(login, "132", "pa");
        CmsTestServer.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(App.getInstance().getUser_2());
        assertTrue(posted.isEmpty());

        signIn(login, "132", "pb");
        CmsTestServer.waitFor(login::isFinishing);
        subscription.dispose();
        assertEquals(2, App.getInstance().getUserId_2());
        assertEquals("t2", App.getInstance().getCurrentToken());
        assertEquals(1, posted.size());
        assertEquals(LoginActivity.LOGIN_OK_ACTION, posted.get(0).getAction());
        assertTrue(check.checkLogin());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static void signIn(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
    }
}
