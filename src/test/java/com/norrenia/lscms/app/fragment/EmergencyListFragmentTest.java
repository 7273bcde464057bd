package com.norrenia.lscms.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.CmsTestServer;
import com.norrenia.lscms.app.R;
import com.norrenia.lzcms.liveroom.fragment.BaseAndroidWebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmergencyListFragmentTest {

    private final CmsTestServer server = new CmsTestServer();

    @Before
    public void setUp() {
        server.column(server.columns(), 7, "ttzx", "突发资讯", null, 0);
        server.column(server.columns(), 8, "other", "其他", null, 1);
        for (int i = 1; i <= 25; i++) {
            server.content(100 + i, 7, "news", "资讯" + i);
        }
        server.content(300, 8, "news", "别的栏目");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private WhiteTopBarActivity open() {
        Intent intent = new Intent(App.getInstance(), WhiteTopBarActivity.class)
                .putExtra(WhiteTopBarActivity.FRAGMENT_NAME, EmergencyListFragment.class.getName());
        return Robolectric.buildActivity(WhiteTopBarActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheTtzxColumnPageByPageUntilAnEmptyPageAndOpensARow() throws Exception {
        server.start();
        WhiteTopBarActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_emergency_list);
        assertEquals("突发资讯", ((TextView) activity.findViewById(R.id.tv_emergency_title)).getText().toString());

        // pages of 20, one more at each scroll to the end: the empty third page ends the list
        CmsTestServer.waitFor(() -> list.getAdapter().getItemCount() == 21);
        list.scrollToPosition(20);
        CmsTestServer.waitFor(() -> list.getAdapter().getItemCount() == 26);
        list.scrollToPosition(25);
        CmsTestServer.waitFor(() -> footerText(list).equals("没有更多数据"));
        assertEquals(26, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        CmsTestServer.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("资讯2", ((TextView) row.findViewById(R.id.tv_emergency_title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_emergency_location).getVisibility());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("来源101", ((TextView) first.findViewById(R.id.tv_emergency_location)).getText().toString());

        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        Bundle extras = detail.getExtras();
        assertEquals(BaseAndroidWebFragment.class.getName(), extras.getString(WhiteTopBarActivity.FRAGMENT_NAME));
        assertEquals(App.getInstance().getmSession().getMobileWebUrl() + "/contents/102", extras.getString(BaseAndroidWebFragment.WEB_URL));
    }

    @Test
    public void withoutTheTtzxColumnTheListStaysEmpty() throws Exception {
        server.columns().remove(0);
        server.start();
        WhiteTopBarActivity activity = open();
        Thread.sleep(200);
        CmsTestServer.waitFor(() -> true);
        RecyclerView list = activity.findViewById(R.id.recycler_emergency_list);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_emergency_title)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static String footerText(RecyclerView list) {
        RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return footer != null && footer.itemView instanceof TextView ? ((TextView) footer.itemView).getText().toString() : "";
    }
}
