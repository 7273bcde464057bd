package com.norrenia.lscms.app.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.lscms.app.CmsTestServer;
import com.norrenia.lscms.app.act.DzTopBarActivity;
import com.norrenia.lscms.app.fragment.CommunityActivityPagerFragment;
import com.norrenia.lscms.app.fragment.CommunityRecycleUpPtrFragment;
import com.norrenia.lscms.app.model.ColumnEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommunityColumnDataManagerTest {

    private final CmsTestServer server = new CmsTestServer();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        JsonObject community = server.data.getAsJsonObject("community");
        community.add("columns", JsonParser.parseString("[{\"id\":51,\"machine_code\":\"baoliao\",\"name\":\"爆料\",\"type\":1,"
                + "\"tags\":[\"路况\"],\"extra_tags\":[{\"id\":1,\"name\":\"路况\"},{\"id\":2,\"name\":\"民生\"}]},"
                + "{\"id\":52,\"machine_code\":\"huodong\",\"name\":\"社区活动\",\"type\":1,\"extra_tags\":[]},"
                + "{\"id\":54,\"machine_code\":\"one\",\"name\":\"单活动\",\"type\":1}]"));
        community.add("activities", JsonParser.parseString("[{\"id\":601,\"column_id\":52,\"title\":\"摄影大赛\"},"
                + "{\"id\":602,\"column_id\":52,\"title\":\"社区评选\"},{\"id\":603,\"column_id\":54,\"title\":\"读书会\"}]"));
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent open(Object idOrMachine) throws Exception {
        CommunityColumnDataManager.goCommunityListByIdOrmachine(activity, idOrMachine);
        Intent[] started = new Intent[1];
        CmsTestServer.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(DzTopBarActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void aColumnWithActivitiesOpensTheActivityPager() throws Exception {
        Intent intent = open("huodong");
        assertEquals(CommunityActivityPagerFragment.class.getName(), intent.getStringExtra(WhiteTopBarActivity.FRAGMENT_NAME));
        assertEquals("社区活动", intent.getStringExtra(WhiteTopBarActivity.TITLE));
        ColumnEntry column = (ColumnEntry) intent.getSerializableExtra("columnEntry");
        assertEquals(2, column.getActivityBeans().size());
        assertEquals("社区评选", column.getActivityBeans().get(1).getTitle());

        // one activity: its title is the page's
        assertEquals("读书会", open(54).getStringExtra(WhiteTopBarActivity.TITLE));
    }

    @Test
    public void aColumnWithoutActivitiesOpensItsListByIdWithItsTags() throws Exception {
        Intent intent = open(51);
        assertEquals(CommunityRecycleUpPtrFragment.class.getName(), intent.getStringExtra(WhiteTopBarActivity.FRAGMENT_NAME));
        assertEquals("爆料", intent.getStringExtra(WhiteTopBarActivity.TITLE));
        assertEquals(51, intent.getLongExtra("type", 0));
        List<ColumnEntry.ExtraTagsBean> tags = (List<ColumnEntry.ExtraTagsBean>) intent.getSerializableExtra("tags");
        assertEquals(2, tags.size());
        assertEquals("民生", tags.get(1).getName());
    }

    @Test
    public void anUnknownColumnToastsTheServersMessage() throws Exception {
        CommunityColumnDataManager.goCommunityListByIdOrmachine(activity, "nope");
        CmsTestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("栏目不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
