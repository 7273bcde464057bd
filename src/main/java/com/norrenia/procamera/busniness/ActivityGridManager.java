package com.norrenia.procamera.busniness;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.datarequest.DataFileCacheManager;
import com.norrenia.core.network.datarequest.DataReuqestType;
import com.norrenia.procamera.model.ContentModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A photo activity's works page by page, of a column type: 1 the newest first, 0 the ranking (most
 * liked first). Each page is kept in the cache file under its own key.
 */
public class ActivityGridManager extends DataFileCacheManager<ArrayList<ContentModel>> {

    public static final int PAGE_SIZE = 12;

    private final Context context;
    private final String activityId;

    public ActivityGridManager(Context context, String activityId, long columnType) {
        super(context, "paike_" + activityId + "_" + columnType, "paikeActivityGrid.txt");
        this.context = context.getApplicationContext();
        this.activityId = activityId;
    }

    /**
     * Loads page (from 1) of the column type; the cache is read first only when asked and not
     * loading more.
     */
    public void start(boolean isMore, boolean readCache, int page, long columnType) {
        String url = ActivityCameApi.getServerUrl(context) + "/public/activities/" + activityId + "/works";
        HttpParameters params = new HttpParameters().put("type", columnType).put("page", page).put("count", PAGE_SIZE);
        getData(new HttpParamsBuilder().setRequestType(DataReuqestType.GET).setUrl(url).setParams(params).build(), readCache && !isMore);
    }

    @Override
    public ArrayList<ContentModel> jsonToBean(JSONObject obj) {
        JSONArray data = obj.optJSONArray("data");
        return data == null ? new ArrayList<>() : new Gson().fromJson(data.toString(), new TypeToken<ArrayList<ContentModel>>() {
        }.getType());
    }
}
