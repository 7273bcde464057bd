package com.norrenia.liveshop.ui.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Tells the end of a purchase: "支付成功".
 */
public class PaySucceedDialog extends BaseBottomSheetDialog {

    public PaySucceedDialog(@NonNull Context context) {
        super(context);
        createSheet("支付成功").addView(row("我知道了", v -> dismiss()));
    }
}
