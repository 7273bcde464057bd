/*
 * Lists a lottery's unmet conditions as tappable rows in a bottom sheet. show(conditions) rebuilds
 * the rows, mapping the known keys to Chinese labels, then opens the sheet. A tap passes the raw
 * key, not its label, to the listener.
 */
package com.norrenia.liveshop.ui.dialog;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * The conditions of a lottery not met yet; a condition's row hands its key to the listener.
 */
public class LotteryConditionListDialog extends BaseBottomSheetDialog {
    private OnConditionClickListener onConditionClickListener;
    private final LinearLayout list;

    public LotteryConditionListDialog(@NonNull Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        createSheet("完成以下条件即可参与抽奖").addView(list);
    }

    public void setOnConditionClickListener(OnConditionClickListener listener) {
        this.onConditionClickListener = listener;
    }

    public void show(ArrayList<String> conditions) {
        list.removeAllViews();
        for (String condition : conditions) {
            // Known keys get a label and any other key is shown as it is: "chat" reads "发送一条评论",
            // while an unknown key "share" reads "share".
            String text = "chat".equals(condition) ? "发送一条评论" : "follow".equals(condition) ? "关注主播"
                    : "invitation".equals(condition) ? "邀请好友观看" : condition;
            list.addView(row(text, v -> {
                // A tap does not dismiss the sheet; only the listener reacts.
                if (onConditionClickListener != null) {
                    onConditionClickListener.onClick(condition);
                }
            }));
        }
        show();
    }

    public interface OnConditionClickListener {
        void onClick(String content);
    }
}
