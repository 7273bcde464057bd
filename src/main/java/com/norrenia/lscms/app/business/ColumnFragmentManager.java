/*
 * Turns one CMS column entry into a ScrollItem that pairs the column's name with a fragment chosen
 * by the column's key, so a pager can show one tab per column. Callers take the shared instance
 * from getInstance and call getScrollItemByCategory once per column. That method asks
 * ColumnBasicListManager whether the column is hidden, and for "home" news or recommend columns it
 * stores the home news id back into that manager. For several keys the fragment is built from a
 * matching child in dlist instead of the column itself. getAppDynamicId supplies the dynamic id
 * used by the news case.
 */
package com.norrenia.lscms.app.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.norrenia.lscms.app.fragment.BnBrodcastFragment2;
import com.norrenia.lscms.app.fragment.ColumnPlayFragment;
import com.norrenia.lscms.app.fragment.ColumnsPagerFragment;
import com.norrenia.lscms.app.fragment.DepartmentGridFragment;
import com.norrenia.lscms.app.fragment.ExcitingActivitiesFragment;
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
import com.norrenia.lscms.app.fragment.WebShopFragment;
import com.norrenia.lscms.app.fragment.YouzanBottomFragment;
import com.norrenia.lscms.app.fragment.ZhengShengFragment;
import com.norrenia.lscms.app.model.ColumnCmsEntry;
import com.norrenia.lscms.app.model.ScrollItem;

public class ColumnFragmentManager {
    /**
     * Key value that selects NewsCultureFragment; it is matched in the switch like the string
     * literals.
     */
    private static final  String PARENT_COLUMN = "parent_column";
    private static  ColumnFragmentManager instance = null;

    private ColumnFragmentManager(){

    }

    /**
     * Creates the single instance lazily on the first call; the class holds no other state, so
     * every caller shares the same stateless mapper.
     */
    public static  ColumnFragmentManager getInstance(){
        if (instance == null){
            instance = new ColumnFragmentManager();
        }
        return instance;
    }

    /**
     * Convenience overload that passes a null bundle, so a horizontal menu_column built this way
     * gets no extra arguments.
     */
    public ScrollItem getScrollItemByCategory(ColumnCmsEntry columnTree, int position){
       return getScrollItemByCategory(columnTree,position, null);
    }


    /**
     * Returns null when ColumnBasicListManager reports the column of this name hidden, so callers
     * must handle null. The bundle is read only by the horizontal menu_column case.
     */
    public  ScrollItem getScrollItemByCategory(ColumnCmsEntry columnTree, int position, Bundle bundle) {
        // The hidden check is by display name and runs before the key is read, so a hidden column
        // returns null whatever its key; columnTree itself must be non-null.
        if (ColumnBasicListManager.getInstance().isHidden(columnTree.getName()))return null;
        ScrollItem scrollItem = null;
        // A switch on a String throws NullPointerException when the key is null, so every entry
        // reaching here needs a key.
        switch (columnTree.getKey()) {
            case "news":
                long newsColumnId = columnTree.getId();
                String machine_code = columnTree.getMachine_code();
                // The dynamic id is taken from the original column before any dlist override, so
                // for a "home" column it comes from the "daochengapp" column and not from the
                // child chosen below.
                long dynamicId = getAppDynamicId(columnTree);
                //获取道成的id 和 栏目名
                if (columnTree.getDlist() != null && !columnTree.getDlist().isEmpty()) {
                    // Only the first child whose machine_code is "daocheng-list" is used; for
                    // example a column with id 10 and such a child with id 42 makes the fragment
                    // load column 42.
                    for (ColumnCmsEntry column : columnTree.getDlist()) {
                        if (TextUtils.equals("daocheng-list", column.getMachine_code())) {
                            newsColumnId = column.getId();
                            machine_code = column.getMachine_code();
                            break;
                        }
                    }
                }

                // For "home" the machine code is forced back to "home" even when a child was
                // found, while the id stays the child's; in the example above the fragment gets id
                // 42 with code "home", and 42 is recorded as the home news id.
                if (TextUtils.equals("home",columnTree.getMachine_code())){
                    machine_code = columnTree.getMachine_code();
                    ColumnBasicListManager.getInstance().setHomeNewsId(newsColumnId);
                }
                // This column uses its own id, machine code and icon, ignoring both the child
                // override and the computed dynamic id.
                if (TextUtils.equals("daocheng-zsxw",columnTree.getMachine_code())){
                    scrollItem = new ScrollItem(columnTree.getName(), ZhengShengFragment.newInstance(columnTree.getId(), columnTree.getMachine_code(), columnTree.getSliderId(), columnTree.getIcon_url()));
                }else {
                    scrollItem = new ScrollItem(columnTree.getName(), HeadLinePtrFragment.newInstance(newsColumnId, machine_code, columnTree.getSliderId(), dynamicId, true));
                }

                break;
            case "recommend":
                String recommendMachineCode = columnTree.getMachine_code();
                long recommendId = columnTree.getId();

                // Recommend columns look for the first child keyed "news" rather than a machine
                // code; with no such child the column's own id and code are kept.
                if (columnTree.getDlist() != null && !columnTree.getDlist().isEmpty()) {
                    for (ColumnCmsEntry column : columnTree.getDlist()) {
                        if (TextUtils.equals("news", column.getKey())) {
                            recommendId = column.getId();
                            recommendMachineCode = column.getMachine_code();
                            break;
                        }
                    }
                }
                if (TextUtils.equals("home",columnTree.getMachine_code())){
                    recommendMachineCode = columnTree.getMachine_code();
                    ColumnBasicListManager.getInstance().setHomeNewsId(recommendId);
                    //首页推荐栏目的dynamicId置为0
                    columnTree.setDynamicId(0L);
                }


                // The dynamic id is read after the home reset, so a home recommend column passes
                // 0; setDynamicId changes the caller's entry, so the zero stays on that object for
                // later calls.
                scrollItem = new ScrollItem(columnTree.getName(), HeadLinePtrFragment.newInstance(recommendId, recommendMachineCode ,columnTree.getSliderId(),columnTree.getDynamicId(),false));
                break;
            case PARENT_COLUMN:
                scrollItem = new ScrollItem(columnTree.getName(), NewsCultureFragment.newInst(columnTree.getMachine_code()));
                break;
            case "link":
                scrollItem = new ScrollItem(columnTree.getName(), LinkFragment.newInstance(columnTree.getColumn_url(), columnTree.getColumn_url_js()));
                break;
            case "tv":
                // The position is passed through so the live fragment knows its place in the
                // pager.
                scrollItem = new ScrollItem(columnTree.getName(), LiveTvFragment.newInstance(columnTree.getId(), position));
                break;
            case "radio":
                scrollItem = new ScrollItem(columnTree.getName(), BnBrodcastFragment2.newInstance(columnTree.getId(), position));
                break;
            case "fuwu":
                scrollItem = new ScrollItem(columnTree.getName(), ThirdLifeServiceFragment.newInstance(columnTree.getMachine_code(), false));
                break;
            case "shows":
                scrollItem = new ScrollItem(columnTree.getName(), ColumnPlayFragment.newInstance(columnTree.getMachine_code()));
                break;
            case "bianmin":
                // TextUtils.equals accepts null, so a missing list_type, like any value other than
                // "normal", picks LifeServicePlayFragment.
                if (TextUtils.equals(columnTree.getList_type(), "normal")){
                    scrollItem = new ScrollItem(columnTree.getName(), HandServiceFragment.newInstance(columnTree.getMachine_code()));
                }else {
                    scrollItem = new ScrollItem(columnTree.getName(), LifeServicePlayFragment.newInstance(columnTree.getMachine_code()));
                }


                break;
            // Both keys share the same video grid fragment, keyed by machine code.
            case "vod":
            case "video_parent_column":
                scrollItem = new ScrollItem(columnTree.getName(), VodGridFragment.newInstance(columnTree.getMachine_code()));
                break;
            case "juzhen":
                scrollItem = new ScrollItem(columnTree.getName(), NewsTwoListFragment.newInstance(columnTree));
                break;
            case "host":
                scrollItem = new ScrollItem(columnTree.getName(), new HostListFragment());
                break;
            case "zhuanti":
                scrollItem = new ScrollItem(columnTree.getName(), SpecialTopicListFragment.newInstance(columnTree.getId()));
                break;
            case "navigationbar":

                String name = columnTree.getName();
                ColumnCmsEntry contentColumn = columnTree;
                // Only the first child is used for content, while the tab title stays the parent's
                // name; with a null or empty dlist the column is used as its own content.
                if (columnTree.getDlist() != null && !columnTree.getDlist().isEmpty()){
                    contentColumn = columnTree.getDlist().get(0);
                }
                scrollItem = new ScrollItem(name, HeadLinePtrFragment.newInstance(contentColumn.getId(), contentColumn.getMachine_code() ,contentColumn.getSliderId(),contentColumn.getDynamicId()));
                break;
            case "live":
                scrollItem = new ScrollItem(columnTree.getName(), new LiveServiceFragment());
                break;
            case "huodong":
                scrollItem = new ScrollItem(columnTree.getName(), ExcitingActivitiesFragment.newInstance(columnTree.getId()));
                break;
            case "eshop":
                scrollItem = new ScrollItem(columnTree.getName(), new WebShopFragment());
                break;
            case "youzan":
                scrollItem = new ScrollItem(columnTree.getName(), new YouzanBottomFragment());
                break;

            case "menu_column":
                // Comparing from the literal side means a null list_type falls through to the
                // error branch instead of throwing.
                if("horizontal_column".equals(columnTree.getList_type())){
                    scrollItem = new ScrollItem(columnTree.getName(), ColumnsPagerFragment.newInstance(columnTree.getId(), ColumnsPagerFragment.ShowType.show_top,bundle));
                }else if ("grid".equals(columnTree.getList_type())) {
                    scrollItem = new ScrollItem(columnTree.getName(), DepartmentGridFragment.newInstance(columnTree.getMachine_code()));
                }else{
                    Log.e("getScrollItem", "menu_column list_type is wrong");
                    // An unknown list_type still yields a tab, backed by an empty Fragment, so the
                    // pager keeps the column's position.
                    scrollItem = new ScrollItem(columnTree.getName(), new Fragment());
                }

                break;

            default:
                //默认跳新闻列表页
                scrollItem = new ScrollItem(columnTree.getName(), HeadLinePtrFragment.newInstance(columnTree.getId(), columnTree.getMachine_code() ,columnTree.getSliderId(),columnTree.getDynamicId()));
                break;
        }


        return scrollItem;
    }


    /**
     * For a "home" column the id comes from the column named "daochengapp", found through
     * ColumnBasicListManager; for others it is the column's own. Any exception, such as a
     * NullPointerException when that lookup yields null, is caught and 0 is returned.
     */
    private long getAppDynamicId(ColumnCmsEntry columnTree){
        long dynamicId = 0;

        try {
            if (TextUtils.equals(columnTree.getMachine_code(),"home")){
                ColumnCmsEntry introduceColumn = ColumnBasicListManager.getInstance().findColumnByName("daochengapp");
                dynamicId = introduceColumn.getDynamicId();
            }else {
                if (columnTree != null) {
                    dynamicId = columnTree.getDynamicId();
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return dynamicId;
    }



}
