package com.norrenia.lzcms.liveroom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup window over one layout: the subclass names the layout, finds its views and sizes the
 * window; the window is built at once and closes on a tap outside.
 */
public abstract class AbsPopupwindow {

    protected Context context;
    protected PopupWindow popupWindow;

    public AbsPopupwindow(Context context) {
        this.context = context;
        View convertView = LayoutInflater.from(context).inflate(getPopupwindowLayoutId(), null);
        popupWindow = new PopupWindow(convertView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        onInitWindowView(convertView);
        setPopupWindowSize();
    }

    protected abstract int getPopupwindowLayoutId();

    protected abstract void onInitWindowView(View convertView);

    protected abstract void setPopupWindowSize();

    public abstract void show(View view);

    public void dismiss() {
        popupWindow.dismiss();
    }
}
