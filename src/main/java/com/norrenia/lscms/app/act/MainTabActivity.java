/*
 * Runs the app's main tabbed screen, which hosts five bottom-navigation tabs as fragments that
 * share one container, plus the screen-wide extras around them. onCreate runs a fixed series of
 * setup steps. Those steps bind views and the bottom bar, subscribe to login events on RxBus,
 * register broadcast receivers for upload progress and radio playback, schedule an update check,
 * and queue a start-up advert popup for the first window attach. Tab clicks arrive through
 * onBotItemClicked, which creates each tab fragment on first use and then only shows or hides it;
 * selectedPosition and currentShowId record the result. onDestroy undoes the receivers,
 * subscriptions and listeners that onCreate set up.
 */
package com.norrenia.lscms.app.act;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.norrenia.core.CoreApp;
import com.norrenia.core.common.Util.MessageData;
import com.norrenia.core.common.Util.SystemBarTintManager;
import com.norrenia.core.common.Util.Util;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.core.common.business.PublishDataManager;
import com.norrenia.core.common.entity.LocalThemeConfig;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.file.upload.FileUploadProgress;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.core.rx.RxBus;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.adapter.ListViewAdapter;
import com.norrenia.lscms.app.business.AudioPlayMgrIjk;
import com.norrenia.lscms.app.business.ChildAppUpdateChecker;
import com.norrenia.lscms.app.business.ColumnBasicListManager;
import com.norrenia.lscms.app.business.ContentSearchImpl;
import com.norrenia.lscms.app.business.NewsDatailHelper;
import com.norrenia.lscms.app.business.PictureManager;
import com.norrenia.lscms.app.business.PublishWordObserver;
import com.norrenia.lscms.app.business.PushMessageHelper;
import com.norrenia.lscms.app.business.TaskManager;
import com.norrenia.lscms.app.business.WebUrlStartManager;
import com.norrenia.lscms.app.fragment.DisclurePublishFragment;
import com.norrenia.lscms.app.fragment.ImportNewsFragment;
import com.norrenia.lscms.app.fragment.LiveDetailLinkFragment;
import com.norrenia.lscms.app.fragment.MyInfo2Fragment;
import com.norrenia.lscms.app.fragment.MyLiveServiceListFragment;
import com.norrenia.lscms.app.fragment.NewCommunityPagerFragment;
import com.norrenia.lscms.app.fragment.NewsWebVoteFragment;
import com.norrenia.lscms.app.fragment.SearchWnd;
import com.norrenia.lscms.app.fragment.TabContainerFragment;
import com.norrenia.lscms.app.fragment.YouzanBottomFragment;
import com.norrenia.lscms.app.fragment.YuGaoFragment;
import com.norrenia.lscms.app.model.ContentCmsEntry;
import com.norrenia.lscms.app.model.ContentCmsInfoEntry;
import com.norrenia.lscms.app.model.TabItem;
import com.norrenia.lscms.app.push.NotificationMessageStartManager;
import com.norrenia.lscms.app.util.PreferenceUtils;
import com.norrenia.lscms.app.util.UtilHelp;
import com.norrenia.lscms.app.view.BeatLoadView;
import com.norrenia.lscms.app.view.LiveVideoPopupWindow;
import com.norrenia.lscms.app.view.StartAdwarePopwindow;
import com.norrenia.lscms.app.view.home.BottomItemData;
import com.norrenia.lscms.app.view.home.MainTabNavigationView;
import com.norrenia.lscms.app.view.viewholder.GuideViewHolder;
import com.norrenia.lzcms.liveroom.AbsVideoScreenSwitchActivity;
import com.norrenia.lzcms.liveroom.fragment.BaseAndroidWebFragment;
import com.norrenia.lzcms.liveroom.view.adwareVIew.VideoAdwarePlayView;
import com.norrenia.videoijkplayer.media.MediaItem;
import com.ds.datacolleciton.DataCollectionManager;
import com.ds.floatview.Floating;
import com.ds.floatview.FloatingView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.loveplusplus.update.UpdateChecker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Extends the video screen-switch activity so a player can move between the inline container and
 * the full-screen container, and receives bottom-bar taps as the navigation view's click listener.
 */
public class MainTabActivity extends AbsVideoScreenSwitchActivity implements MainTabNavigationView.BotNavClickListener {

    private static final String TAG = "MainTabActivity";
    protected FrameLayout activityContainer;

    public FrameLayout getActivityContainer() {
        return activityContainer;
    }

    private FrameLayout fullScreenLayout; // 全屏的情况下可以放视频播放器
    private View portraintLayout; // 非全屏的情况下，仍然用的是modul自带的布局
    /**
     * Set to R.id.bottom_tab_live while tab position 1 is showing and to -1 for the other tabs;
     * onBackPressed reads it to let that tab's fragment veto the back press.
     */
    private int currentShowId = -1;
    private View topView;
    private View topRightView;
    /**
     * Becomes true once the open-app task has been uploaded, so the login subscription cannot
     * upload it a second time for this activity instance.
     */
    private boolean isPostAppOpen = false;
    private Handler handler = new Handler();
    SearchWnd dialogWnd = null;
    private Activity context;
    private CountDownTimer durPopTimer;
    private NewsDatailHelper newsDatailHelper;
    /**
     * Guards onAttachedToWindow so the start-up advert is shown on the first attach only.
     */
    private boolean isCreate = false;
    private LiveVideoPopupWindow popupWindow;
    private ImageView mMiddleAddBtn;
    private View rootView;
    protected SystemBarTintManager systemBarTintManager;
    private int statusBarColor;

    /**
     * Each tab fragment stays null until its tab is first selected, and is then kept and reused;
     * hideTab hides whichever of them exist.
     */
    private Fragment newsFrag;
    private Fragment circleFrag;
    private Fragment mUserInfoFragment;
    private Fragment liveShopFrag;
    private Fragment mGovernmentFragment;


    private static final String TAG_NEWS_FRAG = "com.norrenia.lscms.app.act.MainTabActivity_news";
    private static final String TAG_LIVE_FRAG = "ccom.dfsx.lscms.app.act.MainTabActivity_live";
    private static final String TAG_TV_FRAG = "com.norrenia.lscms.app.act.MainTabActivity_TV";
    private static final String TAG_TOPIC_FRAG = "com.norrenia.lscms.app.act.MainTabActivity_topic";

    private static final String TAG_ME_FRAG = "com.norrenia.lscms.app.act.MainTabActivity_me";
    private MainTabNavigationView mMainTabNavigationView = null;
    private Disposable loginSub;
    private StartAdwarePopwindow adwarePopwindow;
    private Disposable loginOkSubscription;
    /**
     * Seconds left on the advert countdown, set from the media item's duration and decremented
     * once per timer tick.
     */
    private int nPopDuration;
    private PushMessageHelper.NoReadPushMessageChangeListener noReadPushMessageChangeListener;

    private BeatLoadView beatLoadView;

    /**
     * Starts at -1 so that no real position counts as a repeat tap, which lets the first selection
     * of tab 0 create the news fragment.
     */
    private int selectedPosition = -1;

    /**
     * Handler bound to the looper of the thread that creates the activity; mReceiver uses it to
     * post delayed progress events.
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private FileUploadProgress fileUploadProgress;


    /**
     * Kept in a field because it may be handed to the session to run later, after app
     * initialisation completes.
     */
    private Runnable updateRunnable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Putting null under the support library's saved-fragments key leaves the fragment manager
        // nothing to restore. After recreation the tab fields start out null, and onBotItemClicked
        // then builds fresh fragments rather than adding them on top of restored copies.
        if (savedInstanceState != null) {
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.putParcelable(FRAGMENTS_TAG, null);
        }
        super.onCreate(savedInstanceState);
        // The translucency setup runs before the layout is inflated; its manager is later used for
        // the status-bar padding and the full-screen tint toggling.
        systemBarTintManager = Util.applyKitKatTranslucency(this, getStatusBarColor(), false);
        // The inflated root is kept in a field because showAdware anchors the advert popup to it.
        rootView = getLayoutInflater().inflate(R.layout.act_main_tab, null);
        setContentView(rootView);
        context = this;
        newsDatailHelper = new NewsDatailHelper(this);
        newsDatailHelper.clearWebDDataCache();
        adwarePopwindow = new StartAdwarePopwindow(MainTabActivity.this);
        // initView must run before initAction, because initAction uses the navigation view that
        // initView looks up. initPop creates the popup that the add button opened from initView;
        // taps can only arrive after onCreate returns.
        initView();
        initAction();
        registerAction();
        initData();
        initDrawLyout();
        initPop();
        initUploadFileData();
        initGuideLayout();
        //设置APP为在前台状态
        NotificationMessageStartManager.getInstance().setMainTabActivityIsLive(true);
        NotificationMessageStartManager.getInstance().startMessageAct(this);
        WebUrlStartManager.getInstance().startWebUrlAct(context);
        // Listens for upload progress broadcasts that mReceiver turns into RxBus events; this
        // receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norrenia.lscms.app.util.IntentConstants_UPFILE_PROGRESS_MSG");
        registerReceiver(mReceiver, filter);
        // Uploads the open-app task only if a user is already logged in; otherwise the login
        // subscription set up in initData tries again.
        postAppOpenTask();

        openAdLink();
        registerRadio();
        initUpdateRunable();

    }

    /**
     * The update check needs an initialised session. It runs at once if init has already
     * succeeded, and otherwise is queued to run after init.
     */
    private void initUpdateRunable() {
        updateRunnable = new Runnable() {

            @Override
            public void run() {
                UpdateChecker.checkForDialog(MainTabActivity.this, null, new ChildAppUpdateChecker(MainTabActivity.this));
            }
        };
        if (App.getInstance().getmSession().isAppInitSuccess()) {
            updateRunnable.run();
        } else {
            App.getInstance().getmSession().addAfterInitTask(updateRunnable);
        }
    }

    private void initGuideLayout() {
        // The guide is inflated from its stub only until it has been dismissed once; the jump
        // button hides it and saves the shown flag, so later launches skip it.
        if (!PreferenceUtils.isMainGuideShown(MainTabActivity.this)) {
            ViewStub guideLayout = findViewById(R.id.guide_layout);
            View guideLayoutView = guideLayout.inflate();
            GuideViewHolder guideViewHolder = new GuideViewHolder(guideLayoutView);
            guideViewHolder.setImageResources(UtilHelp.getResourceIdsFromArrays(getResources(), R.array.main_guide_images));
            guideViewHolder.setOnJumpListener(v -> {
                guideViewHolder.dismiss();
                PreferenceUtils.setMainGuideShown(v.getContext(), true);
            });
            guideViewHolder.show();
        }
    }

    /**
     * Play and restart actions ensure the floating radio view exists and start the beat animation.
     * Pause and stop only stop the animation. beatLoadView stays null until showInnerRadioView has
     * run, hence the null checks.
     */
    private void registerRadio() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.norrenia.core.common.radio.msg");
        intentFilter.addAction("com.norrenia.lscms.radio.PAUSE_ACTION");
        intentFilter.addAction("com.norrenia.lscms.radio.STOP_ACTION");
        intentFilter.addAction("com.norrenia.lscms.radio.RESTART_ACTION");
        radioReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.norrenia.core.common.radio.msg") || intent.getAction().equals("com.norrenia.lscms.radio.RESTART_ACTION")) {
                    createRadioFloatView();
                    if (beatLoadView != null) {
                        beatLoadView.startAnim();
                    }
                } else if (intent.getAction().equals("com.norrenia.lscms.radio.PAUSE_ACTION") || intent.getAction().equals("com.norrenia.lscms.radio.STOP_ACTION")) {
                    if (beatLoadView != null) {
                        beatLoadView.stopAnim();
                    }
                }
            }
        };
        registerReceiver(radioReceiver, intentFilter);
    }

    private FloatingView radioFloatView;
    private FloatingView radioInnerFloatView;

    /**
     * Builds the out-of-app floating radio view once, using the application context. Its show
     * listener fills in the playing channel and allows showing only while audio is actually
     * playing; returning false suppresses the view.
     */
    private void createRadioFloatView() {
        if (radioFloatView == null) {
            radioFloatView = new FloatingView.Builder(getApplication())
                    .setGravity(Gravity.TOP | Gravity.LEFT)
                    .setResId(R.layout.window_radio_float_layout)
                    .setFloating(Floating.OUT)
                    .setMarginX(100)
                    .setMarginY(100)
                    .setShowListener(() -> {
                        if (radioFloatView != null && AudioPlayMgrIjk.getInstance().isPlaying()) {
                            setRadioFloatViewData();
                            return true;
                        }
                        return false;
                    })
                    .build();
        }
    }

    /**
     * Opens the advert link a single time: the flag is cleared before the web page starts, so a
     * recreated activity does not open it again. An empty path leaves the flag set and opens
     * nothing.
     */
    public void openAdLink() {
        boolean isOpenLink = PictureManager.getInstance().isIsshowAd();
        if (isOpenLink) {
            String linkPath = PictureManager.getInstance().getAdPath();
            if (!TextUtils.isEmpty(linkPath)) {
                PictureManager.getInstance().setIsshowAd(false);
                Bundle bundle = new Bundle();
                bundle.putString(BaseAndroidWebFragment.WEB_URL, linkPath);
                WhiteTopBarActivity.startAct(context, NewsWebVoteFragment.class.getName(), "", "", bundle);
            }

        }
    }


    /**
     * 发布内容进度条
     */
    private void initUploadFileData() {
        // Hooks the progress bar into the root layout, and registers it with the publish manager
        // both as the word-post observer target and as the upload-percent listener.
        fileUploadProgress = new FileUploadProgress(context);
        RelativeLayout relativeParent = findViewById(R.id.act_main_root_layout);
        fileUploadProgress.setProgressContainer(relativeParent);
        PublishDataManager.getInstance().setPostWordObserver(new PublishWordObserver(fileUploadProgress));
        PublishDataManager.getInstance().setUploadPercentListener(fileUploadProgress);
    }

    /**
     * Cancels the countdown and drops it, so showAdware can start a fresh timer and onDestroy can
     * call this method even when no timer exists.
     */
    public void stopPopCunter() {
        if (durPopTimer != null) {
            durPopTimer.cancel();
            durPopTimer = null;
        }
    }

    /**
     * Shows the popup advert when the picture manager has one, restarting any running countdown
     * first. For a duration of 5 the timer is CountDownTimer(5000, 1000); it ticks nPopDuration
     * down and dismisses the popup in onFinish after about five seconds. For a duration of 0 or
     * less no timer starts, and the popup stays until it is tapped or the window detaches.
     */
    public void showAdware() {
        MediaItem mediaItem = PictureManager.getInstance().getPopAdsware();
        if (mediaItem != null) {
            stopPopCunter();
            nPopDuration = mediaItem.getDuration();
            if (nPopDuration > 0) {
                durPopTimer = new CountDownTimer(nPopDuration * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        nPopDuration--;
                    }

                    @Override
                    public void onFinish() {
                        if (adwarePopwindow != null) {
                            adwarePopwindow.dismiss();
                        }
                    }
                };
                durPopTimer.start();
            }
            if (adwarePopwindow == null) {
                adwarePopwindow = new StartAdwarePopwindow(MainTabActivity.this);
            }
            adwarePopwindow.setMediaItem(mediaItem);
            adwarePopwindow.show(MainTabActivity.this, rootView);
            adwarePopwindow.setOnPauseImgClicklister(new StartAdwarePopwindow.OnPauseImgClicklister() {
                // Tapping the advert stops the countdown, closes the popup, and reports the click
                // with the media id, the ad id and code 2, then opens the ad link in a web page.
                @Override
                public void onClick(MediaItem mediaItem) {
                    stopPopCunter();
                    if (adwarePopwindow != null) {
                        adwarePopwindow.dismiss();
                    }
                    newsDatailHelper.getmContentCmsApi().onADClickNetRequest(mediaItem.getId(), mediaItem.getAdid(), 2);
                    Bundle bundle = new Bundle();
                    bundle.putString(BaseAndroidWebFragment.WEB_URL, mediaItem.getLinkUrl());
                    WhiteTopBarActivity.startAct(context, BaseAndroidWebFragment.class.getName(), "", "", bundle);
                }
            });
        }
    }

    /**
     * The advert waits for the window attach so that rootView is in a window when the popup is
     * anchored to it.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow");
        if (!isCreate) {
            isCreate = true;
            showAdware();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow");
        if (adwarePopwindow != null) {
            adwarePopwindow.dismiss();
        }
    }

    /**
     * Login-ok events are observed on the main thread and refresh the unread push-message info.
     * The unread-message listener added here is removed in onDestroy.
     */
    public void registerAction() {
        loginOkSubscription = RxBus.getInstance()
                .toObserverable(Intent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Intent intent) -> {
                    if (intent.getAction().equals("com.norrenia.lscms.app.util.IntentConstants_LOGIN_OK_ACTION")) {
                        PushMessageHelper.getInstance().getNoReadMessageInfo(context, false, null);
                    }
                });
        noReadPushMessageChangeListener = new PushMessageHelper.NoReadPushMessageChangeListener() {
            @Override
            public void onNoReadMessage(PushMessageHelper.NoReadPushMessage noReadPushMessage) {
                if (newsFrag != null) {
                    if (newsFrag instanceof ImportNewsFragment) {
                    }
                }
            }
        };
        PushMessageHelper.getInstance().addNoReadPushMessageChangeListener(noReadPushMessageChangeListener);
    }

    /**
     * Clears the disclosure form in the fragment held for tab position 1, if that fragment has
     * been created.
     */
    public void onResult(boolean isSuccess) {
        if (mGovernmentFragment != null) {
            ((DisclurePublishFragment) mGovernmentFragment).clear();
        }
    }

    public void clearDisclureResult() {
        if (mGovernmentFragment != null) {
            ((DisclurePublishFragment) mGovernmentFragment).clear();
        }
    }


    /**
     * Requires both an account and its user; the flag is set only after a successful call path, so
     * a not-logged-in launch can still upload later.
     */
    private void postAppOpenTask() {
        if (!isPostAppOpen) {
            if (App.getInstance().getAccount() != null && App.getInstance().getAccount().getUser() != null) {
                TaskManager.uploadOpenAppTask(context);
                isPostAppOpen = true;
            }
        }
    }

    private void initView() {
        mMainTabNavigationView = (MainTabNavigationView) findViewById(R.id.app_main_bot_nav);
        topView = findViewById(R.id.main_top_vew);
        portraintLayout = findViewById(R.id.portrait_layout);
        fullScreenLayout = (FrameLayout) findViewById(R.id.full_screen_layout);
        mMiddleAddBtn = (ImageView) findViewById(R.id.bottom_add_news);
        // popupWindow is created by initPop, which onCreate calls after initView, before any tap
        // can be delivered.
        mMiddleAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.show(v);
            }
        });

        initTopbar();
    }

    private BroadcastReceiver radioReceiver;
    /**
     * Radio id passed to NewRadioActivity when a floating radio view is tapped; it is static, so
     * it is shared across instances.
     */
    public static Long radioId;

    /**
     * Fills the out-of-app floating view from the channel currently playing. Its caller's show
     * listener only runs this while audio plays, so a playing channel is expected.
     */
    private void setRadioFloatViewData() {
        RelativeLayout radioContainer = radioFloatView.findViewById(R.id.radio_container);
        ImageView imageThumbnail = radioFloatView.findViewById(R.id.image_thumbnail);
        TextView textRadioName = radioFloatView.findViewById(R.id.text_radio_name);
        TextView textRadioFm = radioFloatView.findViewById(R.id.text_radio_fm);
        ImageView imageClose = radioFloatView.findViewById(R.id.image_close);
        //音频播放的数据
        ContentCmsInfoEntry playingChannel = AudioPlayMgrIjk.getInstance().getPlayingChannel();
        Util.LoadThumebImage(imageThumbnail, playingChannel.getImageThumb(), null);
        textRadioName.setText(playingChannel.getTitle());
        textRadioFm.setText(playingChannel.getSummary());
        imageClose.setOnClickListener(v -> radioFloatView.hide());
        // With radioFloatShow set, a tap opens the radio screen on top of the current activity.
        // Otherwise it brings this screen forward and sets isCheckRadio, so the onNewIntent or
        // onResume that follows switches to the news tab via checkRadio.
        radioContainer.setOnClickListener(v -> {
            if (CoreApp.getInstance().getTopActivity() != null) {
                if (radioFloatShow) {
                    NewRadioActivity.startAct(CoreApp.getInstance().getTopActivity(), radioId);
                } else {
                    startActivity(new Intent(CoreApp.getInstance().getTopActivity(), MainTabActivity.class));
                    isCheckRadio = true;
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkRadio();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkRadio();
    }

    /**
     * Clears the flag before acting, so each request to return to the radio is handled once; it
     * selects tab 0 and lets the news fragment check its radio state.
     */
    private void checkRadio() {
        if (isCheckRadio) {
            isCheckRadio = false;
            mMainTabNavigationView.updateSelectedItem(0);
            if (newsFrag instanceof ImportNewsFragment) {
                ((ImportNewsFragment) newsFrag).checkRadio();
            }

        }
    }

    /**
     * Read when the floating radio view is tapped, to choose between opening the radio screen and
     * returning to this screen.
     */
    public static boolean radioFloatShow = false;
    private boolean isCheckRadio = false;

    /**
     * Builds the in-app floating radio view once, with margins of 20dp and 70dp converted to
     * pixels, and keeps its beat view for the radio receiver to animate. Every call shows the
     * view, whether or not it was just built.
     */
    public void showInnerRadioView() {
        if (radioInnerFloatView == null) {
            radioInnerFloatView = new FloatingView.Builder(getApplication())
                    .setGravity(Gravity.BOTTOM | Gravity.RIGHT)
                    .setResId(R.layout.app_radio_float_layout)
                    .setFloating(Floating.INNER)
                    .setMarginX(Util.dp2px(this, 20))
                    .setMarginY(Util.dp2px(this, 70))
                    .build();
            beatLoadView = radioInnerFloatView.findViewById(R.id.radio_beat_view);
            RelativeLayout relativeLayout = radioInnerFloatView.findViewById(R.id.radio_container);
            relativeLayout.setOnClickListener(v -> {
                NewRadioActivity.startAct(this, radioId);
            });


        }
        radioInnerFloatView.show();
    }

    /**
     * Transparent is the default bar colour; onCreate uses it, and so does changeStateBarColor
     * when it is passed 0.
     */
    public int getStatusBarColor() {
        return getResources().getColor(R.color.transparent);
    }

    /**
     * Routes layout-id calls through the View overload, so both ways of setting content end in
     * setContentView(View).
     */
    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    private void initTopbar() {
        // Clears any count shown on the launcher icon badge as soon as the top bar is set up.
        ShortcutBadger.removeCount(App.getInstance().getApplicationContext());
        topRightView = findViewById(R.id.top_rigth_btn);

        // Every tap plays the click animation and builds a new search dialog with a new adapter,
        // so no results carry over between searches.
        topRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation myAnim = AnimationUtils.loadAnimation(v.getContext(), R.anim.image_click);
                v.startAnimation(myAnim);
                dialogWnd = new SearchWnd(MainTabActivity.this);
                ListViewAdapter listViewAdapter = new ListViewAdapter(context);
                dialogWnd.setListViewAdapter(listViewAdapter);
                dialogWnd.setOnSearchClickListener(new ContentSearchImpl());
                dialogWnd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (parent instanceof ListView) {
                            // Adapter positions exclude list headers, so the header count is
                            // subtracted: with one header, a tap at position 3 reads adapter item
                            // 2.
                            int headViewCount = ((ListView) parent).getHeaderViewsCount();
                            position = position - headViewCount;
                            ListViewAdapter listViewAdapter = (ListViewAdapter) dialogWnd.getListViewAdapter();
                            ContentCmsEntry contentCmsEntry = (ContentCmsEntry) listViewAdapter.getItem(position);
                            if (contentCmsEntry != null) {
                                newsDatailHelper.goDetail(contentCmsEntry);
                            }
                        }
                    }
                });
                dialogWnd.showDialog();
            }
        });

    }

    /**
     * The four actions from the add-button popup: live recording, which is permission-gated; video
     * upload; a two-tab preview-live screen opened on tab index 0; and the service live activity
     * list.
     */
    public void initPop() {
        popupWindow = new LiveVideoPopupWindow(context);
        popupWindow.setOnPopViewClickListener(new LiveVideoPopupWindow.OnPopViewClickListener() {
            @Override
            public void onStartLiveClick() {
                gotoLivRecord();
            }

            @Override
            public void onUploadVideoClick() {
                Intent intent = new Intent(MainTabActivity.this, VideoRecordAct.class);
                startActivity(intent);
            }

            @Override
            public void onStartYuGaoLiveClick() {
                ArrayList<String> tabs = new ArrayList<>();
                tabs.add("预告直播");
                tabs.add("预告列表");
                WhiteTopBarSwitchActivity.start(context, YuGaoFragment.class.getName(), tabs, 0, "");
            }

            @Override
            public void onServiceLiveClick() {
                WhiteTopBarActivity.startAct(context, MyLiveServiceListFragment.class.getName(), "活动列表");
            }

            @Override
            public void onCancleClick() {

            }
        });
    }

    /**
     * Requests storage read and write plus camera access; the live preparation screen opens only
     * when all are granted, and a denial shows a short toast.
     */
    public void gotoLivRecord() {
        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(MainTabActivity.this, PrepareLiveActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Toast.makeText(MainTabActivity.this, "没有权限", Toast.LENGTH_SHORT).show();
                    }
                })
                .setDeniedMessage(getResources().getString(R.string.denied_message))
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .check();
    }


    public SystemBarTintManager getSystemBarTintManager() {
        return systemBarTintManager;
    }


    /**
     * Clears the launcher badge whether the unread-message request succeeds or fails.
     */
    private void initData() {
        PushMessageHelper.getInstance().getNoReadMessageInfo(context, false, new DataRequest.DataCallback<PushMessageHelper.NoReadPushMessage>() {
            @Override
            public void onSuccess(boolean isFromCache, PushMessageHelper.NoReadPushMessage result) {
                PushMessageHelper.clearShortcutBadger();
            }

            @Override
            public void onFail(ApiException e) {
                PushMessageHelper.clearShortcutBadger();
            }
        });
        // Login-ok events are handled on an io thread here and retry the open-app task, which
        // isPostAppOpen limits to one upload.
        loginSub = RxBus.getInstance()
                .toObserverable(Intent.class)
                .observeOn(Schedulers.io())
                .subscribe(intent -> {
                    if (intent != null && TextUtils.equals("com.norrenia.lscms.app.util.IntentConstants_LOGIN_OK_ACTION", intent.getAction())) {
                        postAppOpenTask();
                    }
                });
    }

    /**
     * The order in which the five items are added fixes their positions 0 to 4, and
     * onBotItemClicked's switch maps each position to its fragment, so both must change together.
     * Tab 0 is selected at the end.
     */
    private void initAction() {
        mMainTabNavigationView.setBotNavClickListener(this);
        int itemCount = 5;
        List<BottomItemData> bottomItemDataList = new ArrayList<>(itemCount);
        bottomItemDataList.add(new BottomItemData.Builder(this)
                .setDefaultSelectedIcon(R.drawable.ic_main_tab_news_select)
                .setDefaultUnselectedIcon(R.drawable.ic_main_tab_news_unselect)
                .setItemTitle(getString(R.string.tab_main))
                .create());
        bottomItemDataList.add(new BottomItemData.Builder(this)
                .setDefaultSelectedIcon(R.drawable.ic_main_government_select)
                .setDefaultUnselectedIcon(R.drawable.ic_main_government_unselect)
                .setItemTitle(getString(R.string.tab_government))
                .create());
        bottomItemDataList.add(new BottomItemData.Builder(this)
                .setDefaultSelectedIcon(R.drawable.ic_main_short_video_select)
                .setDefaultUnselectedIcon(R.drawable.ic_main_short_video_un_select)
                .setItemTitle(getString(R.string.tab_short_video))
                .create());
        bottomItemDataList.add(new BottomItemData.Builder(this)
                .setDefaultSelectedIcon(R.drawable.ic_main_tab_circle_selected)
                .setDefaultUnselectedIcon(R.drawable.ic_main_tab_circle_unselected)
                .setItemTitle(getString(R.string.tab_circle))
                .create());
        bottomItemDataList.add(new BottomItemData.Builder(this)
                .setDefaultSelectedIcon(R.drawable.ic_main_tab_me_selected)
                .setDefaultUnselectedIcon(R.drawable.ic_main_tab_me_unselected)
                .setItemTitle(getString(R.string.tab_mine))
                .create());

        mMainTabNavigationView.setBottomItems(bottomItemDataList);
        mMainTabNavigationView.updateSelectedItem(0);
    }

    /**
     * Reapplies translucency only when the colour changes, and treats 0 as the default colour.
     * statusBarColor starts at 0, so a first call with 0 does nothing, since onCreate already
     * applied the default.
     */
    public void changeStateBarColor(int color) {
        if (statusBarColor != color) {
            if (color == 0) {
                systemBarTintManager = Util.applyKitKatTranslucency(this, getStatusBarColor());
            } else {
                systemBarTintManager = Util.applyKitKatTranslucency(this, color);
            }
        }
        statusBarColor = color;
    }

    /**
     * Adds hides for every tab fragment created so far to the caller's transaction; the caller
     * then shows or adds the chosen one in the same transaction.
     */
    private void hideTab(FragmentTransaction transaction) {
        if (newsFrag != null) transaction.hide(newsFrag);
        if (circleFrag != null) transaction.hide(circleFrag);
        if (mGovernmentFragment != null) transaction.hide(mGovernmentFragment);
        if (liveShopFrag != null) transaction.hide(liveShopFrag);
        if (mUserInfoFragment != null) transaction.hide(mUserInfoFragment);

    }

    /**
     * Restores the bar tints that the full-screen path turned off, and posts the player on RxBus
     * for the inline host to pick up. It then shows the portrait layout and hides the full-screen
     * one, without calling the superclass version.
     */
    @Override
    public void addVideoPlayerToContainer(VideoAdwarePlayView videoAdwarePlayView) {
        if (systemBarTintManager != null) {
            systemBarTintManager.setStatusBarTintEnabled(true);
            systemBarTintManager.setNavigationBarTintEnabled(true);
        }
        RxBus.getInstance().post(videoAdwarePlayView);
        portraintLayout.setVisibility(View.VISIBLE);
        fullScreenLayout.setVisibility(View.GONE);
    }

    /**
     * Turns the status and navigation bar tints off before the superclass moves the player into
     * the full-screen container.
     */
    @Override
    public void addVideoPlayerToFullScreenContainer(VideoAdwarePlayView videoAdwarePlayView) {
        if (systemBarTintManager != null) {
            systemBarTintManager.setStatusBarTintEnabled(false);
            systemBarTintManager.setNavigationBarTintEnabled(false);
        }
        super.addVideoPlayerToFullScreenContainer(videoAdwarePlayView);
    }

    /**
     * Exposes the player field held by the superclass.
     */
    public VideoAdwarePlayView getVideoPlayer() {
        return videoPlayer;
    }

    public int getCurrentShowId() {
        return 0;
    }

    private int backPressedCount = 0;

    /**
     * Three checks run in order. On tab 1 the fragment may veto the back press. In landscape the
     * press only forces portrait. Otherwise it needs a double press within 5 seconds.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onBackPressed() {
        if (currentShowId == R.id.bottom_tab_live) {
            if (mGovernmentFragment instanceof YouzanBottomFragment) {
                if (((YouzanBottomFragment) mGovernmentFragment).isCouldNoBack()) {
                    return;
                }
            }
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // 5秒内再按一次返回键才退出
        if (backPressedCount < 1) {
            backPressedCount++;
            Toast.makeText(context, "再按一次退出", Toast.LENGTH_SHORT).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedCount = 0;
                }
            }, 5000);
        } else {
            backPressedCount = 0;
            DataCollectionManager.getDataCollection().stopApp();
            finish();
        }
    }

    /**
     * In portrait the container gets top padding equal to the status bar height, so content clears
     * the translucent bar; in landscape the padding is removed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (activityContainer != null && systemBarTintManager != null) {
                activityContainer.setPadding(0, systemBarTintManager.getConfig().getStatusBarHeight(), 0, 0);
            }
        } else {
            if (activityContainer != null) {
                activityContainer.setPadding(0, 0, 0, 0);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Releases what onCreate registered: both receivers, both RxBus subscriptions, the
     * unread-message listener, the advert timer and the main-screen live flag. It also clears both
     * floating radio views, which nothing else in this class releases.
     */
    @Override
    protected void onDestroy() {
        if (radioReceiver != null) {
            unregisterReceiver(radioReceiver);
            radioReceiver = null;
        }
        stopPopCunter();
        if (loginOkSubscription != null) {
            loginOkSubscription.dispose();
        }
        if (noReadPushMessageChangeListener != null) {
            PushMessageHelper.getInstance().removeNoReadPushMessageChangeListener(noReadPushMessageChangeListener);
        }
        NotificationMessageStartManager.getInstance().setMainTabActivityIsLive(false);
        unregisterReceiver(mReceiver);
        if (loginSub != null) {
            loginSub.dispose();
        }
        ColumnBasicListManager.getInstance().openVolunes(this);
        try {
            // Glide requests are paused only on the main thread and only when the activity is not
            // finishing; any exception from this step is printed and ignored.
            if (Util.isOnMainThread() && !isFinishing()) {
                Glide.with(this).pauseRequests();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (radioInnerFloatView != null) {
            radioInnerFloatView.clear();
        }
        if (radioFloatView != null) {
            radioFloatView.clear();
        }
        super.onDestroy();
    }

    /**
     * Runs every tab switch through one transaction. It hides all tabs, adds the selected fragment
     * on first use or shows it later, posts a TabItem naming the tab, then records the position
     * and commits.
     */
    @Override
    public void onBotItemClicked(View view, int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideTab(transaction);
        // A tap on the tab that is already selected returns early without committing, so the
        // queued hides are dropped and the current fragment stays visible.
        boolean isClickPosition = selectedPosition == position;
        // Any tab other than 0 asks list videos to stop, including a repeat tap on that same tab.
        if (position != 0) {
            RxBus.getInstance().post(new Intent("com.norrenia.lscms.app.util.ACTION_LIST_CMS_VIDEO_STOP"));
        }
        switch (position) {
            case 0:
                if (!isClickPosition) {
                    if (newsFrag == null) {
                        newsFrag = ImportNewsFragment.newInstance();
                        transaction.add(R.id.container, newsFrag, TAG_NEWS_FRAG);
                    } else {
                        transaction.show(newsFrag);
                    }
                    RxBus.getInstance().post(new TabItem("bottom_tab_news"));
                } else {
                    // A repeat tap on the news tab asks the news fragment to run its auto refresh
                    // and changes no fragments.
                    if (newsFrag instanceof ImportNewsFragment) {
                        ((ImportNewsFragment) newsFrag).updateAutoRefresh();
                    }
                    return;
                }
                break;
            case 1:
                if (!isClickPosition) {

                    if (mGovernmentFragment == null) {
                        mGovernmentFragment = TabContainerFragment.newInstance("tv");
                        transaction.add(R.id.container, mGovernmentFragment, TAG_LIVE_FRAG);
                    } else {
                        transaction.show(mGovernmentFragment);
                    }
                    RxBus.getInstance().post(new TabItem("bottom_tab_live"));
                } else {
                    return;
                }
                break;
            case 2:
                if (!isClickPosition) {
                    if (liveShopFrag == null) {
                        liveShopFrag = new LiveDetailLinkFragment();
                        transaction.add(R.id.container, liveShopFrag, TAG_TOPIC_FRAG);
                    } else {
                        transaction.show(liveShopFrag);
                    }
                    RxBus.getInstance().post(new TabItem("bottom_tab_topic"));
                } else {
                    return;
                }
                break;
            case 3:
                if (!isClickPosition) {
                    if (circleFrag == null) {
                        circleFrag = new NewCommunityPagerFragment();
                        transaction.add(R.id.container, circleFrag, TAG_TV_FRAG);
                    } else {
                        transaction.show(circleFrag);
                    }
                    RxBus.getInstance().post(new TabItem("bottom_tab_tv"));

                } else {
                    return;
                }
                break;
            case 4:
                if (!isClickPosition) {
                    if (mUserInfoFragment == null) {
                        mUserInfoFragment = new MyInfo2Fragment();
                        transaction.add(R.id.container, mUserInfoFragment, TAG_ME_FRAG);
                    } else {
                        transaction.show(mUserInfoFragment);
                    }
                    RxBus.getInstance().post(new TabItem("bottom_tab_me"));
                } else {
                    return;
                }
                break;
            // Positions outside 0 to 4 are ignored, and the transaction is left uncommitted.
            default:
                return;
        }
        selectedPosition = position;
        // Only tab 1 marks currentShowId, which is what lets onBackPressed ask that tab's fragment
        // first.
        currentShowId = position == 1 ? R.id.bottom_tab_live : -1;
        transaction.commit();
        // After each committed switch, an intent with pos -1 is posted on RxBus to the live video
        // tab listeners.
        final Intent intent = new Intent();
        intent.setAction("LiveVideoTabFragment");
        intent.putExtra("pos", -1);
        RxBus.getInstance().post(intent);

    }

    /**
     * Passes the new theme to the bottom bar so its icons and colours follow it.
     */
    @Override
    public void onThemeChanged(@NonNull LocalThemeConfig localThemeConfig) {
        mMainTabNavigationView.themeConfigChanged(localThemeConfig);
    }

    public void initDrawLyout() {

    }

    // 接收进度条的广播
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            final int progress = intent.getIntExtra("progress", 0);
            final String msg = intent.getStringExtra("errmsg");
            if (progress == 100) {//发送成功
                RxBus.getInstance().post(new MessageData<String, MessageData.upFileDate>("com.norrenia.lscms.app.util.Rx_UPFILE_PROGRESS_MSG", new MessageData.upFileDate(progress, msg)));
                myhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PictureManager.getInstance().setUploadResult(true, "");
                        RxBus.getInstance().post(new Intent("com.norrenia.lscms.app.util.IntentConstants_UPLOAD_COMPLATE_OK "));
                    }
                }, 1000);
            } else if (progress == 0) {//发送失败
                PictureManager.getInstance().setUploadResult(false, msg);
                Toast.makeText(MainTabActivity.this, "发送失败: " + msg, Toast.LENGTH_SHORT).show();
                RxBus.getInstance().post(new Intent("com.norrenia.lscms.app.util.IntentConstants_UPLOAD_COMPLATE_OK "));
            } else if (progress == -1 || progress == -2) {
                PictureManager.getInstance().setUploadResult(false, msg);
                RxBus.getInstance().post(new Intent("com.norrenia.lscms.app.util.IntentConstants_UPLOAD_COMPLATE_OK "));
            } else {
                myhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.getInstance().post(new MessageData<String, MessageData.upFileDate>("com.norrenia.lscms.app.util.Rx_UPFILE_PROGRESS_MSG", new MessageData.upFileDate(progress, msg)));
                    }
                }, 100);
            }

        }
    };
}
