/*
 * Shows a bottom sheet listing a live's promoters in the order the server returns them, each with
 * its invitation count, plus a button row to become one. show(showId, roomId) starts the request
 * and opens the sheet at once; rows are filled in when the response arrives on the schedulers set
 * by Transformer.switchSchedulers. The button row dismisses the sheet and then calls the listener,
 * if one was set.
 */
package com.norrenia.liveshop.ui.dialog;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.norrenia.liveshop.api.ApiHelper;
import com.norrenia.liveshop.core.http.interceptor.Transformer;
import com.norrenia.liveshop.core.http.observer.CommonObserver;
import com.norrenia.liveshop.entity.BoosterBean;

import java.util.ArrayList;

/**
 * The live's promoters by invitations, and a button to become one.
 */
public class BoosterListDialog extends BaseBottomSheetDialog {
    private OnGoBoosterClickListener onGoBoosterClickListener;
    private final LinearLayout list;

    public BoosterListDialog(@NonNull Context context) {
        super(context);
        LinearLayout sheet = createSheet("推广榜");
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        sheet.addView(list);
        // The listener is read when the row is tapped, not when it is built, so it may be set
        // after construction.
        sheet.addView(row("我要推广", v -> {
            dismiss();
            if (onGoBoosterClickListener != null) {
                onGoBoosterClickListener.onClick();
            }
        }));
    }

    public void setOnGoBoosterClickListener(OnGoBoosterClickListener listener) {
        this.onGoBoosterClickListener = listener;
    }

    public void show(long showId, String roomId) {
        ApiHelper.getLiveShopApi().getBoosters(roomId, showId)
                .compose(Transformer.switchSchedulers())
                .subscribe(new CommonObserver<ArrayList<BoosterBean>>() {
                    @Override
                    protected void onSuccess(ArrayList<BoosterBean> boosters) {
                        // Clears the rows from an earlier show so that a reopened sheet does not
                        // stack two lists.
                        list.removeAllViews();
                        for (int i = 0; i < boosters.size(); i++) {
                            BoosterBean booster = boosters.get(i);
                            // Numbering starts at 1 from the list index, e.g. the first entry
                            // reads "1. name  邀请3人".
                            list.addView(row((i + 1) + ". " + booster.getNickname() + "  邀请" + booster.getInvited_count() + "人", null));
                        }
                        if (boosters.isEmpty()) {
                            // An empty answer gets a single placeholder row instead of a blank
                            // list.
                            list.addView(row("暂无推广员", null));
                        }
                    }
                });
        // Opens before the response arrives, so until then the list holds the rows of any earlier
        // show, or none.
        show();
    }

    public interface OnGoBoosterClickListener {
        void onClick();
    }
}
