package com.norrenia.lscms.app.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.fragment.BnBrodcastFragment2;
import com.norrenia.lscms.app.fragment.ColumnPlayFragment;
import com.norrenia.lscms.app.fragment.ColumnsPagerFragment;
import com.norrenia.lscms.app.fragment.DepartmentGridFragment;
import com.norrenia.lscms.app.fragment.HandServiceFragment;
import com.norrenia.lscms.app.fragment.HeadLinePtrFragment;
import com.norrenia.lscms.app.fragment.HostListFragment;
import com.norrenia.lscms.app.fragment.LifeServicePlayFragment;
import com.norrenia.lscms.app.fragment.LinkFragment;
import com.norrenia.lscms.app.fragment.LiveServiceFragment;
import com.norrenia.lscms.app.fragment.LiveTvFragment;
import com.norrenia.lscms.app.fragment.NewsCultureFragment;
import com.norrenia.lscms.app.fragment.NewsTwoListFragment;
import com.norrenia.lscms.app.fragment.SpecialTopicListFragment;
import com.norrenia.lscms.app.fragment.ThirdLifeServiceFragment;
import com.norrenia.lscms.app.fragment.VodGridFragment;
import com.norrenia.lscms.app.fragment.ZhengShengFragment;
import com.norrenia.lscms.app.model.ColumnCmsEntry;
import com.norrenia.lscms.app.model.ScrollItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ColumnFragmentManagerTest {

    private static ColumnCmsEntry column(String json) {
        return new Gson().fromJson(json, ColumnCmsEntry.class);
    }

    private static Fragment page(String key, String more) {
        ScrollItem item = ColumnFragmentManager.getInstance().getScrollItemByCategory(
                column("{\"id\":9,\"name\":\"栏目\",\"key\":\"" + key + "\",\"machine_code\":\"mc\"" + more + "}"), 0);
        assertEquals("栏目", item.getName());
        return item.getFragment();
    }

    private static String id(Fragment fragment) {
        return fragment.getArguments().getLong("id") + " " + fragment.getArguments().getString("key");
    }

    @Test
    public void eachKeyGivesItsPage() {
        Object[][] pages = {{"news", HeadLinePtrFragment.class}, {"recommend", HeadLinePtrFragment.class},
                {"parent_column", NewsCultureFragment.class}, {"link", LinkFragment.class}, {"tv", LiveTvFragment.class},
                {"radio", BnBrodcastFragment2.class}, {"fuwu", ThirdLifeServiceFragment.class}, {"shows", ColumnPlayFragment.class},
                {"vod", VodGridFragment.class}, {"video_parent_column", VodGridFragment.class}, {"juzhen", NewsTwoListFragment.class},
                {"host", HostListFragment.class}, {"zhuanti", SpecialTopicListFragment.class}, {"live", LiveServiceFragment.class},
                {"other", HeadLinePtrFragment.class}};
        for (Object[] page : pages) {
            assertEquals(page[0].toString(), page[1], page(page[0].toString(), "").getClass());
        }
        assertEquals(HandServiceFragment.class, page("bianmin", ",\"list_type\":\"normal\"").getClass());
        assertEquals(LifeServicePlayFragment.class, page("bianmin", ",\"list_type\":\"grid\"").getClass());
        assertEquals(ColumnsPagerFragment.class, page("menu_column", ",\"list_type\":\"horizontal_column\"").getClass());
        assertEquals(DepartmentGridFragment.class, page("menu_column", ",\"list_type\":\"grid\"").getClass());
        assertEquals(Fragment.class, page("menu_column", ",\"list_type\":\"list\"").getClass());
        assertEquals(ZhengShengFragment.class, ColumnFragmentManager.getInstance().getScrollItemByCategory(
                column("{\"id\":8,\"name\":\"正声\",\"key\":\"news\",\"machine_code\":\"daocheng-zsxw\",\"dlist\":[{\"id\":81,\"machine_code\":\"daocheng-list\"}]}"), 0).getFragment().getClass());
        assertEquals("9 mc", id(page("other", "")));
    }

    @Test
    public void homeAndDaochengListColumnsAndHiddenOnes() {
        String children = ",\"dlist\":[{\"id\":21,\"key\":\"news\",\"machine_code\":\"other\"},{\"id\":22,\"key\":\"news\",\"machine_code\":\"daocheng-list\"},{\"id\":23,\"key\":\"news\",\"machine_code\":\"daocheng-list\"}]";
        // a news column lists its first "daocheng-list" child; the home column keeps its own code
        assertEquals("22 daocheng-list", id(page("news", children)));
        assertEquals("22 home", id(ColumnFragmentManager.getInstance().getScrollItemByCategory(column("{\"id\":1,\"name\":\"首页\",\"key\":\"news\",\"machine_code\":\"home\"" + children + "}"), 0).getFragment()));
        assertEquals(22, ColumnBasicListManager.getInstance().getHomeNewsId());
        // recommend takes the first child keyed "news"; navigationbar its first child
        assertEquals("21 other", id(page("recommend", children)));
        assertEquals("21 other", id(page("navigationbar", children)));
        assertEquals("9 mc", id(page("news", "")));
        ColumnCmsEntry homeRecommend = column("{\"id\":1,\"name\":\"首页\",\"key\":\"recommend\",\"machine_code\":\"home\",\"dynamic_id\":5}");
        ColumnFragmentManager.getInstance().getScrollItemByCategory(homeRecommend, 0);
        assertEquals(0, homeRecommend.getDynamicId());
        assertEquals(1, ColumnBasicListManager.getInstance().getHomeNewsId());

        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putStringSet("hidden_columns", Collections.singleton("栏目")).apply();
        assertNull(ColumnFragmentManager.getInstance().getScrollItemByCategory(column("{\"id\":9,\"name\":\"栏目\",\"key\":\"news\"}"), 0));
    }
}
