/*
 * Shows a phone and password form whose submit posts both fields to the user server's /login on an
 * io thread. The "data" object of the answer is parsed with Gson into an Account. On the main
 * thread that account is stored in App, a LOGIN_OK_ACTION Intent goes out on RxBus and the screen
 * closes. Any failure, from the request or the parsing, only shows its message as a toast and
 * leaves the form open.
 */
package com.norrenia.lscms.app.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.common.model.Account;
import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.core.rx.RxBus;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.R;
import com.norrenia.lzcms.liveroom.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The sign-in stand-in (no account service can be had here): a plain screen that signs in with a
 * phone number and password at the server's /user/login, keeps the account in App and tells the
 * app with the LOGIN_OK Intent on the core RxBus.
 */
public class LoginActivity extends AppCompatActivity {

    public static final String LOGIN_OK_ACTION = "com.norrenia.lscms.app.util.IntentConstants_LOGIN_OK_ACTION";

    /**
     * startActivity from a non-Activity context, such as the application, needs
     * FLAG_ACTIVITY_NEW_TASK; from an Activity the login screen joins that activity's task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EditText phone = findViewById(R.id.login_phone);
        EditText password = findViewById(R.id.login_password);
        // The field text is read at click time, so whatever is typed when the button is pressed is
        // what gets sent.
        findViewById(R.id.login_submit).setOnClickListener(v -> login(phone.getText().toString(), password.getText().toString()));
    }

    @SuppressLint("CheckResult")
    private void login(String phone, String password) {
        String url = App.getInstance().getmSession().getUserServerUrl() + "/login";
        Observable.fromCallable(() -> {
            String json = HttpUtil.executePost(url, new HttpParameters().put("phone", phone).put("password", password), null);
            StringUtil.checkHttpResponseError(json);
            // Only the "data" member becomes the Account; a body that is not a JSON object makes
            // getAsJsonObject throw, which ends in the toast.
            return new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"), Account.class);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(account -> {
                    App.getInstance().setAccount(account);
                    // Posted after setAccount, so listeners reacting to the Intent already see the
                    // new account.
                    RxBus.getInstance().post(new Intent(LOGIN_OK_ACTION));
                    finish();
                }, e -> ToastUtils.toastMsgFunction(this, e.getMessage()));
    }
}
