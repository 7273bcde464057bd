package com.norrenia.liveshop.ui.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Tells the end of a purchase: "支付失败，可在我的订单中继续支付".
 */
public class PayFailedDialog extends BaseBottomSheetDialog {

    public PayFailedDialog(@NonNull Context context) {
        super(context);
        createSheet("支付失败，可在我的订单中继续支付").addView(row("我知道了", v -> dismiss()));
    }
}
