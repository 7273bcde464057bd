/*
 * Builds a pull-to-refresh list of columns looked up by key, splitting the entries into full-width
 * banner images stacked in a header view and a three-column grid of icons with names. The key
 * comes from the arguments set by newInstance and is read in onViewCreated before the first
 * initData, which also runs again on every pull-down refresh. initData relies on
 * getPullRefreshContentView having already created the list, the header and the adapter, since it
 * fills them. Tapping a banner or a grid cell opens HeadLinePtrFragment in a WhiteTopBarActivity,
 * titled with the column name and passing the column id under "id".
 */
package com.norrenia.lscms.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norrenia.core.common.Util.Util;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.core.common.adapter.BaseViewHodler;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.business.ColumnBasicListManager;
import com.norrenia.lscms.app.model.ColumnCmsEntry;
import com.norrenia.lzcms.liveroom.adapter.BaseGridListAdapter;
import com.norrenia.pullrefresh.BasePullRefreshFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class VodGridFragment extends BasePullRefreshFragment {


    /**
     * Header at the top of the list that holds the banner images and their spacers; initData
     * rebuilds its contents.
     */
    private LinearLayout            topContainer;
    protected ListView list;
    private HostLisAdapter adapter;
    private ImageView firImg;
    private ImageView sendImg;
    /**
     * Lookup key from the arguments; it stays null when there are no arguments, and initData
     * treats a null or empty key as "vod".
     */
    private String mKey;

    /**
     * Stores the lookup key under "key" in the arguments, where doBundle reads it back.
     */
    public static VodGridFragment newInstance(String key) {

        VodGridFragment vodGridFragment = new VodGridFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        vodGridFragment.setArguments(bundle);

        return vodGridFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        doBundle();
        initData();
    }

    @Override
    public View getPullRefreshContentView() {
        // Builds the list in code with no dividers, attaches the grid adapter and the banner
        // header, and wires grid taps to the detail screen.
        list =new ListView(getActivity());
        list.setDividerHeight(0);
        list.setDivider(null);
        adapter=new HostLisAdapter(context);
        list.setAdapter(adapter);
        topContainer =initHeader();
        list.addHeaderView(topContainer);
        adapter.setOnGridItemClickListener(new BaseGridListAdapter.OnGridItemClickListener() {
            @Override
            public void onGridItemClick(int i, int j) {
                // Converts the tapped cell to a flat data index, with i as the row and j as the
                // column: with three columns, row 2 column 1 gives 2 * 3 + 1 = 7. The bounds check
                // ignores any index outside the current data.
                int index = i * adapter.getColumnCount() + j;
                List<ColumnCmsEntry> listData = adapter.getData();
                if (listData != null && index >= 0 && index < listData.size()) {
                    ColumnCmsEntry entry = listData.get(index);
                    Bundle bundle = new Bundle();
                    bundle.putLong("id",entry.getId());
                    WhiteTopBarActivity.startAct(getActivity(), HeadLinePtrFragment.class.getName(), entry.getName(),"",bundle);
                }
            }
        });
        return list;
    }
    /**
     * Full-width vertical container with 7, 5 and 8 dp padding on the left, top and right; it
     * starts empty and initData fills it with banners.
     */
    public LinearLayout initHeader(){
        LinearLayout layout=new LinearLayout(getActivity());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(Util.dp2px(getActivity(),7),Util.dp2px(getActivity(),5),Util.dp2px(getActivity(),8),0);

        return layout;
    }

    @Override
    protected PtrFrameLayout.Mode getRefreshMode() {
        // Only pull-down refresh is enabled, with no load-more.
        return PtrFrameLayout.Mode.REFRESH;
    }

    /**
     * Starts the refresh animation when the layout exists, reloads the columns and scrolls the
     * list back to the first row.
     */
    public void onRefrshPullDownData() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh(true,true);
        }
        initData();
        list.smoothScrollToPosition(0);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        initData();
    }
    /**
     * Shared click handler for banner images; createTopBaner stores the column as the view's tag
     * under vod_top_id, and views without that tag are ignored.
     */
    View.OnClickListener lister=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.vod_top_id)==null){
                return;
            }
            ColumnCmsEntry column= (ColumnCmsEntry) v.getTag(R.id.vod_top_id);
            if (column!=null){
                Bundle   bundle=new Bundle();
                bundle.putLong("id",column.getId());
                WhiteTopBarActivity.startAct(getActivity(),HeadLinePtrFragment.class.getName(),column.getName(),"",bundle);
            }

        }
    };
    /**
     * Builds one center-cropped banner image 100 dp tall, loads the column icon with Glide
     * (default image on error) and tags the view with the column for the click handler.
     */
    public View createTopBaner( ColumnCmsEntry bannerData){
        ImageView iv=new ImageView(getActivity());
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Util.dp2px(getActivity(),100)));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getActivity()).asBitmap().load(bannerData.getIcon_url()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.drawable.glide_default_image)
                .into(iv);
        iv.setTag(R.id.vod_top_id,bannerData);
        iv.setOnClickListener(lister);
        return iv;
    }
    /**
     * Blank view 11 dp tall, placed between banners in the header.
     */
    public View createSpaceBaner(){
        View view=new View(getActivity());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dp2px(getActivity(),11)));
        return view;
    }
    /**
     * Reads the columns for the key from ColumnBasicListManager in one synchronous call, sorts
     * them into banners and grid cells, rebuilds the header, updates the grid and then ends the
     * refresh state.
     */
    public void initData(){
        List<ColumnCmsEntry> columns=null;
        if(TextUtils.isEmpty(mKey)){
            columns=ColumnBasicListManager.getInstance().findDllListByKey("vod");
        }else{
            columns=ColumnBasicListManager.getInstance().findDllListByKey(mKey);
        }
        List<ColumnCmsEntry> bannerList=new ArrayList<>();
        List<ColumnCmsEntry> gridList=new ArrayList<>();;
        if (columns!=null&&!columns.isEmpty()){
            for (int i=0;i<columns.size();i++){
                ColumnCmsEntry entry = columns.get(i);
                 if (entry!=null){
                     // Entries whose list_type is null, empty or "bianmin" go to the grid, and any
                     // other list_type makes a banner; for example, list types null, "bianmin" and
                     // "x" give two grid cells and one banner.
                     if (entry.getList_type()!=null&& !TextUtils.isEmpty(entry.getList_type())){
                         if (TextUtils.equals(entry.getList_type(),"bianmin")){
                             gridList.add(entry);
                         }else{
                             bannerList.add(entry);
                         }
                     }else{
                         gridList.add(entry);
                     }
                 }
            }
        }
        //banner
        if (!bannerList.isEmpty()){
            // ColumnBasicListManager.sort orders the banners before they are added, while the grid
            // keeps the manager's order.
            ColumnBasicListManager.getInstance().sort(bannerList);
            if (topContainer!=null){
                // Clears the previous banners so a refresh does not show them twice.
                topContainer.removeAllViews();
                for (int i=0;i<bannerList.size();i++){

                    View view =createTopBaner(bannerList.get(i));
                    if (view!=null){
                        topContainer.addView(view);
                    }
                    if (i!=bannerList.size()){
                        View space=createSpaceBaner();
                        topContainer.addView(space);
                    }

                }
            }

        }
        //二级栏目格子
        if (!gridList.isEmpty()){
            adapter.update(gridList,false);
        }
        onRefreshComplete();
        // Reports an empty load when the manager returned null or no columns.
        onLoadingOver(columns == null || columns.isEmpty());

    }



    /**
     * Copies the "key" argument into mKey, or an empty string when the bundle has no such key.
     */
    private void doBundle() {
        Bundle bundle = this.getArguments();
        if (bundle != null){
            mKey = bundle.getString("key", "");
        }
    }
    /**
     * Grid adapter that lays the columns out three per row in adapter_vod_list_item cells, with no
     * horizontal divider.
     */
    class HostLisAdapter extends BaseGridListAdapter<ColumnCmsEntry> {

        public HostLisAdapter(Context context) {
            super(context);
        }

        @Override
        public void setGridItemViewData(BaseViewHodler viewHodler, ColumnCmsEntry gridListEntry) {
            // Looks up the icon and name views first, then returns without binding anything when
            // the entry is null.
            ImageView  ivHostLogo = (ImageView) viewHodler.getView(R.id.img_host_logo);
            TextView tvHostName = (TextView) viewHodler.getView(R.id.tv_host_name);
            if (gridListEntry == null){
                return;
            }
            // Loads the column icon as a bitmap with the default image on error, then sets the
            // column name.
            Glide.with(getActivity()).asBitmap().load(gridListEntry.getIcon_url()).error(R.drawable.glide_default_image).into(ivHostLogo);
            tvHostName.setText(gridListEntry.getName());

        }

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public int getGridItemLayoutId() {
            return R.layout.adapter_vod_list_item;
        }

        @Override
        protected int getHDivideLineWidth() {
            return 0;
        }
    }

}
