/*
 * Lets a signed-in user announce preview lives and list them, using one previews endpoint.
 * onCreateView picks the page from the index argument: index 1 gives a plain ListView that loads
 * only when the login check passes, and any other index, or no arguments, gives the form. load
 * GETs the previews and turns each into a row with a title and a formatted start time. announce
 * validates the form and POSTs the time as epoch seconds. Both do the network work on an IO thread
 * and show errors as toasts on the main thread.
 */
package com.norrenia.lscms.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.act.WhiteTopBarSwitchActivity;
import com.norrenia.lzcms.liveroom.util.IsLoginCheck;
import com.norrenia.lzcms.liveroom.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The signed-in user's preview lives: tab 0 announces a new one (title, planned start time), tab 1
 * lists them.
 */
public class YuGaoFragment extends Fragment {

    /**
     * Shared by the form's parser and the list's formatter, so typed and displayed times use the
     * same layout: a four-digit year, month, day, then 24-hour time.
     */
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";

    private static String url() {
        return App.getInstance().getmSession().getContentcmsServerUrl() + "/public/previews";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments fall back to the form, and a bundle without the index also reads as 0.
        int index = getArguments() == null ? 0 : getArguments().getInt(WhiteTopBarSwitchActivity.KEY_INDEX);
        if (index == 1) {
            ListView list = new ListView(getActivity());
            // When the check fails, the list is returned empty and nothing is fetched.
            if (new IsLoginCheck(getActivity()).checkLogin()) {
                load(list);
            }
            return list;
        }
        View form = inflater.inflate(R.layout.fragment_yugao_form, container, false);
        EditText title = form.findViewById(R.id.yugao_title);
        EditText time = form.findViewById(R.id.yugao_time);
        form.findViewById(R.id.yugao_submit).setOnClickListener(v -> announce(title, time));
        return form;
    }

    @SuppressLint("CheckResult")
    private void load(ListView list) {
        Observable.fromCallable(() -> {
            String json = HttpUtil.executeGet(url(), null, App.getInstance().getCurrentToken());
            StringUtil.checkHttpResponseError(json);
            JSONArray lives = new JSONObject(json).getJSONArray("data");
            // SimpleDateFormat is not thread-safe; creating it inside the callable keeps it local
            // to this run.
            SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN, Locale.CHINA);
            List<Map<String, String>> rows = new ArrayList<>();
            for (int i = 0; i < lives.length(); i++) {
                Map<String, String> row = new HashMap<>();
                row.put("title", lives.getJSONObject(i).getString("title"));
                // plan_start_time arrives in seconds, and Date takes milliseconds, so 1700000000
                // becomes 1700000000000.
                row.put("time", format.format(new Date(lives.getJSONObject(i).getLong("plan_start_time") * 1000)));
                rows.add(row);
            }
            return rows;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rows -> list.setAdapter(new SimpleAdapter(list.getContext(), rows, android.R.layout.simple_list_item_2,
                                new String[]{"title", "time"}, new int[]{android.R.id.text1, android.R.id.text2})),
                        e -> ToastUtils.toastMsgFunction(list.getContext(), e.getMessage()));
    }

    @SuppressLint("CheckResult")
    private void announce(EditText titleView, EditText timeView) {
        // The login check runs again on submit, before any field is read.
        if (!new IsLoginCheck(getActivity()).checkLogin()) {
            return;
        }
        String title = titleView.getText().toString().trim();
        if (title.isEmpty()) {
            ToastUtils.toastMsgFunction(getActivity(), "请输入预告标题");
            return;
        }
        Date time;
        try {
            // The default parser is lenient, so out-of-range fields such as month 13 roll over
            // instead of failing.
            time = new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).parse(timeView.getText().toString().trim());
        } catch (ParseException e) {
            ToastUtils.toastMsgFunction(getActivity(), "请按 " + TIME_PATTERN + " 输入开始时间");
            return;
        }
        // Dividing getTime() by 1000 drops the milliseconds, giving the whole seconds that load
        // reads back.
        HttpParameters params = new HttpParameters().put("title", title).put("plan_start_time", time.getTime() / 1000);
        Observable.fromCallable(() -> {
            String json = HttpUtil.executePost(url(), params, App.getInstance().getCurrentToken());
            StringUtil.checkHttpResponseError(json);
            return json;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    // The fields are cleared only after the server accepts the post; on failure
                    // they keep the input for another try.
                    titleView.setText("");
                    timeView.setText("");
                    ToastUtils.toastMsgFunction(titleView.getContext(), "预告已发布");
                }, e -> ToastUtils.toastMsgFunction(titleView.getContext(), e.getMessage()));
    }
}
