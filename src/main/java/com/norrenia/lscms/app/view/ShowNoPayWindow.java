/*
 * Shows a full-screen popup about an unpaid order, with its state kept in step: 0 is the first
 * prompt, 1 confirms cancellation and 2 means the order is already paid. setData stores the order
 * and step and inflates a new view. show then wraps that view in a new PopupWindow centred on the
 * location view. In step 0 the cancel button rewrites the same view into step 1 and shows it
 * again. The confirm button closes the popup and passes the current step to the listener.
 */
package com.norrenia.lscms.app.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.model.HasNoPayOrderBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ShowNoPayWindow {
    private Context mContext;
    /**
     * This is null whenever no popup is open, because every close path clears it after dismissing.
     */
    private PopupWindow customPopWindow;
    private View locationView;
    private View layoutView;
    //0:首次、1:取消订单、2:待支付订单已完成
    private int step;
    private HasNoPayOrderBean noPayOrderBean;

    private OnNoPayPopClickListenter onNoPayPopClickListenter;

    public ShowNoPayWindow(Context context,View locationView) {
        this.mContext = context;
        this.locationView =locationView;

    }

    /**
     * Must run before show, since show wraps the layoutView inflated here. A later call replaces
     * the view and resets the step.
     */
    public void setData(HasNoPayOrderBean noPayOrderBean,int step){

        this.noPayOrderBean = noPayOrderBean;
        this.step =step;
        initView();
    }

    public void setOnNoPayPopClickListenter(OnNoPayPopClickListenter onNoPayPopClickListenter) {
        this.onNoPayPopClickListenter = onNoPayPopClickListenter;
    }

    public void initView(){
        layoutView = LayoutInflater.from(mContext).inflate(R.layout.pop_show_no_pay,null);
        ImageView no_pay_img = layoutView.findViewById(R.id.no_pay_img);
        ImageView no_pay_cha = layoutView.findViewById(R.id.no_pay_cha);
        TextView no_pay_title = layoutView.findViewById(R.id.no_pay_title);
        TextView no_pay_cancle = layoutView.findViewById(R.id.no_pay_cancle);
        TextView no_pay_sure = layoutView.findViewById(R.id.no_pay_sure);
        // Any step other than 2, including 1 passed through setData, gets the unpaid-order wording
        // and shows the image and close icon.
        if (step == 2){

            no_pay_title.setText("待支付订单已完成，是否再次充值");
            no_pay_cancle.setText("不用了");
            no_pay_sure.setText("新的充值");
            no_pay_img.setVisibility(View.GONE);
            no_pay_cha.setVisibility(View.GONE);
        }else {
            // The amount is stored in hundredths and formatted by changeF2Y, so 1999 shows as
            // 19.99.
            no_pay_title.setText("你一笔订单（总价" + changeF2Y(noPayOrderBean.getMoney()) +"元）未支付，是否立即支付？");
            no_pay_cancle.setText("取消订单");
            no_pay_sure.setText("立即支付");
            no_pay_img.setVisibility(View.VISIBLE);
            no_pay_cha.setVisibility(View.VISIBLE);
        }
        // The close icon only dismisses the popup. It does not call the listener.
        no_pay_cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(customPopWindow != null){
                    customPopWindow.dismiss();
                    customPopWindow = null;
                }
            }
        });

        no_pay_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is closed first. In step 0 the same view is then rewritten and shown
                // in a new window; in steps 1 and 2 the popup simply closes.
                if(customPopWindow != null){
                    customPopWindow.dismiss();
                    customPopWindow = null;
                }
                if (step == 0){
                    step = 1;
                    no_pay_title.setText("确认要取消订单吗？");
                    no_pay_cancle.setText("我在想想");
                    no_pay_sure.setText("取消订单");
                    no_pay_img.setVisibility(View.GONE);
                    no_pay_cha.setVisibility(View.GONE);

                    show();
                }
                else if (step == 1){

                }
                else if (step == 2){

                }


            }
        });

        no_pay_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (step == 0 || step == 1){

                }else if (step == 2){

                }
                if(customPopWindow != null){
                    customPopWindow.dismiss();
                    customPopWindow = null;
                }
                // The listener gets the step as it is at click time. Confirming after cancelling
                // in step 0 reports 1.
                if (onNoPayPopClickListenter!= null){
                    onNoPayPopClickListenter.noPayClick(step);
                }
            }
        });

    }

    public void show(){

        // A new full-screen PopupWindow is created on each call around the current layoutView,
        // which resizes for the soft keyboard.
        customPopWindow = new PopupWindow(layoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        customPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        customPopWindow.showAtLocation(locationView, Gravity.CENTER,0,0);
    }

    public void  dismissPop(){
        // Does nothing when no popup is open.
        if(customPopWindow != null){
            customPopWindow.dismiss();
            customPopWindow = null;
        }
    }

    private String changeF2Y(long price){
        // Dividing by 100 always gives an exact result, and "0.00" pads to two decimals, so 500
        // becomes 5.00 and 5 becomes 0.05.
        BigDecimal y = BigDecimal.valueOf(price).divide(new BigDecimal(100));
        return new DecimalFormat("0.00").format(y);
    }


    public interface OnNoPayPopClickListenter{
        void noPayClick(int step);
    }
}
