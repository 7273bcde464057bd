/*
 * Shows one activity's detail screen: a header with poster, state badge, intro and counts, three
 * top cards and a three-column grid of content items, with pull-to-refresh, paging and an upload
 * button. newInstance stores an id. onCreateView inflates and binds the views. onViewCreated reads
 * the id, builds the API and list-manager helpers, wires the listeners, starts the first list load
 * and both info requests, and subscribes to an RxBus update event. List results come back through
 * the shared callback, which splits page one between the cards and the grid and appends later
 * pages, while totalList keeps the full list that every click handler indexes into. The mutable
 * page and columnType fields are shared by the tab, refresh, load-more and RxBus handlers, and are
 * read again when a response or failure arrives.
 */
package com.norrenia.procamera.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrenia.core.PermissionsActivity;
import com.norrenia.core.PermissionsChecker;
import com.norrenia.core.common.Util.Util;
import com.norrenia.core.common.act.DefaultFragmentActivity;
import com.norrenia.core.common.view.FlowLayout;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.img.GlideRoundTransform;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.core.rx.RxBus;
import com.norrenia.lzcms.liveroom.util.IsLoginCheck;
import com.norrenia.lzcms.liveroom.util.StringUtil;
import com.norrenia.procamera.R;
import com.norrenia.procamera.act.PagerActivity;
import com.norrenia.procamera.busniness.ActivityCameApi;
import com.norrenia.procamera.busniness.ActivityGridManager;
import com.norrenia.procamera.model.ActivityInfoEntry;
import com.norrenia.procamera.model.ContentModel;
import com.norrenia.procamera.model.PaikeActInfoBean;
import com.jakewharton.rxbinding3.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PaikeActInfoFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; initView looks every widget up in it, so initView must
     * run after the inflate.
     */
    private View mainView;

    private ImageView paike_info_title_img;
    private ImageView paike_info_back;
    private LinearLayout paike_info_zuixin_ll;
    private TextView paike_info_zuixin_txt;
    private ImageView paike_info_zuixin_img;
    private LinearLayout paike_info_paiming_ll;
    private TextView paike_info_paiming_txt;
    private ImageView paike_info_paiming_img;
    /**
     * Badge image set from the activity state in the info response; a state other than 1 or 2
     * leaves it unchanged.
     */
    private ImageView paike_info_state;

    /**
     * Shows up to three participant avatar URLs taken from the static info response.
     */
    private FlowLayout paike_info_flow;
    private TextView paike_info_canyu;
    private TextView paike_info_check_more;
    private TextView paike_info_total_video;
    private TextView paike_info_total_play;
    private TextView paike_info_browse;
    private TextView paike_info_intro;

    private ImageView paike_info_bg_img1;
    private ImageView paike_info_bg_img2;
    private ImageView paike_info_bg_img3;

    private TextView  paike_info_text1;
    private TextView  paike_info_text2;
    private TextView  paike_info_text3;

    private TextView  paike_info_play1;
    private TextView  paike_info_play2;
    private TextView  paike_info_play3;

    private TextView paike_info_zan1;
    private TextView paike_info_zan2;
    private TextView paike_info_zan3;

    private RecyclerView paike_info_recycler;
    /**
     * Upload button; its visibility follows the activity state and the disable-upload flag, and
     * each tap goes through a login check and then a permission check.
     */
    private ImageView    paike_info_image_button;
    private SmartRefreshLayout smart_refresh_layout;
    /**
     * Containers of the three top cards. They show totalList items 0, 1 and 2, and are made
     * INVISIBLE, keeping their space, when page one has fewer items.
     */
    private RelativeLayout paike_info_rl1;
    private RelativeLayout paike_info_rl2;
    private RelativeLayout paike_info_rl3;

    /**
     * Extra images on the three cards, shown only while the paiming tab is selected.
     */
    private ImageView paike_tank_img1;
    private ImageView paike_tank_img2;
    private ImageView paike_tank_img3;

    /**
     * Grid adapter over mList, which never holds the first three items of the current first page.
     */
    private BaseQuickAdapter <ContentModel,BaseViewHolder> actListAdapter;

    /**
     * Makes the paged list requests and reports them to callback; created in onViewCreated with
     * the id and the starting columnType.
     */
    private ActivityGridManager activityManager;
    private ActivityCameApi     activityCameApi;
    private IsLoginCheck mloginCheck;
    private PermissionsChecker mPermissionsChecker;

    /**
     * Id read from the fragment arguments; stays 0 when no arguments were set.
     */
    private long     actiyId;
    /**
     * Page of the list being requested, starting at 1. It is raised before each load-more, reset
     * to 1 by tab changes, refresh and the update event, and lowered again when a later page
     * fails.
     */
    private int      page = 1;
    /**
     * Which list is loaded: 1 for the zuixin tab, the default, and 0 for the paiming tab.
     */
    private long   columnType = 1;

    /**
     * Grid backing list, handed to the adapter when it is built; callback edits it in place and
     * then calls notifyDataSetChanged.
     */
    private ArrayList <ContentModel> mList = new ArrayList<>();
    /**
     * Every loaded item in server order, cards included; click handlers index into it and pass it
     * whole to PagerActivity.
     */
    private ArrayList <ContentModel> totalList = new ArrayList<>();
    private int type;
    /**
     * Upload duration limit from the info response, passed on to the camera screen; 0 until that
     * response arrives.
     */
    private int durationMaxLimit = 0;
    /**
     * Handle of the RxBus subscription made in initAction, disposed in onDestroy.
     */
    private Disposable updateDisposable;

    /**
     * Stores the id under DefaultFragmentActivity.FRAGMENT_PRRAM, the key onViewCreated reads it
     * back from, so the id travels as a fragment argument.
     */
    public static PaikeActInfoFragment newInstance(long actiyId) {
        PaikeActInfoFragment fragment = new PaikeActInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(DefaultFragmentActivity.FRAGMENT_PRRAM, actiyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Util.applyKitKatTranslucency(getActivity(), getResources().getColor(R.color.transparent));
        // Inflated with a null root, so no parent layout params are applied to the root view;
        // initView follows because it looks every widget up in mainView.
        mainView = inflater.inflate(R.layout.frag_paike_act_info,null);
        initView();
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters here: the id must be read before ActivityGridManager is built with it, and
        // initData needs activityManager, the login and permission helpers and the bound views
        // before it starts the first load.
        Bundle bundle = getArguments();
        if(bundle!=null){
            actiyId = bundle.getLong(DefaultFragmentActivity.FRAGMENT_PRRAM);
        }
        activityCameApi = new ActivityCameApi(getContext());
        mloginCheck = new IsLoginCheck(getActivity());
        mPermissionsChecker = new PermissionsChecker(getActivity());
        // An exception from the constructor is only printed, and activityManager is left
        // unassigned.
        try {
            activityManager = new ActivityGridManager(getActivity(),String.valueOf(actiyId),columnType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initData();
        initAction();
    }


    /**
     * Binds every widget field from mainView; called only from onCreateView, after inflation.
     */
    public void initView(){
        paike_info_title_img = mainView.findViewById(R.id.paike_info_title_img);
        smart_refresh_layout = mainView.findViewById(R.id.smart_refresh_layout);
        paike_info_back = mainView.findViewById(R.id.paike_info_back);
        paike_info_zuixin_ll = mainView.findViewById(R.id.paike_info_zuixin_ll);
        paike_info_zuixin_txt = mainView.findViewById(R.id.paike_info_zuixin_txt);
        paike_info_zuixin_img = mainView.findViewById(R.id.paike_info_zuixin_img);
        paike_info_paiming_ll = mainView.findViewById(R.id.paike_info_paiming_ll);
        paike_info_paiming_txt = mainView.findViewById(R.id.paike_info_paiming_txt);
        paike_info_paiming_img = mainView.findViewById(R.id.paike_info_paiming_img);
        paike_info_state = mainView.findViewById(R.id.paike_info_state);

        paike_info_flow = mainView.findViewById(R.id.paike_info_flow);
        paike_info_canyu = mainView.findViewById(R.id.paike_info_canyu);
        paike_info_check_more = mainView.findViewById(R.id.paike_info_check_more);
        paike_info_total_video = mainView.findViewById(R.id.paike_info_total_video);
        paike_info_total_play = mainView.findViewById(R.id.paike_info_total_play);
        paike_info_browse = mainView.findViewById(R.id.paike_info_browse);
        paike_info_intro = mainView.findViewById(R.id.paike_info_intro);

        paike_info_bg_img1 = mainView.findViewById(R.id.paike_info_bg_img1);
        paike_info_bg_img2 = mainView.findViewById(R.id.paike_info_bg_img2);
        paike_info_bg_img3 = mainView.findViewById(R.id.paike_info_bg_img3);

        paike_info_text1 = mainView.findViewById(R.id.paike_info_text1);
        paike_info_text2 = mainView.findViewById(R.id.paike_info_text2);
        paike_info_text3 = mainView.findViewById(R.id.paike_info_text3);

        paike_info_play1 = mainView.findViewById(R.id.paike_info_play1);
        paike_info_play2 = mainView.findViewById(R.id.paike_info_play2);
        paike_info_play3 = mainView.findViewById(R.id.paike_info_play3);

        paike_info_zan1 = mainView.findViewById(R.id.paike_info_zan1);
        paike_info_zan2 = mainView.findViewById(R.id.paike_info_zan2);
        paike_info_zan3 = mainView.findViewById(R.id.paike_info_zan3);

        paike_info_recycler = mainView.findViewById(R.id.paike_info_recycler);
        paike_info_image_button = mainView.findViewById(R.id.paike_info_image_button);
        
        paike_info_rl1 = mainView.findViewById(R.id.paike_info_rl1);
        paike_info_rl2 = mainView.findViewById(R.id.paike_info_rl2);
        paike_info_rl3 = mainView.findViewById(R.id.paike_info_rl3);

        paike_tank_img1 = mainView.findViewById(R.id.paike_tank_img1);
        paike_tank_img2 = mainView.findViewById(R.id.paike_tank_img2);
        paike_tank_img3 = mainView.findViewById(R.id.paike_tank_img3);
    }

    /**
     * Wires every listener, builds the grid adapter, attaches the list callback, and starts the
     * first list request and both info requests.
     */
    public void initData(){
        paike_info_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Switching to the zuixin tab restyles both tabs, hides the three card images and restarts
        // the list at page 1 with columnType 1; the info header is not reloaded.
        paike_info_zuixin_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paike_info_zuixin_txt.setTextColor(getResources().getColor(R.color.white));
                paike_info_zuixin_img.setVisibility(View.VISIBLE);
                paike_info_paiming_txt.setTextColor(getResources().getColor(R.color.white_40));
                paike_info_paiming_img.setVisibility(View.GONE);
                paike_tank_img1.setVisibility(View.GONE);
                paike_tank_img2.setVisibility(View.GONE);
                paike_tank_img3.setVisibility(View.GONE);
                page = 1;
                columnType = 1;
                getData(page,columnType);
            }
        });

        // The paiming tab does the same with columnType 0 and shows the card images.
        paike_info_paiming_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paike_info_zuixin_txt.setTextColor(getResources().getColor(R.color.white_40));
                paike_info_zuixin_img.setVisibility(View.GONE);
                paike_info_paiming_txt.setTextColor(getResources().getColor(R.color.white));
                paike_info_paiming_img.setVisibility(View.VISIBLE);
                paike_tank_img1.setVisibility(View.VISIBLE);
                paike_tank_img2.setVisibility(View.VISIBLE);
                paike_tank_img3.setVisibility(View.VISIBLE);
                page = 1;
                columnType = 0;
                getData(page,columnType);
            }
        });
        
        paike_info_recycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Each bound cell shows the item cover, center-cropped with rounded corners, plus its
        // title and its view and like counts formatted by StringUtil.getNum10KString with a text
        // suffix.
        actListAdapter = new BaseQuickAdapter<ContentModel, BaseViewHolder>(R.layout.paike_info_item_layout,mList) {
            @Override
            protected void convert(BaseViewHolder holder, ContentModel entry) {
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

                ImageView  paike_info_item_bg = holder.getView(R.id.paike_info_item_bg);
                Glide.with(getContext())
                        .load(entry.getCover_url())
                        .placeholder(R.drawable.glide_default_image)
                        .error(R.drawable.glide_default_image)
                        .transform(new CenterCrop(), new GlideRoundTransform(5)).into(paike_info_item_bg);

                holder.setText(R.id.paike_info_item_text,entry.getTitle());
                holder.setText(R.id.paike_info_item_paly,StringUtil.getNum10KString(entry.getView_count())+"播放");
                holder.setText(R.id.paike_info_item_zan,StringUtil.getNum10KString(entry.getLike_count())+"赞");
            }
        };
        paike_info_recycler.setAdapter(actListAdapter);
        // With nested scrolling off, scroll gestures over the grid are not dispatched as nested
        // scrolls to its parent.
        paike_info_recycler.setNestedScrollingEnabled(false);
        // The callback is set before the first getData so the first response has somewhere to go;
        // page is 1 and columnType 1 at this point.
        activityManager.setCallback(callback);
        getData(page,columnType);
        getActivtiyInfo();

        // Pull-to-refresh restarts at page 1 in the current column and also reloads both info
        // requests.
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getData(page,columnType);
                getActivtiyInfo();
            }
        });
        smart_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is bumped before the request. onSuccess and onComplate read this field to
                // tell a load-more from a refresh.
                page++;
                getData(page,columnType);
            }
        });

        actListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Opens PagerActivity at the tapped item. Grid position 0 maps to totalList index 3,
            // so with 10 items grid position 6 is index 9, the last one. An index past the end or
            // a null item does nothing, and an item whose state is 2 only shows a short toast.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // RecyclerView.NO_POSITION is -1, so a click that has no adapter position is
                // ignored.
                if(position!=-1){
                    // the grid skips the first three items, which are shown on top
                    position = position +3;
                    if(position>=totalList.size()){
                        return;
                    }
                    ContentModel mActivityThemeModel = totalList.get(position);
                    if(mActivityThemeModel==null){
                        return;
                    }
                    if(2 == mActivityThemeModel.getState()){
                        Toast.makeText(getActivity(), "未通过", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(getActivity(), PagerActivity.class);
                    intent.putExtra("activity_type",type);
                    intent.putExtra("activity_theme_id",actiyId);
                    intent.putExtra("activity_theme_name", mActivityThemeModel.getActivity_name());
                    intent.putExtra("activity_click_posititon",position);
                    // ArrayList is Serializable, so this resolves to the Serializable overload of
                    // putExtra and sends the whole totalList along with the index of the tapped
                    // item.
                    intent.putExtra("activity_list",totalList);
                    getActivity().startActivity(intent);
                }
            }
        });

        // Opens PaikeRankingFragment inside a DefaultFragmentActivity with the same id.
        paike_info_check_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultFragmentActivity.start(getActivity(), PaikeRankingFragment.class.getName(), actiyId);
            }
        });

        // The top cards repeat the grid's checks at the fixed totalList indexes 0, 1 and 2; the
        // size guard makes a tap do nothing when page one had fewer items.
        paike_info_rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(totalList.size()>=1){
                    ContentModel mActivityThemeModel = totalList.get(0);
                    if(mActivityThemeModel==null){
                        return;
                    }
                    if(2 == mActivityThemeModel.getState()){
                        Toast.makeText(getActivity(), "未通过", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(getActivity(), PagerActivity.class);
                    intent.putExtra("activity_type",type);
                    intent.putExtra("activity_theme_id",actiyId);
                    intent.putExtra("activity_theme_name", mActivityThemeModel.getActivity_name());
                    intent.putExtra("activity_click_posititon",0);
                    intent.putExtra("activity_list",totalList);
                    // The intent is started only while the fragment is still attached to an
                    // activity.
                    Activity context = getActivity() ;
                    if(context !=null){
                        context.startActivity(intent);
                    }
                }
            }
        });

        paike_info_rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(totalList.size()>=2){
                    ContentModel mActivityThemeModel = totalList.get(1);
                    if(mActivityThemeModel==null){
                        return;
                    }
                    if(2 == mActivityThemeModel.getState()){
                        Toast.makeText(getActivity(), "未通过", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(getActivity(), PagerActivity.class);
                    intent.putExtra("activity_type",type);
                    intent.putExtra("activity_theme_id",actiyId);
                    intent.putExtra("activity_theme_name", mActivityThemeModel.getActivity_name());
                    intent.putExtra("activity_click_posititon",1);
                    intent.putExtra("activity_list",totalList);
                    Activity context = getActivity() ;
                    if(context !=null){
                        context.startActivity(intent);
                    }
                }
            }
        });

        paike_info_rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(totalList.size()>=3){
                    ContentModel mActivityThemeModel = totalList.get(2);
                    if(mActivityThemeModel==null){
                        return;
                    }
                    if(2 == mActivityThemeModel.getState()){
                        Toast.makeText(getActivity(), "未通过", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(getActivity(), PagerActivity.class);
                    intent.putExtra("activity_type",type);
                    intent.putExtra("activity_theme_id",actiyId);
                    intent.putExtra("activity_theme_name", mActivityThemeModel.getActivity_name());
                    intent.putExtra("activity_click_posititon",2);
                    intent.putExtra("activity_list",totalList);
                    Activity context = getActivity() ;
                    if(context !=null){
                        context.startActivity(intent);
                    }
                }
            }
        });


        // throttleFirst lets the first tap in each two-second window through and drops the rest. A
        // tap then does nothing unless the login check passes, and otherwise goes on to the
        // permission check.
        RxView.clicks(paike_info_image_button)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unit -> {
                    if (!mloginCheck.checkLogin()) {
                        return;
                    }
                    chekPessmison();
                });
    }

    /**
     * Fires two independent requests for actiyId: header info and aggregate statistics. Each fills
     * its own views, and an error in either is ignored, leaving the previous content in place.
     */
    private void getActivtiyInfo(){
        activityCameApi.getActivtiyInfo(actiyId, new Observer<ActivityInfoEntry>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ActivityInfoEntry mActivityInfoEntry) {
                // A null entry leaves durationMaxLimit and the whole header untouched.
                if (mActivityInfoEntry ==null){
                    return;
                }
                durationMaxLimit = mActivityInfoEntry.getVideo_upload_duration();
                // Upload is hidden when the state is 0 or 2 or user upload is disabled, and shown
                // for any other state.
                if(mActivityInfoEntry.getState() == 0 || mActivityInfoEntry.getState() == 2 || mActivityInfoEntry.isDisable_user_upload()){
                    paike_info_image_button.setVisibility(View.GONE);
                }else{
                    paike_info_image_button.setVisibility(View.VISIBLE);
                }
                Util.LoadThumebImage(paike_info_title_img,mActivityInfoEntry.getPoster_url(),null);
                // Only states 1 and 2 have a badge; for any other state the image keeps whatever
                // it showed before.
                if(mActivityInfoEntry.getState()==1){
                    paike_info_state.setImageResource(R.mipmap.paike_info_acting);
                }else if(mActivityInfoEntry.getState()==2){
                    paike_info_state.setImageResource(R.mipmap.paike_info_actend);
                }

                // TextUtils.isEmpty treats a null intro and an empty one alike, so both hide the
                // view.
                if(TextUtils.isEmpty(mActivityInfoEntry.getIntro())){
                    paike_info_intro.setVisibility(View.GONE);
                }else{
                    paike_info_intro.setVisibility(View.VISIBLE);
                    paike_info_intro.setText(mActivityInfoEntry.getIntro());
                }

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });

        activityCameApi.getActivtiyStaticInfo(actiyId, 3, new Observer<PaikeActInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PaikeActInfoBean mPaikeActInfoBean) {
                if(mPaikeActInfoBean==null){
                    return;
                }
                List<String> urls=new ArrayList<>();
                // Collects at most three avatar URLs, in list order: 5 users give the first 3, and
                // 2 users give 2.
                for(int i = 0;i<(mPaikeActInfoBean.getUsers().size()<=3? mPaikeActInfoBean.getUsers().size():3);i++){
                    urls.add(mPaikeActInfoBean.getUsers().get(i).getAvatar_url());
                }
                paike_info_flow.setUrls(urls);
                // Each count is formatted by StringUtil.getNum10KString and joined to its label.
                paike_info_total_video.setText("视频:"+StringUtil.getNum10KString(mPaikeActInfoBean.getContent_count()));
                paike_info_browse.setText("点赞:"+StringUtil.getNum10KString(mPaikeActInfoBean.getLike_count()));
                paike_info_total_play.setText("播放:"+StringUtil.getNum10KString(mPaikeActInfoBean.getPlay_count()));
                paike_info_canyu.setText(StringUtil.getNum10KString(mPaikeActInfoBean.getParticipant_count())+"人参与");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Passes page > 1 as the first flag, so page 1 is sent with it false and any later page with
     * it true, together with the page and column.
     */
    private void getData(int page,long columnType){
        activityManager.start(page>1,false,page,columnType);
    }

    private DataRequest.DataCallback <ArrayList<ContentModel>> callback = new DataRequest.DataCallback<ArrayList<ContentModel>>() {
        // Splits a first page between the three top cards and the grid. totalList keeps every item
        // in server order, while mList, the grid's list, starts at the fourth item. With 10 items
        // on page one, totalList holds 10, the cards show items 0 to 2 and the grid holds 7, so
        // grid position p is totalList index p + 3. Which branch runs depends on the page field
        // when the response arrives, not on the page that was requested.
        @Override
        public void onSuccess(boolean isFromCache, ArrayList<ContentModel> result) {

            // A null or empty result takes the else branch below.
            if(result!=null&&result.size()>0){
                if(page == 1){
                    totalList.clear();
                    // totalList is filled before result is cut down below, so it keeps the first
                    // three items that the grid never sees.
                    totalList.addAll(result);
                    ArrayList<ContentModel> list = new ArrayList<>();
                    // With more than three items, the first three are copied for the cards and
                    // then removed from the front of result three times, each removal shifting the
                    // rest down. With three or fewer, all of them go to the cards and the grid
                    // gets nothing, so 3 items give 3 cards and an empty grid.
                    if (result.size()>3){
                        for (int i=0;i<3;i++){
                            list.add(result.get(i));
                        }
                        for (int i=0;i<3;i++){
                            result.remove(0);
                        }
                    }else {
                        list.addAll(result);
                        result.clear();
                    }
                    // The card slots that list fills are updated and the others hidden.
                    setFirstThreeItemData(list);
                    mList.clear();
                    mList.addAll(result);
                    actListAdapter.notifyDataSetChanged();
                    smart_refresh_layout.finishRefresh();
                    // Clears any no-more-data state left by an earlier load-more, so load-more can
                    // run again on the new first page.
                    smart_refresh_layout.resetNoMoreData();
                }else{
                    // Later pages are appended to both lists, which keeps the grid's offset of 3
                    // into totalList unchanged.
                    totalList.addAll(result);
                    mList.addAll(result);
                    actListAdapter.notifyDataSetChanged();
                    smart_refresh_layout.finishLoadMore();
                }
            }else{
                //加载更多 page >1
                if(page>1){
                    // A later page with no items stops the load-more spinner and marks the list as
                    // having no more data.
                    smart_refresh_layout.finishLoadMoreWithNoMoreData();
                    return;
                }else{
                    // An empty or null first page clears the grid and totalList, and hides the
                    // three top cards.
                    setFirstThreeItemData(new ArrayList<>());
                    smart_refresh_layout.finishRefresh();
                    mList.clear();
                    totalList.clear();
                    if(result!=null){
                        mList.addAll(result);
                        totalList.addAll(result);
                    }
                    actListAdapter.notifyDataSetChanged();
                }
            }
        }

        // This stops the running spinner. Both lists keep their content, and a failed later page's
        // number is rolled back so that the next load-more asks for it again.
        @Override
        public void onFail(ApiException apiException) {
            apiException.printStackTrace();
            // onComplate runs before page is lowered because it picks the spinner from page. A
            // failed page 2 must stop the load-more spinner, but after page-- it would read 1 and
            // stop the refresh spinner instead.
            onComplate();
            if (page > 1) {
                page--;
            }
        }
    };

    @SuppressLint("SetTextI18n")
    public void setFirstThreeItemData(ArrayList<ContentModel> list){
        // INVISIBLE rather than GONE keeps each card's space in the layout; a list of 2 shows the
        // first two cards and blanks the third.
        paike_info_rl1.setVisibility(list.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        paike_info_rl2.setVisibility(list.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        paike_info_rl3.setVisibility(list.size() > 2 ? View.VISIBLE : View.INVISIBLE);
        // Only the slots that list fills are rebound; hidden slots keep their earlier content.
        for(int i =0;i<list.size();i++){
            if(i==0){
                Glide.with(getContext())
                        .load(list.get(i).getCover_url())
                        .placeholder(R.drawable.glide_default_image)
                        .error(R.drawable.glide_default_image)
                        .transform(new CenterCrop(), new GlideRoundTransform(5)).into(paike_info_bg_img1);
                // Prepending an empty string turns a null title into the text "null" rather than
                // passing null to setText.
                paike_info_text1.setText(""+list.get(i).getTitle());
                paike_info_play1.setText(StringUtil.getNum10KString(list.get(i).getView_count())+"播放");
                paike_info_zan1.setText(StringUtil.getNum10KString(list.get(i).getLike_count())+"赞");
            }else if(i == 1){
                Glide.with(getContext())
                        .load(list.get(i).getCover_url())
                        .placeholder(R.drawable.glide_default_image)
                        .error(R.drawable.glide_default_image)
                        .transform(new CenterCrop(), new GlideRoundTransform(5)).into(paike_info_bg_img2);
                paike_info_text2.setText(""+list.get(i).getTitle());
                paike_info_play2.setText(StringUtil.getNum10KString(list.get(i).getView_count())+"播放");
                paike_info_zan2.setText(StringUtil.getNum10KString(list.get(i).getLike_count())+"赞");
            }else if(i ==2){
                Glide.with(getContext())
                        .load(list.get(i).getCover_url())
                        .placeholder(R.drawable.glide_default_image)
                        .error(R.drawable.glide_default_image)
                        .transform(new CenterCrop(), new GlideRoundTransform(5)).into(paike_info_bg_img3);
                paike_info_text3.setText(""+list.get(i).getTitle());
                paike_info_play3.setText(StringUtil.getNum10KString(list.get(i).getView_count())+"播放");
                paike_info_zan3.setText(StringUtil.getNum10KString(list.get(i).getLike_count())+"赞");
            }
        }
    }

    /**
     * Picks the spinner to stop from the current page: 1 means a refresh was in flight, anything
     * higher means a load-more.
     */
    public void onComplate(){
        if(page ==1){
            smart_refresh_layout.finishRefresh();
        }else{
            smart_refresh_layout.finishLoadMore();
        }
    }

    /**
     * Does nothing when the checker is null. If any permission in ActivityFragment.PERMISSIONS is
     * missing, it opens the permission screen; otherwise it opens AcvityCameraTabFragment with the
     * id, isCommunity set to false and the current durationMaxLimit.
     */
    private void chekPessmison(){
        if(mPermissionsChecker!=null){
            if (mPermissionsChecker.lacksPermissions(ActivityFragment.PERMISSIONS)) {
                startPermissionsActivity();
            }else{
                Bundle bundle = new Bundle();
                bundle.putLong("id",actiyId);
                bundle.putBoolean("isCommunity",false);
                bundle.putInt("duration", durationMaxLimit);
                DefaultFragmentActivity.start(getContext(), AcvityCameraTabFragment.class.getName(),bundle);
            }
        }
    }

    private void startPermissionsActivity() {
        if(getActivity()!=null){
            // Passes request code 2 with the same permission list that chekPessmison checked, and
            // only while the fragment is attached.
            PermissionsActivity.startActivityForResult(getActivity(), 2, ActivityFragment.PERMISSIONS);
        }
    }

    /**
     * Listens on RxBus for Intent events, delivered on the main thread. For the one update action
     * it reloads page 1 of the current column; the header info is not reloaded.
     */
    private void initAction() {
        RxBus.getInstance().toObserverable(Intent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Intent>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that onDestroy can end this subscription.
                updateDisposable = d;
            }
            @Override
            public void onNext(Intent mIntent) {
                if ("com.norrenia.lscms.app.util.Rx_PAIKE_UPDATE_MSG".equals(mIntent.getAction())){
                    page = 1;
                    getData(page,columnType);
                }
            }
            @Override
            public void onError(Throwable e) {

            }
            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Disposing stops update events from reaching this fragment after it is destroyed; the
        // handle is null if the subscription never started.
        if (updateDisposable != null) {
            updateDisposable.dispose();
        }
        super.onDestroy();
    }
}
