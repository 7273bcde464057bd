/*
 * Shows a consent dialog that cannot be cancelled. Its notice text holds two tappable links that
 * open a detail screen by key, plus accept and decline buttons. show calls isFirst, which compares
 * the version code stored in preferences with the app's current one; when they match, the dialog
 * is skipped and the accept callback runs at once. Accepting stores the current version code,
 * posts a UserPrivacyFirstEvent on RxBus and dismisses, so the dialog returns only after the
 * version code changes. Declining only calls the decline callback and leaves the dialog open.
 */
package com.norrenia.lscms.app.view;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.norrenia.core.CoreApp;
import com.norrenia.core.rx.RxBus;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.fragment.NoticeDetailFragment;
import com.norrenia.lscms.app.util.UserPrivacyFirstEvent;
import com.norrenia.lscms.app.util.UtilHelp;

public class NoticeDialog extends DialogFragment {

    /**
     * Set by isFirst together with nowVersionCode. The accept button does nothing until isFirst
     * has run.
     */
    private SharedPreferences preferences;

    private long nowVersionCode;
    private OnNoClick noClick;

    private OnYesClick yesClick;

    /**
     * Returns a new dialog each call. Callbacks must be set on it before show.
     */
    public static NoticeDialog getInstance(){
        return new NoticeDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.layout_notice_dialog,container,false);
        TextView notice = view.findViewById(R.id.tv_notice_content);
        TextView yes = view.findViewById(R.id.tv_notice_yes);
        TextView no = view.findViewById(R.id.tv_notice_no);

        // setText puts in the plain lead text, and the appends below add the links and the closing
        // text after it.
        notice.setText("1.在浏览使用时，我们会收集、使用设备标识信息用于推荐。\n" +
                "2.我们可能会申请位置权限，用于帮助你在发布的信息中展示位置或丰富信息推荐维度。城市位置无需使用位置权限，仅通过ip地址确定城市频道”中的城市及相关信息，不会收集精确位置信息。\n" +
                "3.你可以查看完整版");

        SpannableString service = new SpannableString("《服务协议》");
        ClickableSpan serviceSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The key is passed to NoticeDetailFragment.
                goDetail("daocheng_fuwuxieyi");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // super applies the default link style, then the colour is replaced by a fixed
                // blue.
                ds.setColor(Color.parseColor("#ff6eb6d7"));
            }
        };
        // The span covers the whole bracketed title. The exclusive flags stop text appended next
        // to it from joining the link.
        service.setSpan(serviceSpan,0,service.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        notice.append(service);

        SpannableString and = new SpannableString("和");
        notice.append(and);

        SpannableString privacy = new SpannableString("《隐私政策》");
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                goDetail("daocheng_yinsizhengce");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#ff6eb6d7"));
            }
        };
        privacy.setSpan(privacySpan,0,privacy.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        notice.append(privacy);

        SpannableString next = new SpannableString("以便了解我们收集、使用、共享、存储信息的情况，以及对信息的保护措施。\n \n如果你同意请点击下面的按钮以接受我们的服务，反之则点击暂不使用。");
        notice.append(next);

        // Without LinkMovementMethod the ClickableSpan links would not receive taps.
        notice.setMovementMethod(LinkMovementMethod.getInstance());
        // Acceptance needs both a callback and the preferences from isFirst. The callback runs
        // before the version code is saved.
        yes.setOnClickListener(v -> {
            if (yesClick == null){
                return;
            }
            if (preferences == null){

                return;
            }

            yesClick.onYesClick();
            SharedPreferences.Editor editor = preferences.edit();
            // After this value is saved, isFirst returns false on later shows until the app's
            // version code differs from it.
            editor.putLong("versionCode",nowVersionCode);
            editor.apply();
            RxBus.getInstance().post(new UserPrivacyFirstEvent());
            dismiss();
        });
        // The decline button does not dismiss the dialog, and the dialog cannot be cancelled, so
        // it stays until the host acts in the callback.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noClick != null){
                    noClick.onNoClick();
                }

            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back presses and touches outside do not close the dialog.
        setCancelable(false);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        if (window!=null){
            // The window is set to 80% of the screen width and 60% of its height. A 1080×1920
            // screen gives 864×1152.
            window.setLayout((int) (metric.widthPixels * 0.8),(int) (metric.heightPixels * 0.6));
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // When the stored version matches, the dialog is never added and accept runs at once, so
        // setYesClick must be called before show.
        if (!isFirst()){
            yesClick.onYesClick();
            return;
        }

        super.show(manager, tag);
    }

    public boolean isFirst(){

        preferences = PreferenceManager.getDefaultSharedPreferences(CoreApp.getInstance());
        nowVersionCode = UtilHelp.getAppVersionCode(CoreApp.getInstance().getApplicationContext());
        // A missing key reads as 0, so any nonzero current version counts as first. A stored 5
        // against a current 6 also returns true.
        return preferences.getLong("versionCode",0) != nowVersionCode;
    }

    public void goDetail(String key){
        NoticeDetailFragment.start(getContext(),key);
    }

    public void setYesClick(OnYesClick yesClick) {
        this.yesClick = yesClick;
    }

    public void setNoClick(OnNoClick noClick) {
        this.noClick = noClick;
    }

    public interface OnYesClick{
        void onYesClick();
    }

    public interface OnNoClick{
        void onNoClick();
    }
}
