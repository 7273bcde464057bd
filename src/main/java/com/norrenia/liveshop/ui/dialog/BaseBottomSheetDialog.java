package com.norrenia.liveshop.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norrenia.liveshop.R;

/**
 * The base of the room's bottom sheets; keeps the context it was made with.
 */
public class BaseBottomSheetDialog extends BottomSheetDialog {
    protected Context context;

    public BaseBottomSheetDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /** A sheet body: a title over rows added later. */
    protected LinearLayout createSheet(String title) {
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setPadding(32, 24, 32, 24);
        sheet.addView(row(title, null));
        setContentView(sheet);
        return sheet;
    }

    /** A row of text; with a click listener it is a button. */
    protected TextView row(String text, View.OnClickListener onClick) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(context.getResources().getColor(onClick == null ? R.color.liveshop_text : R.color.liveshop_accent));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight(96);
        row.setOnClickListener(onClick);
        return row;
    }
}
