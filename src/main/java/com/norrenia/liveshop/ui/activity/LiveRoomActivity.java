/*
 * Runs a live-shopping room screen. It plays the main stream, or a seekable replay once playback
 * files arrive, and turns events posted on the view model's uc channels into dialogs, popups,
 * scrolls and animations. initData builds views and listeners and then asks the view model to load
 * the show for showId; initViewObservable wires the responses. Purchase and lottery navigation
 * first pass through showSmallVideo, which checks the overlay permission and may open an in-app
 * floating player for the same stream; onResume, onActivityResult and onDestroy hide, retry or
 * release that player. The list, gift, commodity and booster dialogs and the share sheet are built
 * once and cached in fields, while the attention, code and poster popups are rebuilt on each call.
 */
package com.norrenia.liveshop.ui.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenia.liveshop.BR;
import com.norrenia.liveshop.R;
import com.norrenia.liveshop.app.LiveShopHelper;
import com.norrenia.liveshop.business.FloatGiftViewManager;
import com.norrenia.liveshop.business.LottieViewManager;
import com.norrenia.liveshop.core.http.utils.ToastUtils;
import com.norrenia.liveshop.core.utils.AppUtils;
import com.norrenia.liveshop.core.utils.CollectionUtil;
import com.norrenia.liveshop.core.utils.FileUtils;
import com.norrenia.liveshop.core.utils.ImageUtil;
import com.norrenia.liveshop.core.utils.RxTimerUtil;
import com.norrenia.liveshop.core.utils.SoftKeyBoardListener;
import com.norrenia.liveshop.databinding.ActivityLiveRoomBinding;
import com.norrenia.liveshop.entity.LiveInfoDetailBean;
import com.norrenia.liveshop.entity.OuterUserInfo;
import com.norrenia.liveshop.entity.message.FansGroupMessage;
import com.norrenia.liveshop.ui.CommonHelper;
import com.norrenia.liveshop.ui.dialog.BoosterListDialog;
import com.norrenia.liveshop.ui.dialog.CommodityListDialog;
import com.norrenia.liveshop.ui.dialog.GiftPanelDialog;
import com.norrenia.liveshop.ui.dialog.LotteryConditionListDialog;
import com.norrenia.liveshop.ui.dialog.PayFailedDialog;
import com.norrenia.liveshop.ui.dialog.PaySucceedDialog;
import com.norrenia.liveshop.ui.viewmodel.LiveRoomViewModel;
import com.norrenia.videoijkplayer.media.IjkVideoView;
import com.norrenia.videoijkplayer.util.NetworkChangeManager;
import com.norrenia.videoijkplayer.util.NetworkChangeReceiver;
import com.norrenia.videoijkplayer.util.NetworkUtil;
import com.ds.floatview.Floating;
import com.ds.floatview.FloatingView;
import com.ds.floatview.utils.ActivityLifeCycle;
import com.ds.floatview.utils.FloatingPermissionDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIDrawableHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.popup.QMUIFullScreenPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/*
直播间管理器
 */

public class LiveRoomActivity extends AbsLiveRoomActivity<ActivityLiveRoomBinding, LiveRoomViewModel>
        implements NetworkChangeReceiver.OnNetworkChangeListener, ActivityLifeCycle.VisibleListener {


    /**
     * Request code that marks the overlay-settings screen, so onActivityResult can tell its result
     * from any other.
     */
    private int REQUEST_OVERLAY_CODE = 1001;
    /**
     * Callback that showInnerVideoView reports to: false when the small player cannot be shown,
     * true after it starts. Each showSmallVideo call replaces it.
     */
    private OnShowSmallVideoListener onShowSmallVideoListener;
    /**
     * True while messageRecycler is being dragged or settling. autoMoveToTop skips its scroll
     * then, so a user reading older messages is not pulled back to position 0.
     */
    private boolean messageisTouch = false;
    /**
     * Cached on first use and reused. Its click listener is attached only at creation.
     */
    private LotteryConditionListDialog lotteryConditionListDialog;
    private CommodityListDialog commodityListDialog;
    private GiftPanelDialog giftPanelDialog;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_live_room;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        // initView runs first, so its listeners and lifecycle observers are attached before the
        // view model starts loading.
        initView();
        binding.setMessageAdapter(new BindingRecyclerViewAdapter<>());
        binding.setQuickWordsAdapter(new BindingRecyclerViewAdapter<>());
        // showId is converted to text for the view model. The same value is passed to the reload
        // in showPlayErrorDialog.
        viewModel.initData(String.valueOf(showId));
    }


    private void initView() {
        // Routes network changes to onChange. It is removed again in onDestroy.
        NetworkChangeManager.getInstance().addOnNetworkChangeListener(this);

        binding.messageRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only SCROLL_STATE_IDLE clears the flag. Dragging and settling both set it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    messageisTouch = false;
                } else {
                    messageisTouch = true;
                }
            }
        });
        binding.anmPraiseView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets the praise animation to its first frame when it ends, so the next play
                // starts from the beginning.
                binding.anmPraiseView.setFrame(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Returning true marks the error as handled. The dialog offers a reload through
        // viewModel.initData.
        binding.mainVideo.setOnErrorListener((mp, what, extra) -> {
            showPlayErrorDialog();
            Log.d(TAG, "setOnErrorListener:" + binding.mainVideo.getCurrentStatue());
            return true;
        });

        // The player is a lifecycle observer of this activity, and the two managers below are as
        // well. Each manager is a shared instance attached to a container in this layout.
        getLifecycle().addObserver(binding.mainVideo);
        binding.btnLiveRoomBooster.setOnClickListener(v -> {
            showBoosterListDialog();
        });

        getLifecycle().addObserver(LottieViewManager.getInstance());
        LottieViewManager.getInstance().attachToContainer(this, binding.lottieContainer  );

        getLifecycle().addObserver(FloatGiftViewManager.getInstance());
        FloatGiftViewManager.getInstance().attachToContainer(this, binding.giftContainer);

    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViewObservable() {
        viewModel.uc.subscriptionSuccess.observe(this, isMySubscription -> showSubscriptionDialog(isMySubscription));
        viewModel.uc.unSubscriptionHint.observe(this, item -> showUnSubscriptionDialog());
        // isOne selects an instant jump to position 0; otherwise the list scrolls there smoothly.
        // No scroll happens while the user touches or the list is still moving.
        viewModel.uc.autoMoveToTop.observe(this, isOne -> {
            if (!messageisTouch && binding.messageRecycler.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                if (isOne) {
                    binding.messageRecycler.scrollToPosition(0);
                } else {
                    binding.messageRecycler.smoothScrollToPosition(0);
                }
            }
        });
        viewModel.uc.showSendMessageEt.observe(this, item -> {
            showSendMessageEt();
        });
        viewModel.uc.setEtQuickMessage.observe(this, item -> {
            binding.messageEt.setText(item);
            // Moves the cursor after the inserted quick phrase so typing continues at the end.
            binding.messageEt.setSelection(binding.messageEt.getText().length());
        });
        viewModel.uc.showCommodityList.observe(this, item -> {
            if (commodityListDialog == null) {
                commodityListDialog = new CommodityListDialog(this);
            }
            // The same cached dialog is reused for every commodity list, receiving showId and the
            // posted item on each call.
            commodityListDialog.show(showId, item);

        });
        viewModel.uc.showPayResultDialog.observe(this, isPaySucceed -> {
            if (isPaySucceed) {
                new PaySucceedDialog(this).show();
            } else {
                new PayFailedDialog(this).show();
            }
        });
        // Logged-out users get the login view. For logged-in users, navigation runs inside the
        // showSmallVideo callback, which runs whatever value isShow has.
        viewModel.uc.goPurchaseMessage.observe(this, item -> {
            if (isLogin()) {
                showSmallVideo(isShow -> CommonHelper.goPurchase(this, item));
            } else {
                showLoginView();
            }
        });
        viewModel.uc.isOpenClear.observe(this, item -> {
            // true hands these overlay views to clearLayout; false removes every view it holds.
            if (item) {
                binding.clearLayout.addClearViews(binding.userInfo, binding.topContainer, binding.anmLotteryView, binding.clearHint, binding.bottomContainer, binding.lottieContainer);
            } else {
                binding.clearLayout.removeAllClearViews();
            }
        });
        viewModel.uc.addTopScrollNotice.observe(this, item -> {
            // The scroll-direction listener is installed only once, on the first notice. Every
            // later notice just appends text.
            if (binding.scrollNotice.getScrollListener() == null) {
                binding.scrollNotice.setScrollListener(isScrollUp -> {
                    if (isScrollUp) {
                        binding.scrollNotice.setScrollDirectionUp();
                    } else {
                        binding.scrollNotice.setScrollDirectionDown();
                    }
                });
            }
            binding.scrollNotice.addText(item);
        });
        viewModel.uc.showFollowPopu.observe(this, item -> {
            showFocusDialog();
        });
        viewModel.uc.showFansGroupPopu.observe(this, item -> {
            showWxCodeDialog(item);
        });
        viewModel.uc.showGiftPanel.observe(this, item -> {
            // showId and the room id are read only when the panel is first built. Later shows
            // reuse that instance.
            if (giftPanelDialog == null) {
                giftPanelDialog = new GiftPanelDialog(this, showId, viewModel.getRoomId());
            }
            giftPanelDialog.show();
        });
        viewModel.uc.autoPraiseBubble.observe(this, item -> {
            binding.praiseBubble.startAnimation(100);
        });
        viewModel.uc.showPraiseBubble.observe(this, item -> {
            binding.praiseBubble.createAnimView();
        });
        viewModel.uc.showSharePopu.observe(this, item -> {
            showShareDialog(false);
        });
        viewModel.uc.goLottery.observe(this, conditions -> {
            // A null list sends the user straight to the lottery through the small-player step.
            // Otherwise the conditions are listed first.
            if (conditions == null) {
                showSmallVideo(isShow -> LiveShopHelper.getInstance().goLottery(this, viewModel.lotteryId));
            } else {
                showLotteryConditionDialog(conditions);
            }
        });
        viewModel.uc.playbackInfo.observe(this, item -> {
            // Only the first playback entry's files feed the seek bar. An ended live with no
            // playback shows the ended panel instead.
            if (!CollectionUtil.isEmpty(item)) {
                binding.videoSeek.setPlaybackFileBeans(item.get(0).getFiles());
                binding.videoSeek.setVideoView(binding.mainVideo);
                binding.videoSeek.start();
            } else {
                ((View) binding.liveEndHein.getParent()).setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Builds the condition dialog once. Each click dismisses it and then dispatches on the
     * condition key; keys other than the three below only dismiss.
     */
    private void showLotteryConditionDialog(ArrayList<String> conditions) {

        if (lotteryConditionListDialog == null) {
            lotteryConditionListDialog = new LotteryConditionListDialog(this);
            lotteryConditionListDialog.setOnConditionClickListener(content -> {
                lotteryConditionListDialog.dismiss();
                switch (content) {
                    case "invitation":
                        showBoosterListDialog();
                        break;
                    case "chat":
                        // The input opens 500 ms after the dismissal instead of at once.
                        new RxTimerUtil().timer(500, item -> showSendMessageEt());
                        break;
                    case "follow":
                        showFocusDialog();
                        break;
                }
            });
        }
        lotteryConditionListDialog.show(conditions);
    }


    private QMUIBottomSheet qmuiBottomSheet;
    /**
     * Share mode of the latest showShareDialog call. The sheet's click handlers are created once
     * and read this field rather than a captured argument.
     */
    boolean mIsBooster;


    @SuppressLint("CheckResult")
    private void showShareDialog(boolean isBooster) {
        mIsBooster = isBooster;
        LiveInfoDetailBean bean = viewModel.entity.get();
        // Without live info there is nothing to share, so no sheet is shown.
        if (bean == null) {
            return;
        }
        if (qmuiBottomSheet == null) {
            qmuiBottomSheet = new QMUIBottomSheet(LiveRoomActivity.this);
            View view = LayoutInflater.from(this).inflate(R.layout.popu_live_room_share, null);
            // throttleFirst accepts one tap and ignores further taps for the next 1000 ms, so a
            // double tap starts a single share.
            RxView.clicks(view.findViewById(R.id.ll_share_friend))
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        LiveShopHelper.getInstance().shareWxProgram(this, bean.getId(), bean.getCover_url(), bean.getTitle(), mIsBooster);
                        qmuiBottomSheet.dismiss();
                    });
            view.findViewById(R.id.ll_share_moment).setOnClickListener(v -> {
                // The moment entry opens the poster in share mode (isShareToFriend true). The
                // poster entry below opens it in save mode.
                showPosterDialog(true, mIsBooster);
                qmuiBottomSheet.dismiss();
            });
            view.findViewById(R.id.ll_share_poster).setOnClickListener(v -> {
                showPosterDialog(false, mIsBooster);
                qmuiBottomSheet.dismiss();
            });
            qmuiBottomSheet.addContentView(view);
        }
        qmuiBottomSheet.show();
    }


    /**
     * Value the floating view's show listener returns. showInnerVideoView sets it; onResume clears
     * it only when no overlay-permission request is pending.
     */
    private boolean isCanShow;
    private QMUIFullScreenPopup attentionPopu;
    private QMUIFullScreenPopup wxCodePopu;

    private String TAG = "LiveRoomActivity";

    private void showFocusDialog() {
        LiveInfoDetailBean bean = viewModel.entity.get();
        if (bean == null) {
            return;
        }
        // Any earlier attention popup is dismissed before a new one replaces it, so at most one is
        // open from here.
        if (attentionPopu != null) {
            attentionPopu.dismiss();
        }
        attentionPopu = QMUIPopups.fullScreenPopup(this);

        View view = LayoutInflater.from(this).inflate(R.layout.popu_live_room_attention, null);
        ImageView imgHead = view.findViewById(R.id.img_live_room_head);
        TextView tvName = view.findViewById(R.id.tv_live_room_name);
        tvName.setText(bean.getOwner_nickname());
        ImageUtil.setImageUri(imgHead, bean.getOwner_avatar_url());

        view.findViewById(R.id.btn_popu_attention_close).setOnClickListener(v -> attentionPopu.dismiss());
        TextView tvSignature = view.findViewById(R.id.tv_live_room_signature);
        tvSignature.setText(bean.getOwner_signature());

        // Follows through the view model and closes the popup. It makes the same
        // toggleSubscription(false) call as the unsubscribe dialog.
        view.findViewById(R.id.btn_live_room_follow).setOnClickListener(v -> {
            viewModel.toggleSubscription(false);
            attentionPopu.dismiss();
        });


        // Like the other popups, it is shown over clearLayout.
        attentionPopu.addView(view).show(binding.clearLayout);
    }

    private void showWxCodeDialog(FansGroupMessage message) {
        if (wxCodePopu != null) {
            wxCodePopu.dismiss();
        }
        // Rebuilt on every message, after any previous one is dismissed, so its name and picture
        // always match the latest message.
        wxCodePopu = QMUIPopups.fullScreenPopup(this);

        View view = LayoutInflater.from(this).inflate(R.layout.popu_live_room_wx_code, null);
        View content = view.findViewById(R.id.wxcode_main_content);

        ImageView imgCode = content.findViewById(R.id.btn_popu_wxcode_code);
        TextView tvName = content.findViewById(R.id.btn_popu_wxcode_name);

        tvName.setText(message.getGroup_name());
        ImageUtil.setImageUri(imgCode, message.getPicture_url());

        view.findViewById(R.id.btn_popu_wxcode_close).setOnClickListener(v -> wxCodePopu.dismiss());

        view.findViewById(R.id.btn_popu_wxcode_save).setOnClickListener(v -> {
            // Only the content view is rendered to the bitmap, so the close and save buttons stay
            // out of the saved image. The millisecond timestamp in the file name keeps successive
            // saves from sharing a name.
            Bitmap bitmap = QMUIDrawableHelper.createBitmapFromView(content);
            String savePath = FileUtils.saveBitmap(this, bitmap, System.currentTimeMillis() + "_wxcode.jpg");
            // An empty path from saveBitmap counts as failure.
            if (!TextUtils.isEmpty(savePath)) {
                ToastUtils.showToast("保存成功");
            } else {
                ToastUtils.showToast("保存失败");
            }
        });
        wxCodePopu.addView(view).show(binding.clearLayout);
    }

    private void showPosterDialog(boolean isShareToFriend, boolean isBooster) {
        LiveInfoDetailBean bean = viewModel.entity.get();
        if (bean == null) {
            ToastUtils.showToast("获取数据失败");
            return;
        }
        QMUIFullScreenPopup posterPopup = QMUIPopups.fullScreenPopup(this);
        // The poster is built for this share mode; isShareToFriend only changes the button label
        // and what happens after saving.
        View view = getPosterView(bean, isBooster);
        View content = view.findViewById(R.id.poster_main_content);
        view.findViewById(R.id.btn_share_poster_close).setOnClickListener(v -> posterPopup.dismiss());
        Button btnSavePoster = view.findViewById(R.id.btn_share_poster_save);
        if (isShareToFriend) {
            btnSavePoster.setText("分享海报");
        }
        // Four outcomes: saved in share mode hands the file path to shareWxFriend; saved in save
        // mode toasts success; a failed save shows a different toast for each mode.
        btnSavePoster.setOnClickListener(v -> {
            Bitmap bitmap = QMUIDrawableHelper.createBitmapFromView(content);
            String savePath = FileUtils.saveBitmap(this, bitmap, System.currentTimeMillis() + "_poster.jpg");
            if (!TextUtils.isEmpty(savePath)) {
                if (isShareToFriend) {
                    LiveShopHelper.getInstance().shareWxFriend(this, savePath);
                } else {
                    ToastUtils.showToast("保存成功");
                }
            } else {
                if (isShareToFriend) {
                    ToastUtils.showToast("保存失败");
                } else {
                    ToastUtils.showToast("生成图片失败");
                }
            }

        });
        posterPopup.addView(view).show(binding.clearLayout);
    }

    private View getPosterView(LiveInfoDetailBean liveInfo, boolean isBooster) {
        View view = LayoutInflater.from(this).inflate(R.layout.popu_live_room_share_poster, null);
        // The QR bitmap is created from the show id and the booster flag, so the two modes get
        // different codes.
        Bitmap qrCode = LiveShopHelper.getInstance().createShareQRCode(liveInfo.getId(), isBooster);
        ImageView code = view.findViewById(R.id.img_share_poster_code);
        code.setImageBitmap(qrCode);
        ImageUtil.setImageUri((ImageView) view.findViewById(R.id.img_share_poster_main), liveInfo.getCover_url());
        ImageUtil.setImageUri((ImageView) view.findViewById(R.id.img_share_poster_owenr_head), liveInfo.getOwner_avatar_url());
        TextView tvTitle = view.findViewById(R.id.tv_share_poster_title);
        TextView tvDes = view.findViewById(R.id.tv_share_poster_des);
        ImageView imgIcon = view.findViewById(R.id.img_share_poster_icon);
        TextView tvRoomName = view.findViewById(R.id.tv_share_poster_room_name);
        // In booster mode, title and icon come from the logged-in user, the description shows and
        // the room name is hidden. With no user info, title and icon keep their layout defaults.
        // Otherwise the app name, logo and show title are used.
        if (isBooster) {
            OuterUserInfo userInfo = LiveShopHelper.getInstance().getUserInfo();
            if (userInfo != null) {
                tvTitle.setText(userInfo.getNickName());
                ImageUtil.setImageUri(imgIcon, userInfo.getAvatarUrl());
            }
            tvDes.setVisibility(View.VISIBLE);
            tvRoomName.setVisibility(View.GONE);
        } else {
            tvTitle.setText(AppUtils.getAppName(this));
            imgIcon.setImageBitmap(AppUtils.getLogoBitmap(this));
            tvDes.setVisibility(View.GONE);
            tvRoomName.setVisibility(View.VISIBLE);
            tvRoomName.setText(liveInfo.getTitle());
        }
        ((TextView) view.findViewById(R.id.tv_share_poster_room_introduction)).setText(liveInfo.getIntroduction());
        ((TextView) view.findViewById(R.id.tv_share_poster_owenr_name)).setText(liveInfo.getOwner_nickname());
        return view;
    }

    private BoosterListDialog boosterListDialog;

    private void showBoosterListDialog() {
        // Created once. Its go-booster action reopens the share sheet in booster mode.
        if (boosterListDialog == null) {
            boosterListDialog = new BoosterListDialog(this);
            boosterListDialog.setOnGoBoosterClickListener(() -> showShareDialog(true));
        }
        // Checked after creation and on every call: without live info or a room id, only a toast
        // is shown.
        if (viewModel.entity.get() == null || TextUtils.isEmpty(viewModel.getRoomId())) {
            ToastUtils.showToast("获取数据失败");
            return;
        }
        boosterListDialog.show(viewModel.entity.get().getId(), viewModel.getRoomId());
    }


    /**
     * Shows the input bar, focuses the field with the cursor at the end, and asks for the soft
     * keyboard.
     */
    private void showSendMessageEt() {
        binding.btmEiteLl.setVisibility(View.VISIBLE);
        EditText editText = binding.messageEt;
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        // A fresh keyboard listener is set on every call. When the keyboard shows, clearLayout
        // closes and the bar is padded by the keyboard height so it sits above the keys. When it
        // hides, clearLayout reopens and the bar disappears.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                binding.clearLayout.close();
                binding.btmEiteLl.setPadding(0, 0, 0, height);
            }

            @Override
            public void keyBoardHide(int height) {
                binding.clearLayout.open();
                binding.btmEiteLl.setVisibility(View.GONE);
            }
        });
    }

    private void showUnSubscriptionDialog() {
        // Confirms unsubscribing. The dialog is capped at 74 percent by setMaxPercent. Only the
        // confirm button calls the view model; the other just dismisses.
        QMUIDialog.CustomDialogBuilder builder = new QMUIDialog.CustomDialogBuilder(this);
        builder.setLayout(R.layout.dialog_uisubscription_hint);
        builder.setMaxPercent(0.74f);
        QMUIDialog qmuiDialog = builder.setChangeAlphaForPressOrDisable(false).create();
        qmuiDialog.findViewById(R.id.tv_un_subscription_no).setOnClickListener(view -> {
            qmuiDialog.dismiss();
        });
        qmuiDialog.findViewById(R.id.tv_un_subscription_y).setOnClickListener(view -> {
            viewModel.toggleSubscription(false);
            qmuiDialog.dismiss();
        });
        qmuiDialog.show();
    }

    private void showSubscriptionDialog(Boolean isMySubscription) {
        // Plain acknowledgement dialog capped at 60 percent. Its only button dismisses it.
        QMUIDialog.CustomDialogBuilder builder = new QMUIDialog.CustomDialogBuilder(this);
        builder.setLayout(R.layout.dialog_subscription_ok);
        builder.setMaxPercent(0.6f);
        QMUIDialog qmuiDialog = builder.setChangeAlphaForPressOrDisable(false).create();
        qmuiDialog.findViewById(R.id.btn_subscription_i_know).setOnClickListener(view -> {
            qmuiDialog.dismiss();
        });
        qmuiDialog.show();
    }

    /**
     * In-app floating player, created lazily by showInnerVideoView together with
     * videoInnerFloatView and rxTimerUtil. All three stay null until then.
     */
    private IjkVideoView smallVideo;//小窗
    private FloatingView videoInnerFloatView = null;//app内悬浮
    private RxTimerUtil rxTimerUtil;
    /**
     * Set after returning from the overlay-settings screen, cleared once permission is found.
     * onResume reads it to decide whether to reset isCanShow.
     */
    boolean isRequestFloatPermission;

    /**
     * On API 23 and above, the overlay permission is checked first. Without it, the system
     * settings page for this package is opened and onActivityResult continues the flow. Below API
     * 23, the player opens directly.
     */
    public void showSmallVideo(OnShowSmallVideoListener listener) {
        onShowSmallVideoListener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FloatingPermissionDialog.check(this, new FloatingPermissionDialog.FloatingPermissionListener() {
                @Override
                public void hasPermission() {
                    isRequestFloatPermission = false;
                    showInnerVideoView();
                }

                @Override
                public void requestPermission() {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY_CODE);
                }
            });
        } else {
            showInnerVideoView();
        }
    }

    public void setOnShowSmallVideoListener(OnShowSmallVideoListener l) {
        onShowSmallVideoListener = l;
    }

    public interface OnShowSmallVideoListener {
        void onShowSmallVideo(boolean isShow);
    }

    private void showInnerVideoView() {
        // Set before the checks, so an early return still leaves it true.
        isCanShow = true;
        //有权限 小窗播放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Still without overlay permission, for example after the user declined in settings:
            // report false and stop.
            if (!Settings.canDrawOverlays(this)) {
                if (onShowSmallVideoListener != null) {
                    onShowSmallVideoListener.onShowSmallVideo(false);
                }
                return;
            }
        }
        // When viewModel.checkState(3) holds, no small player is shown and false is reported.
        if (viewModel.checkState(3)) {
            if (onShowSmallVideoListener != null) {
                onShowSmallVideoListener.onShowSmallVideo(false);
            }
            return;
        }

        //悬浮窗
        if (videoInnerFloatView == null) {
            rxTimerUtil = new RxTimerUtil();
            // Built once, with the application context. It sits at the bottom right with 16 dp and
            // 60 dp margins, and its show listener returns isCanShow.
            videoInnerFloatView = new FloatingView.Builder(this.getApplication())
                    .setGravity(Gravity.RIGHT | Gravity.BOTTOM)
                    .setResId(R.layout.lyout_live_small_video)
                    .setFloating(Floating.INNER)
                    .setMarginX(QMUIDisplayHelper.dp2px(this, 16))
                    .setMarginY(QMUIDisplayHelper.dp2px(this, 60))
                    .setShowListener(() -> isCanShow)
                    .build();
            smallVideo = videoInnerFloatView.findViewById(R.id.small_video);
            smallVideo.setVideoAspectRatio(3);
            // The stream address is read only here, at first build. Later calls reuse this URI.
            smallVideo.setVideoURI(Uri.parse(viewModel.playAddress.get()));
            videoInnerFloatView.findViewById(R.id.img_small_video_close).setOnClickListener(v -> {
                videoInnerFloatView.hide();
                smallVideo.stopPlayback();
            });
            // A tap on the floating window opens a new LiveRoomActivity with the same showId.
            videoInnerFloatView.findViewById(R.id.fl_small_video_root).setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putLong(SHOW_ID, showId);
                Intent intent = new Intent(this, LiveRoomActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            });

        }
        // Registered on every call and removed in onResume or onDestroy. Until then,
        // onAppVisibilityChanged starts and stops the small player.
        ActivityLifeCycle.getInstance().addVisibleListener(this);

        // For non-horizontal streams the player fills the floating frame; horizontal ones keep the
        // layout's size. entity must be loaded by this point.
        if (!viewModel.entity.get().isHorizontalScreen()) {
            smallVideo.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        smallVideo.start();
        // The window appears 500 ms after playback starts, and the listener then gets true.
        rxTimerUtil.timer(500, item -> videoInnerFloatView.show());
        if (onShowSmallVideoListener != null) {
            onShowSmallVideoListener.onShowSmallVideo(true);
        }
    }

    @Override
    public void onAppVisibilityChanged(boolean visible) {
        // Restarts the small player when the app becomes visible again and stops it when the app
        // goes to the background.
        if (visible) {
            smallVideo.start();
        } else {
            smallVideo.stopPlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen hides the floating player, stops it and unregisters the
        // visibility listener. isCanShow stays true only while an overlay-permission request is
        // pending.
        if (videoInnerFloatView != null && isCanShow) {
            ActivityLifeCycle.getInstance().removeVisibleListener(this);
            videoInnerFloatView.hide();
            smallVideo.stopPlayback();
            //没有请求悬浮窗权限
            if (!isRequestFloatPermission) {
                isCanShow = false;
            }
        }
        // When viewModel.checkState(2) holds and a URL exists, the main player is restarted from
        // that URL: stop, set the same URI again, start.
        if (viewModel.checkState(2) && !TextUtils.isEmpty(binding.mainVideo.getUrl())) {
            binding.mainVideo.stopPlayback();
            binding.mainVideo.setVideoURI(Uri.parse(binding.mainVideo.getUrl()));
            binding.mainVideo.start();
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the bubble animation, drops both global listeners, and hides and clears the
        // floating view. The view is nulled before the superclass is destroyed.
        binding.praiseBubble.stopAnimator();
        NetworkChangeManager.getInstance().removeOnNetworkChangeListener(this);
        ActivityLifeCycle.getInstance().removeVisibleListener(this);
        if (videoInnerFloatView != null) {
            videoInnerFloatView.hide();
            videoInnerFloatView.clear();
            videoInnerFloatView = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code retries. showInnerVideoView checks canDrawOverlays again, so a denial
        // reaches the listener as false.
        if (requestCode == REQUEST_OVERLAY_CODE) {
            showInnerVideoView();
            isRequestFloatPermission = true;
        }
    }

    @Override
    public void onChange(int type) {
        // Only the disconnected and mobile types produce a tip. Any other type is ignored.
        if (type == NetworkUtil.TYPE_NOT_CONNECTED) {
            showTipDialog("网络连接已断开");
        } else if (type == NetworkUtil.TYPE_MOBILE) {
            showTipDialog("当前为移动网络");
        }
    }


    /**
     * Confirming reloads the room data for the same showId; cancelling only closes the dialog.
     */
    private void showPlayErrorDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("播放失败")
                .setMessage("是否重新加载？")
                .addAction(R.string.cancel, (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction(R.string.ok, (dialog, index) -> {
                    dialog.dismiss();
                    viewModel.initData(String.valueOf(showId));
                })
                .show();
    }

    private void showTipDialog(String content) {
        // No tip is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                .setTipWord(content)
                .create();
        tipDialog.show();
        // The handler is created on the calling thread's looper and dismisses the tip after 1500
        // ms.
        new Handler().postDelayed(() -> tipDialog.dismiss(), 1500);
    }

    @Override
    protected boolean setStatusBarDarkMode() {
        return true;
    }
}
