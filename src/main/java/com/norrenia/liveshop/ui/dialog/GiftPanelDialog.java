/*
 * Shows a bottom sheet of gifts for one room and live, each priced in coins, plus a row that opens
 * the recharge agreement. show() asks GiftsManager for the gift list and opens the sheet without
 * waiting; the rows are rebuilt when the list arrives. Tapping a gift sends it with the room and
 * show id fixed at construction. If the user is not signed in, the tap opens the sign-in view
 * instead. A successful send shows a toast and dismisses the sheet.
 */
package com.norrenia.liveshop.ui.dialog;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.norrenia.liveshop.api.ApiHelper;
import com.norrenia.liveshop.app.LiveShopHelper;
import com.norrenia.liveshop.business.GiftsManager;
import com.norrenia.liveshop.core.http.interceptor.Transformer;
import com.norrenia.liveshop.core.http.observer.CommonObserver;
import com.norrenia.liveshop.core.http.utils.ToastUtils;
import com.norrenia.liveshop.entity.GiftBean;

import java.util.ArrayList;

/**
 * The gifts to send in the room, priced in coins, and a link to the recharge agreement; sending
 * asks a signed-out user to sign in first.
 */
public class GiftPanelDialog extends BaseBottomSheetDialog {
    private final long showId;
    private final String roomId;
    private final LinearLayout list;

    public GiftPanelDialog(@NonNull Context context, long showId, String roomId) {
        super(context);
        this.showId = showId;
        this.roomId = roomId;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        LinearLayout sheet = createSheet("礼物");
        sheet.addView(list);
        sheet.addView(row("充值协议", v -> LiveShopHelper.getInstance().goRechargeAgreement(context)));
    }

    @Override
    public void show() {
        GiftsManager.getInstance().getGifts().subscribe(new CommonObserver<ArrayList<GiftBean>>() {
            @Override
            protected void onSuccess(ArrayList<GiftBean> gifts) {
                // Rows are rebuilt on each show so that a reopened sheet does not repeat gifts.
                list.removeAllViews();
                for (GiftBean gift : gifts) {
                    // Each row's lambda captures its own gift, so a tap sends that gift's id.
                    list.addView(row(gift.getName() + "  " + gift.getPrice() + "币", v -> send(gift)));
                }
            }
        });
        super.show();
    }

    private void send(GiftBean gift) {
        // Sign-in is checked when a gift is tapped, not when the sheet opens, so a user who signs
        // in while it is open can send without reopening.
        if (!LiveShopHelper.getInstance().isLogin()) {
            LiveShopHelper.getInstance().showLoginView(context);
            return;
        }
        ApiHelper.getLiveShopApi().sendGift(roomId, showId, gift.getId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new CommonObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        ToastUtils.showToast("赠送成功");
                        // dismiss is called only from onSuccess, so the sheet is left open after a
                        // send that does not succeed.
                        dismiss();
                    }
                });
    }
}
