/*
 * Checks how ColumnFragmentManager.getScrollItemByCategory turns a column into a page. The
 * column's key, its list_type and its machine code pick the fragment class, and the column's
 * children can replace the id passed to that fragment. The test also checks the home news id left
 * in ColumnBasicListManager. A column whose name is in the "hidden_columns" preference yields no
 * item at all.
 */
package com.norrenia.lscms.app.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.model.ColumnCmsEntry;
import com.norrenia.lscms.app.model.ScrollItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ColumnFragmentManagerTest {

    /**
     * Columns are parsed from JSON with Gson, so each case sets only the fields it needs.
     */
    private static ColumnCmsEntry column(String json) {
        return new Gson().fromJson(json, ColumnCmsEntry.class);
    }

    /**
     * Builds column 9 named "栏目" with machine code "mc", the given key and any extra JSON fields.
     * The item always takes the column's name.
     */
    private static Fragment page(String key, String more) {
        ScrollItem item = ColumnFragmentManager.getInstance().getScrollItemByCategory(
                column("{\"id\":9,\"name\":\"栏目\",\"key\":\"" + key + "\",\"machine_code\":\"mc\"" + more + "}"), 0);
        assertEquals("栏目", item.getName());
        return item.getFragment();
    }

    /**
     * Reads the fragment's "id" and "key" arguments. "key" holds the machine code, so an
     * unremarkable column gives "9 mc".
     */
    private static String id(Fragment fragment) {
        return fragment.getArguments().getLong("id") + " " + fragment.getArguments().getString("key");
    }

    @Test
    public void eachKeyGivesItsPage() {
        // Each entry pairs a key with the simple class name it must yield; "other" shows that
        // unknown keys fall back to HeadLinePtrFragment.
        String[] pages = {"news HeadLinePtrFragment", "recommend HeadLinePtrFragment", "parent_column NewsCultureFragment",
                "link LinkFragment", "tv LiveTvFragment", "radio BnBrodcastFragment2", "fuwu ThirdLifeServiceFragment",
                "shows ColumnPlayFragment", "vod VodGridFragment", "video_parent_column VodGridFragment", "juzhen NewsTwoListFragment",
                "host HostListFragment", "zhuanti SpecialTopicListFragment", "live LiveServiceFragment", "other HeadLinePtrFragment"};
        for (String page : pages) {
            // The whole pair is the failure message, so a mismatch names the key at fault.
            assertEquals(page, page.split(" ")[1], page(page.split(" ")[0], "").getClass().getSimpleName());
        }
        // "bianmin" and "menu_column" choose by list_type; a menu_column with list_type "list"
        // gets a plain Fragment.
        assertEquals("HandServiceFragment", page("bianmin", ",\"list_type\":\"normal\"").getClass().getSimpleName());
        assertEquals("LifeServicePlayFragment", page("bianmin", ",\"list_type\":\"grid\"").getClass().getSimpleName());
        assertEquals("ColumnsPagerFragment", page("menu_column", ",\"list_type\":\"horizontal_column\"").getClass().getSimpleName());
        assertEquals("DepartmentGridFragment", page("menu_column", ",\"list_type\":\"grid\"").getClass().getSimpleName());
        assertEquals(Fragment.class, page("menu_column", ",\"list_type\":\"list\"").getClass());
        // A news column with machine code "daocheng-zsxw" gets ZhengShengFragment whatever its
        // children are.
        assertEquals("ZhengShengFragment", ColumnFragmentManager.getInstance().getScrollItemByCategory(
                column("{\"id\":8,\"name\":\"正声\",\"key\":\"news\",\"machine_code\":\"daocheng-zsxw\",\"dlist\":[{\"id\":81,\"machine_code\":\"daocheng-list\"}]}"), 0).getFragment().getClass().getSimpleName());
        assertEquals("9 mc", id(page("other", "")));
    }

    @Test
    public void homeAndDaochengListColumnsAndHiddenOnes() {
        // Children 21 ("other"), 22 and 23 (both "daocheng-list"), all keyed "news".
        String children = ",\"dlist\":[{\"id\":21,\"key\":\"news\",\"machine_code\":\"other\"},{\"id\":22,\"key\":\"news\",\"machine_code\":\"daocheng-list\"},{\"id\":23,\"key\":\"news\",\"machine_code\":\"daocheng-list\"}]";
        // a news column lists its first "daocheng-list" child; the home column keeps its own code
        assertEquals("22 daocheng-list", id(page("news", children)));
        // The home column takes child 22's id but keeps "home" as its key, and records 22 as the
        // home news id.
        assertEquals("22 home", id(ColumnFragmentManager.getInstance().getScrollItemByCategory(column("{\"id\":1,\"name\":\"首页\",\"key\":\"news\",\"machine_code\":\"home\"" + children + "}"), 0).getFragment()));
        assertEquals(22, ColumnBasicListManager.getInstance().getHomeNewsId());
        // recommend takes the first child keyed "news"; navigationbar its first child
        assertEquals("21 other", id(page("recommend", children)));
        // navigationbar takes its first child, 21, whatever that child's machine code is.
        assertEquals("21 other", id(page("navigationbar", children)));
        // With no children, a news column keeps its own id 9.
        assertEquals("9 mc", id(page("news", "")));
        // A home column keyed "recommend" with dynamic_id 5 and no children.
        ColumnCmsEntry homeRecommend = column("{\"id\":1,\"name\":\"首页\",\"key\":\"recommend\",\"machine_code\":\"home\",\"dynamic_id\":5}");
        ColumnFragmentManager.getInstance().getScrollItemByCategory(homeRecommend, 0);
        // Building its page resets dynamic_id to 0 and makes the column's own id 1 the home news
        // id.
        assertEquals(0, homeRecommend.getDynamicId());
        assertEquals(1, ColumnBasicListManager.getInstance().getHomeNewsId());

        // Hidden columns are matched by name from a string set in default preferences.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putStringSet("hidden_columns", Collections.singleton("栏目")).apply();
        // A column named there gets no scroll item, whatever its key.
        assertNull(ColumnFragmentManager.getInstance().getScrollItemByCategory(column("{\"id\":9,\"name\":\"栏目\",\"key\":\"news\"}"), 0));
    }
}
