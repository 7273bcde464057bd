/*
 * Binds LiveInfo rows into a list. Each row gets a cover image with a blur overlay that shows only
 * for password rooms, plus the title, visitor count, elapsed-time text, a state icon and a pay
 * badge. Rows in state 1 whose start time is still ahead get a YuGaoDownTimer, which rewrites the
 * day, hour, minute and second fields once a second through parserTimeShow. Each running timer is
 * stored as the countdown layout's tag, so a rebind of the recycled row can cancel it, and also in
 * timers, so cancelTimers can stop them together. Glide load callbacks redraw the row's blur
 * through a delayed post on the main thread.
 */
package com.norrenia.lscms.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norrenia.core.common.adapter.BaseViewHodler;
import com.norrenia.core.img.GlideApp;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.model.LiveInfo;
import com.norrenia.lzcms.liveroom.adapter.BaseListViewAdapter;
import com.norrenia.lzcms.liveroom.util.StringUtil;
import com.fivehundredpx.android.blur.BlurringView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LiveServiceRoomAdapter extends BaseListViewAdapter<LiveInfo> {
    /**
     * A main-looper handler, so the delayed blur redraws run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private BlurringView blurringView;
    /**
     * The countdown started last in each row's countdown layout, so cancelTimers can stop them all.
     */
    private final Map<View, CountDownTimer> timers = new HashMap<>();


    public LiveServiceRoomAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.adapter_item_live_service;
    }

    @Override
    public void setItemViewData(BaseViewHodler holder, int position) {
        ImageView bkgImage = (ImageView) holder.getView(R.id.item_bkg_image);
        TextView titleText = (TextView) holder.getView(R.id.item_live_info_text);
        ImageView typeImage = (ImageView) holder.getView(R.id.item_live_type_text);
        ImageView payImage = (ImageView) holder.getView(R.id.item_live_type_pay);
        TextView userNum = (TextView) holder.getView(R.id.item_user_num_text);
        ImageView passwordImage = (ImageView) holder.getView(R.id.center_password_image);
        // The field is reset on every bind, so the listener below captures the final local copy
        // instead. Otherwise a late image load would redraw whichever row was bound last.
        blurringView = (BlurringView) holder.getView(R.id.room_bkg_blurring);
        final BlurringView rowBlurringView = blurringView;
        TextView roomTime = (TextView) holder.getView(R.id.item_time_text);
        View yugaoLayout = holder.getView(R.id.item_yugao_layout);
        TextView dayText = (TextView) holder.getView(R.id.time_text_day);
        TextView hourText = (TextView) holder.getView(R.id.time_text_hour);
        TextView minuteText = (TextView) holder.getView(R.id.time_text_minute);
        TextView secondText = (TextView) holder.getView(R.id.time_text_second);


        LiveInfo info = list.get(position);
        // The blur draws from the cover image, so it has to be redrawn after every image change.
        blurringView.setBlurredView(bkgImage);
        blurringView.setVisibility(info.isPassword() ? View.VISIBLE : View.GONE);
        passwordImage.setVisibility(info.isPassword() ? View.VISIBLE : View.GONE);
        // Both callbacks return false, so Glide still puts the image (or error) into bkgImage; this
        // row's blur is then redrawn to match.
        GlideApp.with(context).load(info.getCoverUrl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                invalidate(rowBlurringView);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                invalidate(rowBlurringView);
                return false;
            }
        }).into(bkgImage);

        titleText.setText(info.getTitle());
        userNum.setText(info.getCurrentVisitorCount() + "人参与");
        roomTime.setText(StringUtil.getTimeAgoText(info.getRoomTime()));
        int liveStatus = info.getState();
        if (liveStatus == 1) {
            Object tag = yugaoLayout.getTag();
            // A recycled row may still carry the timer of the item it showed before. That timer
            // holds the same four TextViews, so it is cancelled before this item's countdown
            // writes to them.
            if (tag != null && tag instanceof YuGaoDownTimer) {
                ((YuGaoDownTimer) tag).cancel();
            }
            // The plan start is taken as seconds and turned into milliseconds. For example, a
            // start 1,000 s from now gives a downTime of 1,000,000 ms.
            long downTime = info.getPlanStartTime() * 1000L - Calendar.getInstance().getTimeInMillis();
            // A start time that has already been reached hides the countdown instead of starting a
            // timer.
            if (downTime <= 0) {
                yugaoLayout.setVisibility(View.GONE);
            } else {
                YuGaoDownTimer timer = new YuGaoDownTimer(downTime, holder);
                // Fills the fields at once, so the row does not show the previous item's values
                // until the timer's first tick.
                parserTimeShow(downTime, dayText, hourText, minuteText, secondText);
                yugaoLayout.setTag(timer);
                timers.put(yugaoLayout, timer);
                timer.start();
                yugaoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Any state other than 1 hides the countdown and detaches its timer from the layout's
            // tag.
            yugaoLayout.setVisibility(View.GONE);
            Object tag = yugaoLayout.getTag();
            if (tag != null && tag instanceof YuGaoDownTimer) {
                ((YuGaoDownTimer) tag).cancel();
                yugaoLayout.setTag(null);
            }
        }
        // liveStatus 1:预告, 2:正在直播, 3:点播
        int typeImgResId = R.drawable.icon_living_on;
        // State 1 swaps in the not-started icon and state 3 the playback icon. State 2 and any
        // other value keep the living icon.
        if (liveStatus == 1) {
            typeImgResId = R.drawable.icon_live_no_start;
        } else if (liveStatus == 2) {

        } else if (liveStatus == 3) {
            typeImgResId = R.drawable.icon_back_live;
        }
        // The pay badge shows only for priced rooms that are not playback, so a price of 0 or
        // state 3 hides it.
        if (info.getPrice() == 0 || liveStatus == 3) {
            payImage.setVisibility(View.GONE);
        } else {
            payImage.setVisibility(View.VISIBLE);
        }
        typeImage.setImageResource(typeImgResId);


    }

    /**
     * Splits a remaining time in milliseconds into day, hour, minute and second fields, each
     * padded to two digits. For example, 90,061,000 ms gives 1 day (86,400,000 ms). The 3,661,000
     * ms left then gives 1 hour, 61,000 ms gives 1 minute and 1,000 ms gives 1 second, shown as
     * 01天 01小时 01分 01秒. Zero or less hides the hour field's parent instead.
     */
    void parserTimeShow(long downtime, TextView dayText, TextView hourText, TextView minuteText, TextView secondText) {
        View row = (View) hourText.getParent();
        if (downtime <= 0) {
            if (row != null) {
                row.setVisibility(View.GONE);
            }
            return;
        }
        if (row != null) {
            row.setVisibility(View.VISIBLE);
        }
        int day = (int) (downtime / (24 * 60 * 60 * 1000));
        downtime = downtime % (24 * 60 * 60 * 1000);
        int hour = (int) (downtime / (60 * 60 * 1000) % 24);

        long minuteOff = downtime % (60 * 60 * 1000);
        int minute = (int) (minuteOff / (60 * 1000));

        long secondOff = minuteOff % (60 * 1000);
        int second = (int) (secondOff / 1000);

        String dayStr = String.format("%d", day);
        String hourStr = String.format("%d", hour);
        String minuteStr = String.format("%d", minute);
        String secondStr = String.format("%d", second);
        dayStr = appendTwoStr(dayStr);
        hourStr = appendTwoStr(hourStr);
        minuteStr = appendTwoStr(minuteStr);
        secondStr = appendTwoStr(secondStr);
        dayText.setText(dayStr + "天");
        hourText.setText(hourStr + "小时");
        minuteText.setText(minuteStr + "分");
        secondText.setText(secondStr + "秒");
        // The day field's parent stays hidden while less than a full day remains.
        row = (View) dayText.getParent();
        if (row != null) {
            row.setVisibility(day == 0 ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Pads a one-character number with a leading zero, so "7" becomes "07". Longer values such as
     * "123" come back unchanged.
     */
    String appendTwoStr(String value) {
        if (value.length() < 2) {
            return "0" + value;
        } else {
            return value;
        }

    }

    /**
     * A countdown that ticks every 1000 ms and redraws the four time fields of the row it was made
     * for. onFinish passes 0, so the hour field's parent is hidden when time runs out.
     */
    class YuGaoDownTimer extends CountDownTimer {
        private TextView dayText;
        private TextView hourText;
        private TextView minuteText;
        private TextView secondText;

        public YuGaoDownTimer(long millisInFuture, BaseViewHodler holder) {
            super(millisInFuture, 1000);
            dayText = (TextView) holder.getView(R.id.time_text_day);
            hourText = (TextView) holder.getView(R.id.time_text_hour);
            minuteText = (TextView) holder.getView(R.id.time_text_minute);
            secondText = (TextView) holder.getView(R.id.time_text_second);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            parserTimeShow(millisUntilFinished, dayText, hourText, minuteText, secondText);
        }

        @Override
        public void onFinish() {
            parserTimeShow(0, dayText, hourText, minuteText, secondText);
        }
    }

    /**
     * Stops the countdowns of all rows; the list's owner calls it when the list's views go.
     */
    public void cancelTimers() {
        for (CountDownTimer timer : timers.values()) {
            timer.cancel();
        }
    }

    /**
     * Waits 100 ms so the redraw follows Glide setting the image; the given row's blurringView is
     * invalidated.
     */
    private void invalidate(final BlurringView blurringView){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                blurringView.invalidate();
            }
        },100);

    }
}
