/*
 * Shows one column's content as a list that keeps growing. When the view is created, the column is
 * looked up by a fixed machine key, its name becomes the title, and page 1 is requested through a
 * HeadlineListManager. Each page that arrives is appended to emengyData, which backs the adapter.
 * The adapter's load-more trigger then advances page and asks for the next one. An empty page ends
 * paging, and a failed one steps page back so that a retry asks for the same page again.
 */
package com.norrenia.lscms.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.business.ColumnBasicListManager;
import com.norrenia.lscms.app.business.HeadlineListManager;
import com.norrenia.lscms.app.business.NewsDatailHelper;
import com.norrenia.lscms.app.model.ColumnCmsEntry;
import com.norrenia.lscms.app.model.ContentCmsEntry;
import com.norrenia.lscms.app.util.UtilHelp;

import java.util.ArrayList;
import java.util.List;

public class EmergencyListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recycler_emergency_list;
    private ArrayList<ContentCmsEntry> emengyData = new ArrayList<>();
    private BaseQuickAdapter<ContentCmsEntry, BaseViewHolder> adapter;
    private NewsDatailHelper datailHelper;
    private HeadlineListManager emengyDataRequester;
    private ColumnCmsEntry emergencyColumn;
    private TextView tv_emergency_title;
    /**
     * Page number sent with each request. It starts at 1, is advanced before every load-more call
     * and stepped back when a load fails.
     */
    private int page=1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against a
        // container.
        return inflater.inflate(R.layout.fragment_emergency_list,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_emergency_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The back icon closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        tv_emergency_title = view.findViewById(R.id.tv_emergency_title);
        recycler_emergency_list =view.findViewById(R.id.recycler_emergency_list);
        datailHelper=new NewsDatailHelper(getActivity());
        // initView must run before initData, because it builds the adapter and resolves
        // emergencyColumn, and initData and its callback use both.
        initView();
         initData();
    }


    private void initView() {
        recycler_emergency_list.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter holds emengyData itself, so rows appended to that list appear after
        // notifyDataSetChanged.
        adapter = new BaseQuickAdapter<ContentCmsEntry, BaseViewHolder>(R.layout.item_emengy,emengyData) {
            @Override
            protected void convert(BaseViewHolder helper, ContentCmsEntry item) {
                List<String> list= item.getThumbnail_urls();
                ImageView iv= helper.getView(R.id.iv_emergency_img);
                // Only the first thumbnail is shown. With no thumbnails, the image view is emptied
                // of a recycled row's picture and of its pending load.
                if (list!=null&&list.size()>0){
                    String url = list.get(0);
                    Log.e("convert", url );
                    Glide.with(mContext).asBitmap().load(url).error(R.drawable.glide_default_image).placeholder(R.drawable.glide_default_image).into(iv);
                }else {
                    Glide.with(mContext).clear(iv);
                    iv.setImageDrawable(null);
                }
                helper.setText(R.id.tv_emergency_title,item.getTitle());
                String location=item.getSource();
                // In BaseViewHolder.setGone, true makes the view visible and false hides it, so
                // the location line appears only when the entry has a source.
                if (!TextUtils.isEmpty(location)){
                    helper.setGone(R.id.tv_emergency_location,true);
                    helper.setText(R.id.tv_emergency_location,location);
                }else {
                    helper.setGone(R.id.tv_emergency_location,false);
                }
                // Prepending an empty string turns the count into text; passing the int alone
                // would pick the setText overload that takes a string resource id.
                helper.setText(R.id.tv_emergency_comment,""+item.getComment_count());
                // Only the hour and minute of the publish time are shown.
                helper.setText(R.id.tv_emergency_time, UtilHelp.getTimeString("HH:mm",item.getPublish_time()));

            }


        };

        recycler_emergency_list.setAdapter(adapter);
        // The adapter raises load-more when the list is scrolled to its end, which calls
        // onLoadMoreRequested below.
        adapter.setOnLoadMoreListener(this,recycler_emergency_list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ContentCmsEntry entry= EmergencyListFragment.this.adapter.getData().get(position);
                datailHelper.goDetail(entry);
            }
        });

        // If no column matches the key, the title keeps its layout text and initData returns
        // without requesting anything.
        emergencyColumn = ColumnBasicListManager.getInstance().findColumnByMachine("ttzx");
        if (emergencyColumn!=null){

            tv_emergency_title.setText(emergencyColumn.getName());
        }
    }

    private void initData() {
        Log.e("initDatapage: ",""+page );
        if (emergencyColumn == null) {
            return;
        }
        // The requester is built once, on the first call, and reused for every later page.
        if (emengyDataRequester == null) {
            emengyDataRequester  = new HeadlineListManager(getActivity(), emergencyColumn.getId()+"", emergencyColumn.getId(), "");
        }
        emengyDataRequester.start(false,false,page);
        // Each call installs a new callback in place of the previous one.
        emengyDataRequester.setCallback(new DataRequest.DataCallback<ArrayList<ContentCmsEntry>>() {

            @Override
            public void onSuccess(boolean isFromCache, ArrayList<ContentCmsEntry> data) {
                // Replies that arrive after the fragment is detached or while its activity is
                // finishing are dropped, so no views are touched.
                if (getContext()==null|| getActivity()==null||getActivity().isFinishing()){
                    return;
                }
                // An empty or null page means there is no more data, and loadMoreEnd stops further
                // load-more calls.
                if (data==null||data.isEmpty()){
                    adapter.loadMoreEnd();
                }else {
                    emengyData.addAll(data);
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onFail(ApiException e) {
                e.printStackTrace();
                // The page is asked for again when the footer is tapped.
                page--;
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        initData();
    }
}
