package com.norrenia.lscms.app.business;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebStorage;
import android.text.TextUtils;

import com.norrenia.core.common.act.DefaultFragmentActivity;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.model.ContentCmsEntry;
import com.norrenia.lscms.app.model.PraistmpType;
import com.norrenia.lzcms.liveroom.fragment.BaseAndroidWebFragment;
import com.norrenia.procamera.fragment.PaikeActInfoFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Opens a content's detail screen by its type: a photo activity (show type 5, its id the
 * activity's) its page, a content naming a community column that column, links and ads their own
 * url, every other content its page on the mobile web.
 */
public class NewsDatailHelper {

    private static final List<String> LINK_TYPES = Arrays.asList("link", "ad", "adtype", "banner");

    private final Context context;
    private final ContentCmsApi mContentCmsApi;

    public NewsDatailHelper(Context context) {
        this.context = context;
        this.mContentCmsApi = new ContentCmsApi(context);
    }

    public ContentCmsApi getmContentCmsApi() {
        return mContentCmsApi;
    }

    /**
     * Also marks the content read.
     */
    public void goDetail(ContentCmsEntry entry) {
        IGetPriseManager.getInstance().getProseToken(PraistmpType.PRISE_NEWS).setRead((int) entry.getId());
        if (entry.getShowType() == 5) {
            DefaultFragmentActivity.start(context, PaikeActInfoFragment.class.getName(), entry.getId());
            return;
        }
        if (!TextUtils.isEmpty(entry.getCommunityColumn())) {
            CommunityColumnDataManager.goCommunityListByIdOrmachine(context, entry.getCommunityColumn());
            return;
        }
        String url = entry.getUrl();
        if (!LINK_TYPES.contains(entry.getType()) || TextUtils.isEmpty(url)) {
            url = App.getInstance().getmSession().getMobileWebUrl() + "/contents/" + entry.getId();
        }
        Bundle bundle = new Bundle();
        bundle.putString(BaseAndroidWebFragment.WEB_URL, url);
        WhiteTopBarActivity.startAct(context, BaseAndroidWebFragment.class.getName(), entry.getTitle(), "", bundle);
    }

    /**
     * Drops what the detail pages' web views stored (local storage and databases).
     */
    public void clearWebDDataCache() {
        WebStorage.getInstance().deleteAllData();
    }

    /**
     * Opens a dynamic task (a service of the home strip) by its id on the mobile web.
     */
    public void gotoQueryDyniamict(long id) {
        Bundle bundle = new Bundle();
        bundle.putString(BaseAndroidWebFragment.WEB_URL, App.getInstance().getmSession().getMobileWebUrl() + "/dynamics/" + id);
        WhiteTopBarActivity.startAct(context, BaseAndroidWebFragment.class.getName(), "", "", bundle);
    }
}
