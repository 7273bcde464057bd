/*
 * Loads a community column and its activities from the community server, then opens a list screen
 * for it. getCommunityColumnByIdOrMachine builds the column URL from the session's community base
 * URL and, on an io thread, fetches and parses the column with its extra_tags. It then fetches
 * that column's activities and attaches them, and delivers the result on the main thread through
 * ICommunityColumnListener. goCommunityListByIdOrmachine runs that load and opens, inside
 * DzTopBarActivity, CommunityActivityPagerFragment when the column has activities, or
 * CommunityRecycleUpPtrFragment otherwise.
 */
package com.norrenia.lscms.app.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.norrenia.core.common.Util.JsonCreater;
import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.act.DzTopBarActivity;
import com.norrenia.lscms.app.fragment.CommunityActivityPagerFragment;
import com.norrenia.lscms.app.fragment.CommunityRecycleUpPtrFragment;
import com.norrenia.lscms.app.model.ColumnEntry;
import com.norrenia.lzcms.liveroom.util.StringUtil;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityColumnDataManager {
    /**
     * 根据id或者栏目名machine_code获取栏目信息
     */
    public static void getCommunityColumnByIdOrMachine(Object idOrMachineCode, @NonNull ICommunityColumnListener columnListener) {
        // The id or machine code is joined by string concatenation, so any Object works through
        // its toString; for example 15 gives "<base>/public/columns/15". The Disposable is not
        // kept, so the request cannot be cancelled once started.
        Observable.just(App.getInstance().getmSession().getCommunityServerUrl() + "/public/columns/" + idOrMachineCode)
                .subscribeOn(Schedulers.io())
                .map(columnUrl -> {
                    // Because of subscribeOn, this blocking call and the one for activities run
                    // off the main thread, each sending the current token.
                    String jsonString = HttpUtil.executeGet(columnUrl, new HttpParameters(), App.getInstance().getCurrentToken());
                    try {
                        JSONObject jsonObject = JsonCreater.jsonParseString(jsonString);
                        StringUtil.checkHttpResponseError(jsonString);
                        ColumnEntry columnEntry = new Gson().fromJson(jsonObject.toString(), ColumnEntry.class);
                        // Tags are parsed one by one and entries that are not JSON objects are
                        // skipped; when the array is absent or empty, extraTags keeps whatever
                        // Gson set from the whole object.
                        JSONArray jsonArray = jsonObject.optJSONArray("extra_tags");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<ColumnEntry.ExtraTagsBean> extraTagsBeans = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject tag = jsonArray.optJSONObject(i);
                                if (tag != null) {
                                    extraTagsBeans.add(new Gson().fromJson(tag.toString(), ColumnEntry.ExtraTagsBean.class));
                                }
                            }
                            columnEntry.setExtraTags(extraTagsBeans);
                        }
                        //然后再根据栏目id获取活动列表
                        String activitiesUrl = columnUrl + "/activities";
                        String activityString = HttpUtil.executeGet(activitiesUrl, new HttpParameters(), App.getInstance().getCurrentToken());
                        JSONObject activityObject = JsonCreater.jsonParseString(activityString);
                        StringUtil.checkHttpResponseError(activityString);
                        // Unlike optJSONArray above, getJSONArray throws JSONException when
                        // "result" is missing, which fails the whole load rather than giving an
                        // empty list.
                        JSONArray activityArray = activityObject.getJSONArray("result");
                        List<ColumnEntry.ActivityBean> activityBeans = new ArrayList<>();
                        for (int i = 0; i < activityArray.length(); i++) {
                            // Each element is cast to JSONObject, so a non-object entry throws
                            // ClassCastException, which reaches onError.
                            JSONObject activityItem = (JSONObject) activityArray.get(i);
                            ColumnEntry.ActivityBean activityBean = new Gson().fromJson(activityItem.toString(), ColumnEntry.ActivityBean.class);
                            activityBeans.add(activityBean);
                        }
                        columnEntry.setActivityBeans(activityBeans);
                        return columnEntry;
                    } catch (ApiException e) {
                        e.printStackTrace();
                        // Exceptions.propagate throws, so an ApiException leaves the map as a
                        // runtime exception and ends in onError.
                        Exceptions.propagate(e);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached only after a JSONException was caught; the exception goes to
                    // onError, which passes on its message.
                    throw new NullPointerException();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ColumnEntry>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ColumnEntry value) {
                        columnListener.getSucceed(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure is rewrapped as a new ApiException carrying only the
                        // message, so the original exception type is not seen by the listener.
                        columnListener.getFailed(new ApiException(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 根据栏目id或者栏目machine_code跳转社区列表
     */
    public static void goCommunityListByIdOrmachine(Context context, Object idOrMachineCode) {
        getCommunityColumnByIdOrMachine(idOrMachineCode, new ICommunityColumnListener() {
            @Override
            public void getSucceed(ColumnEntry columnEntry) {
                // A successful load always has a non-null activity list, because the map only
                // returns after setActivityBeans.
                if (columnEntry.getActivityBeans().size() > 0) {
                    //有活动  跳转对应的的活动页面
                    Intent intent = new Intent();
                    // An id of 0 is treated as "no column" only in the activities branch; the
                    // other branch opens the list even for id 0.
                    if(columnEntry.getId()==0){
                        ToastUtils.toastMsgFunction(context,"未获取到栏目信息");
                        return;
                    }
                    // With more than one activity the title is the column name; with exactly one
                    // it is that activity's title, or "" when that entry is null.
                    Bundle titleBundle = DzTopBarActivity.getTitleBundle(0, columnEntry.getActivityBeans().size() > 1 ? columnEntry.getName() : columnEntry.getActivityBeans().get(0) != null ? columnEntry.getActivityBeans().get(0).getTitle() : "");
                    titleBundle.putSerializable("columnEntry", columnEntry);
                    intent.putExtras(titleBundle);
                    DzTopBarActivity.start(context, CommunityActivityPagerFragment.class.getName(), intent);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = DzTopBarActivity.getTitleBundle(0, columnEntry.getName());
                    // The list fragment receives the column id under "type" along with the parsed
                    // tags and the whole entry.
                    bundle.putLong("type", columnEntry.getId());
                    bundle.putSerializable("tags", (Serializable) columnEntry.getExtraTags());
                    bundle.putSerializable("columnEntry", columnEntry);
                    intent.putExtras(bundle);
                    DzTopBarActivity.start(context, CommunityRecycleUpPtrFragment.class.getName(), intent);
                }
            }

            @Override
            public void getFailed(ApiException e) {
                ToastUtils.toastApiexceFunction(context, e);
            }
        });
    }


    /**
     * Callbacks arrive on the main thread, and each request calls exactly one of the two methods,
     * once.
     */
    public interface ICommunityColumnListener {
        void getSucceed(ColumnEntry columnEntry);

        void getFailed(ApiException e);
    }
}
