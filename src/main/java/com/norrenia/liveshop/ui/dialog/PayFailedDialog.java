/*
 * Bottom sheet for a failed payment, with one row that opens the host's order list and one row
 * that only closes the sheet.
 */
package com.norrenia.liveshop.ui.dialog;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.norrenia.liveshop.app.LiveShopHelper;

/**
 * Tells the end of a purchase: "支付失败，可在我的订单中继续支付", with a way to 我的订单.
 */
public class PayFailedDialog extends BaseBottomSheetDialog {

    public PayFailedDialog(@NonNull Context context) {
        super(context);
        LinearLayout sheet = createSheet("支付失败，可在我的订单中继续支付");
        sheet.addView(row("我的订单", v -> {
            // Dismisses first so the sheet is not left open behind the orders screen.
            dismiss();
            LiveShopHelper.getInstance().goMyOrders(context);
        }));
        sheet.addView(row("我知道了", v -> dismiss()));
    }
}
