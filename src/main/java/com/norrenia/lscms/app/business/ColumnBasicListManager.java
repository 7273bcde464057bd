package com.norrenia.lscms.app.business;

import android.content.Context;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrenia.core.common.Util.JsonCreater;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.model.ColumnCmsEntry;
import com.norrenia.lscms.app.model.ContentCmsEntry;
import com.norrenia.lzcms.liveroom.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The CMS column tree, loaded at start, with lookups over every level of it.
 */
public class ColumnBasicListManager {

    private static final ColumnBasicListManager instance = new ColumnBasicListManager();

    private volatile List<ColumnCmsEntry> columns = new ArrayList<>();
    private volatile List<ContentCmsEntry> reommentVideo = new ArrayList<>();
    private volatile List<ContentCmsEntry> synsicList = new ArrayList<>();
    private volatile List<ContentCmsEntry> bySynsicList = new ArrayList<>();

    private long homeNewsId;

    public static ColumnBasicListManager getInstance() {
        return instance;
    }

    /**
     * Blocking: loads the tree from the content CMS at cmsUrl, then the contents of the strips the
     * news lists show: the hot videos ("rmsp") and the two service rows ("dynamic", "bydynamic").
     */
    public void load(String cmsUrl) throws ApiException {
        String json = HttpUtil.executeGet(cmsUrl + "/public/columns", new HttpParameters(), null);
        StringUtil.checkHttpResponseError(json);
        try {
            JSONArray data = JsonCreater.jsonParseString(json).optJSONArray("data");
            List<ColumnCmsEntry> tree = data == null ? null : new Gson().fromJson(data.toString(), new TypeToken<List<ColumnCmsEntry>>() {
            }.getType());
            columns = tree == null ? new ArrayList<>() : tree;
        } catch (JSONException e) {
            throw new ApiException("栏目数据解析失败");
        }
        reommentVideo = loadContents("rmsp");
        synsicList = loadContents("dynamic");
        bySynsicList = loadContents("bydynamic");
    }

    private List<ContentCmsEntry> loadContents(String machineCode) {
        ColumnCmsEntry column = findColumnByMachine(machineCode);
        return column == null ? new ArrayList<>() : new ContentCmsApi(App.getInstance()).getContentEntry(column.getId(), 1);
    }

    public List<ContentCmsEntry> getReommentVideo() {
        return reommentVideo;
    }

    public List<ContentCmsEntry> getSynsicList() {
        return synsicList;
    }

    public List<ContentCmsEntry> getBySynsicList() {
        return bySynsicList;
    }

    /**
     * Mutes the media sound (ads play muted).
     */
    public void closedVolunes(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
    }

    public void openVolunes(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
    }

    private ColumnCmsEntry find(List<ColumnCmsEntry> list, String machineCode, String name) {
        if (list == null) {
            return null;
        }
        for (ColumnCmsEntry entry : list) {
            if (machineCode != null && TextUtils.equals(machineCode, entry.getMachine_code())
                    || name != null && TextUtils.equals(name, entry.getName())) {
                return entry;
            }
            ColumnCmsEntry found = find(entry.getDlist(), machineCode, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The first column, at any depth, with this machine code; null when there is none.
     */
    public ColumnCmsEntry findColumnByMachine(String machineCode) {
        return find(columns, machineCode, null);
    }

    /**
     * The first column, at any depth, with this name; null when there is none.
     */
    public ColumnCmsEntry findColumnByName(String name) {
        return find(columns, null, name);
    }

    /**
     * Whether the user has hidden the column of this name from the pagers (the preference
     * "hidden_columns").
     */
    public boolean isHidden(String name) {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .getStringSet("hidden_columns", Collections.emptySet()).contains(name);
    }

    /**
     * The column whose contents the home tab lists.
     */
    public long getHomeNewsId() {
        return homeNewsId;
    }

    public void setHomeNewsId(long homeNewsId) {
        this.homeNewsId = homeNewsId;
    }

    /**
     * The child columns of the column whose machine code is key; null when there is none.
     */
    public List<ColumnCmsEntry> findDllListByKey(String key) {
        ColumnCmsEntry column = findColumnByMachine(key);
        return column == null ? null : column.getDlist();
    }

    /**
     * The child columns of the column with this id; null when there is none.
     */
    public List<ColumnCmsEntry> findDllListById(long id) {
        for (ColumnCmsEntry column : allColumns(columns, new ArrayList<>())) {
            if (column.getId() == id) {
                return column.getDlist();
            }
        }
        return null;
    }

    private List<ColumnCmsEntry> allColumns(List<ColumnCmsEntry> list, List<ColumnCmsEntry> into) {
        if (list != null) {
            for (ColumnCmsEntry entry : list) {
                into.add(entry);
                allColumns(entry.getDlist(), into);
            }
        }
        return into;
    }

    /**
     * Sorts in place by the columns' sort value, lowest first.
     */
    public void sort(List<ColumnCmsEntry> list) {
        Collections.sort(list, (a, b) -> Integer.compare(a.getSort(), b.getSort()));
    }
}
