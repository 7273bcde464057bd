package com.norrenia.lscms.app.fragment;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.model.HasNoPayOrderBean;
import com.norrenia.lscms.app.view.ShowNoPayWindow;
import com.norrenia.lzcms.liveroom.fragment.VoteWebFragment;
import com.norrenia.lzcms.liveroom.util.StringUtil;
import com.norrenia.payinntegration.business.AbsPay;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * A web vote page. An order the page asks to pay that stays unpaid is shown with its total from
 * the server, to pay again or to cancel.
 */
public class NewsWebVoteFragment extends VoteWebFragment {

    private final AbsPay.OnPayListener unpaidListener = new AbsPay.OnPayListener() {
        @Override
        public void onPaySucceed(String orderCode) {
        }

        @Override
        public void onPayFailed(int code, String orderNo, String orderCode) {
            if (code == AbsPay.PAY_UNPAID) {
                order(orderNo, "", order -> {
                    ShowNoPayWindow window = new ShowNoPayWindow(getActivity(), webView);
                    window.setData(order, 0);
                    // 0: pay now, 1: the cancel confirmed
                    window.setOnNoPayPopClickListenter(step -> {
                        if (step == 0) {
                            AbsPay.pay(orderNo, orderCode, this);
                        } else {
                            order(orderNo, "/cancel", cancelled -> ToastUtils.toastMsgFunction(getActivity(), "订单已取消"));
                        }
                    });
                    window.show();
                });
            }
        }
    };

    @Override
    protected AbsPay.OnPayListener getPayListener() {
        return unpaidListener;
    }

    /**
     * Asks the server for the order (a GET) or an action on it (a POST to the path); an error
     * answer is toasted.
     */
    @SuppressLint("CheckResult")
    private void order(String orderNo, String action, Consumer<HasNoPayOrderBean> then) {
        String url = App.getInstance().getmSession().getContentcmsServerUrl() + "/public/orders/" + orderNo + action;
        String token = App.getInstance().getCurrentToken();
        Observable.fromCallable(() -> {
            String json = action.isEmpty() ? HttpUtil.executeGet(url, null, token) : HttpUtil.executePost(url, new HttpParameters(), token);
            StringUtil.checkHttpResponseError(json);
            return new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"), HasNoPayOrderBean.class);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(then, e -> ToastUtils.toastMsgFunction(getActivity(), e.getMessage()));
    }
}
