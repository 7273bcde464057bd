package com.norrenia.procamera.fragment;

import static com.norrenia.lscms.app.CmsTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrenia.core.common.act.DefaultFragmentActivity;
import com.norrenia.core.common.model.Account;
import com.norrenia.lscms.app.App;
import com.norrenia.procamera.R;
import com.norrenia.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PaikeUploadTest {

    private StubServer server;

    @After
    public void tearDown() {
        App.getInstance().setUser_2(null);
        server.stop();
        System.clearProperty("lscms.server.url");
    }

    @Test
    public void aPickedVideoBecomesTheActivitysNewestWork() throws Exception {
        JsonObject data = JsonParser.parseString("{\"paike\":{\"activities\":[{\"id\":7,\"state\":1}],\"users\":[],\"works\":[{\"id\":1,\"activity_id\":7,"
                + "\"user_id\":1,\"title\":\"古桥\",\"view_count\":5,\"like_count\":2,\"create_time\":1}]},\"user\":{\"accounts\":[{\"token\":\"t\",\"user\":{\"id\":7}}]}}").getAsJsonObject();
        server = new StubServer(data);
        System.setProperty("lscms.server.url", server.start(0));
        App.getInstance().setUser_2(new Gson().fromJson("{\"token\":\"t\",\"user\":{\"id\":7}}", Account.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ActivityFragment.PERMISSIONS);
        DefaultFragmentActivity.start(RuntimeEnvironment.getApplication(), PaikeActInfoFragment.class.getName(), 7L);
        Activity page = Robolectric.buildActivity(DefaultFragmentActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView newest = page.findViewById(R.id.paike_info_text1);
        waitFor(() -> newest.getText().toString().equals("古桥") && page.findViewById(R.id.paike_info_image_button).isShown());

        page.findViewById(R.id.paike_info_image_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity camera = Robolectric.buildActivity(DefaultFragmentActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((ViewGroup) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        Intent picker = shadowOf(camera).getNextStartedActivityForResult().intent;
        File video = new File(Files.createTempDirectory("videos").toFile(), "石板路.mp4");
        Files.write(video.toPath(), new byte[30000]);
        shadowOf(camera).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertTrue(camera.isFinishing());
        waitFor(() -> newest.getText().toString().equals("石板路"));
        JsonObject work = data.getAsJsonObject("paike").getAsJsonArray("works").get(1).getAsJsonObject();
        assertEquals("7 7 30000", work.get("activity_id") + " " + work.get("user_id") + " " + work.get("size"));
    }
}
