/*
 * Fetches and parses content from the content CMS server, blocking the calling thread. Every
 * request goes through get(), which sends the current token and has the answer checked for a
 * server error before anything parses it. Content lists pass through parseContents, which maps
 * each entry's type string to a list row kind through MODE_TYPES. Ad clicks are the one call here
 * that runs on its own background thread. The other callers, including ContentSearchImpl and
 * HeadlineListManager, reuse PAGE_SIZE and parseContents so that paging and row kinds stay the
 * same.
 */
package com.norrenia.lscms.app.business;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrenia.core.common.Util.JsonCreater;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.model.ContentCmsEntry;
import com.norrenia.lscms.app.model.ContentCmsInfoEntry;
import com.norrenia.lzcms.liveroom.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/**
 * Blocking calls to the content CMS; run them off the main thread.
 */
public class ContentCmsApi {

    /**
     * Sent as "count" with each page request, here and by the search and headline list code, so
     * every content list pages in steps of the same size.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * The list row kind (ListViewAdapter's show types) of each content type.
     */
    private static final Map<String, Integer> MODE_TYPES = new HashMap<>();

    static {
        // "ad" and "adtype" both map to 6, and no type maps to 8. A type not in this map, such as
        // "link", falls back to the default passed to getModeType.
        MODE_TYPES.put("news", 1);
        MODE_TYPES.put("video", 2);
        MODE_TYPES.put("show", 3);
        MODE_TYPES.put("pictures", 4);
        MODE_TYPES.put("activity", 5);
        MODE_TYPES.put("ad", 6);
        MODE_TYPES.put("adtype", 6);
        MODE_TYPES.put("banner", 7);
        MODE_TYPES.put("live", 9);
        MODE_TYPES.put("hot_video", 10);
        MODE_TYPES.put("special", 11);
        MODE_TYPES.put("dynamic", 12);
        MODE_TYPES.put("interactive", 13);
    }

    public ContentCmsApi(Context context) {
    }

    /**
     * The server URL is read from the session on every call rather than kept, so a changed session
     * URL applies to the next request.
     */
    private String cmsUrl() {
        return App.getInstance().getmSession().getContentcmsServerUrl();
    }

    /**
     * The raw answer string is returned only after StringUtil.checkHttpResponseError has seen it,
     * so callers parse it only once that check has returned.
     */
    private String get(String url, HttpParameters params) throws ApiException {
        String json = HttpUtil.executeGet(url, params, App.getInstance().getCurrentToken());
        StringUtil.checkHttpResponseError(json);
        return json;
    }

    public int getModeType(String type, int defaultType) {
        // A null type skips the lookup and takes the default. For example, getModeType("adtype",
        // 1) gives 6 and getModeType("link", 1) gives 1.
        Integer mode = type == null ? null : MODE_TYPES.get(type);
        return mode == null ? defaultType : mode;
    }

    /**
     * Parses a contents answer, {"data": [...]}, setting each entry's show and mode type.
     */
    public ArrayList<ContentCmsEntry> parseContents(JSONObject obj) {
        // When "data" is missing or is not an array, Gson is skipped and the result is an empty
        // list, never null.
        JSONArray data = obj.optJSONArray("data");
        ArrayList<ContentCmsEntry> list = data == null ? new ArrayList<>() : new Gson().fromJson(data.toString(), new TypeToken<ArrayList<ContentCmsEntry>>() {
        }.getType());
        for (ContentCmsEntry entry : list) {
            // Unknown types become kind 1, and the show type is copied from the mode type, so the
            // two start out equal.
            entry.setModeType(getModeType(entry.getType(), 1));
            entry.setShowType(entry.getModeType());
        }
        return list;
    }

    /**
     * One page (from 1) of a column's contents.
     */
    public List<ContentCmsEntry> getContentEntry(long columnId, int page) throws ApiException {
        HttpParameters params = new HttpParameters().put("page", page).put("count", PAGE_SIZE);
        try {
            return parseContents(JsonCreater.jsonParseString(get(cmsUrl() + "/public/columns/" + columnId + "/contents", params)));
        } catch (JSONException e) {
            // Only JSON errors are rewrapped here. An ApiException from get() passes through
            // unchanged.
            throw new ApiException("数据解析失败");
        }
    }

    /**
     * Reports, in the background, a tap on an ad content shown as showId; type tells where (4 its
     * video).
     */
    public void onADClickNetRequest(long id, long showId, int type) {
        // The parameters are built on the caller's thread. The request itself runs on the RxJava
        // io scheduler, and a failure is only printed, so the caller never learns the outcome.
        HttpParameters params = new HttpParameters().put("id", id).put("show_id", showId).put("type", type);
        Schedulers.io().scheduleDirect(() -> {
            try {
                get(cmsUrl() + "/public/ads/click", params);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The first page of a column's contents.
     */
    public List<ContentCmsEntry> getSyniColumnList(long columnId) {
        // Same request as getContentEntry(columnId, 1), a page of up to PAGE_SIZE entries.
        return getContentEntry(columnId, 1);
    }

    /**
     * A content's detail.
     */
    public ContentCmsInfoEntry getEnteyFromJson(long id) throws ApiException {
        // The whole answer body is mapped onto ContentCmsInfoEntry, unlike content lists, which
        // are read from a "data" array.
        return new Gson().fromJson(get(cmsUrl() + "/public/contents/" + id, new HttpParameters()), ContentCmsInfoEntry.class);
    }
}
