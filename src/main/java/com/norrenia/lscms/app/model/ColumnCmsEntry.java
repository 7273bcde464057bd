package com.norrenia.lscms.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * A CMS column; dlist holds its child columns.
 */
public class ColumnCmsEntry implements Serializable {

    private long id;
    private String name;
    private String key;
    private String machine_code;
    private String list_type;
    private String icon_url;
    private int sort;
    private List<ColumnCmsEntry> dlist;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getMachine_code() {
        return machine_code;
    }

    public String getList_type() {
        return list_type;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getSort() {
        return sort;
    }

    public List<ColumnCmsEntry> getDlist() {
        return dlist;
    }
}
