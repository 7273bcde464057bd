/*
 * Runs a keyword search against the CMS search endpoint and delivers the first page of results to
 * a DataRequest callback. The request runs on the io scheduler, and the answer is turned into
 * entries through ContentCmsApi.parseContents, so search results get the same row kinds as column
 * lists.
 */
package com.norrenia.lscms.app.business;

import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.fragment.SearchWnd;
import com.norrenia.lscms.app.model.ContentCmsEntry;

import org.json.JSONObject;

import java.util.ArrayList;

import io.reactivex.schedulers.Schedulers;

/**
 * Searches the CMS contents for a word (the first page of results).
 */
public class ContentSearchImpl extends DataRequest<ArrayList<ContentCmsEntry>> implements SearchWnd.OnSearchClickListener {

    @Override
    public void onSearch(String word, DataCallback<ArrayList<ContentCmsEntry>> callback) {
        // The callback is stored before the background work is scheduled, so postSuccess and
        // postFail always have a callback to reach.
        setCallback(callback);
        HttpParams params = new HttpParamsBuilder()
                .setUrl(App.getInstance().getmSession().getContentcmsServerUrl() + "/public/search")
                .setParams(new HttpParameters().put("keyword", word).put("page", 1).put("count", ContentCmsApi.PAGE_SIZE))
                .setToken(App.getInstance().getCurrentToken()).build();
        Schedulers.io().scheduleDirect(() -> {
            try {
                // The fetched answer goes through toBean, and then jsonToBean, before being posted
                // with false as the second argument. An ApiException from any of these is reported
                // through postFail instead.
                postSuccess(params, false, toBean(fetch(params)));
            } catch (ApiException e) {
                postFail(e);
            }
        });
    }

    @Override
    public ArrayList<ContentCmsEntry> jsonToBean(JSONObject obj) {
        // The ContentCmsApi constructor ignores its context, so making one for each parse costs
        // nothing beyond the object.
        return new ContentCmsApi(App.getInstance()).parseContents(obj);
    }
}
