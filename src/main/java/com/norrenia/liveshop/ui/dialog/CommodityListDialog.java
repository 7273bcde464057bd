/*
 * Bottom sheet listing the commodities of one business, backed by its own CommodityListViewModel.
 * Purchase and details clicks come back from the model as events. Inside LiveRoomActivity, the
 * dialog first calls showSmallVideo and navigates only in its callback. Elsewhere it navigates at
 * once through CommonHelper.
 */
package com.norrenia.liveshop.ui.dialog;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;

import com.norrenia.liveshop.R;
import com.norrenia.liveshop.app.LiveShopHelper;
import com.norrenia.liveshop.databinding.DialogCommodityListBinding;
import com.norrenia.liveshop.ui.CommonHelper;
import com.norrenia.liveshop.ui.activity.LiveRoomActivity;
import com.norrenia.liveshop.ui.viewmodel.CommodityListViewModel;

public class CommodityListDialog extends BaseBottomSheetDialog {

    private CommodityListViewModel listViewModel;
    private DialogCommodityListBinding dataBinding;

    public CommodityListDialog(@NonNull Context context) {
        super(context);
        listViewModel = new CommodityListViewModel((Application) context.getApplicationContext());
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_commodity_list, null, false);
        setContentView(dataBinding.getRoot());
        dataBinding.setViewModel(listViewModel);

        // Back presses and outside taps do not close the sheet; the cancel image is the only close
        // path set up here.
        setCancelable(false);

        dataBinding.imageCancel.setOnClickListener(view -> dismiss());

        initObserve();
    }

    private void initObserve() {
        // The context must be a LifecycleOwner or this cast throws. Observers live as long as that
        // owner rather than the dialog, so each new dialog adds another pair.
        listViewModel.goPurchaseEvent.observe((LifecycleOwner) context, bean -> {
            if (context instanceof LiveRoomActivity) {
                // Login is checked before showSmallVideo, so a logged-out user gets the login view
                // and the video is left as is.
                if (LiveShopHelper.getInstance().isLogin()) {
                    ((LiveRoomActivity)context).showSmallVideo(isShow -> {
                        CommonHelper.goPurchase(context, bean);
                    });
                } else {
                    LiveShopHelper.getInstance().showLoginView(context);
                }
            } else {
                CommonHelper.goPurchase(context, bean);
            }
        });

        listViewModel.goDetailsEvent.observe((LifecycleOwner) context, bean -> {
            if (context instanceof LiveRoomActivity) {
                ((LiveRoomActivity)context).showSmallVideo(isShow -> {
                    CommonHelper.goCommodityDetails(context, bean);
                });
            } else {
                CommonHelper.goCommodityDetails(context, bean);
            }
        });
    }

    /**
     * Starts the load and shows the sheet at once; the list fills in when the request returns.
     */
    public void show(long businessId, String businessType) {
        listViewModel.getData(businessId, businessType);
        show();
    }
}
