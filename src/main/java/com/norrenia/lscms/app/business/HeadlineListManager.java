package com.norrenia.lscms.app.business;

import android.content.Context;

import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.datarequest.DataFileCacheManager;
import com.norrenia.core.network.datarequest.DataReuqestType;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.model.ContentCmsEntry;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A column's contents, page by page; each page is kept in the cache file under its own key.
 */
public class HeadlineListManager extends DataFileCacheManager<ArrayList<ContentCmsEntry>> {

    private final long columnId;
    private final ContentCmsApi contentCmsApi;

    public HeadlineListManager(Context context, String cacheKey, long columnId, String cacheName) {
        super(context, "headline_" + cacheKey, context.getPackageName() + "headline" + cacheName + ".txt");
        this.columnId = columnId;
        this.contentCmsApi = new ContentCmsApi(context);
    }

    /**
     * Loads page (from 1); the cache is read first only when asked and not loading more.
     */
    public void start(boolean isMore, boolean readCache, int page) {
        String url = App.getInstance().getmSession().getContentcmsServerUrl() + "/public/columns/" + columnId + "/contents";
        HttpParameters params = new HttpParameters().put("page", page).put("count", ContentCmsApi.PAGE_SIZE);
        getData(new HttpParamsBuilder().setRequestType(DataReuqestType.GET).setUrl(url).setParams(params)
                .setToken(App.getInstance().getCurrentToken()).build(), readCache && !isMore);
    }

    @Override
    public ArrayList<ContentCmsEntry> jsonToBean(JSONObject obj) {
        return contentCmsApi.parseContents(obj);
    }
}
