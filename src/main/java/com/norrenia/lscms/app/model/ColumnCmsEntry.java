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
    private String column_url;
    private String column_url_js;
    private long slider_id;
    private long dynamic_id;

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

    public String getColumn_url() {
        return column_url;
    }

    public String getColumn_url_js() {
        return column_url_js;
    }

    /**
     * The column whose contents the list's top slider shows; 0 for none.
     */
    public long getSliderId() {
        return slider_id;
    }

    /**
     * The column of the service strip shown in the list; 0 for none.
     */
    public long getDynamicId() {
        return dynamic_id;
    }

    public void setDynamicId(long dynamicId) {
        this.dynamic_id = dynamicId;
    }
}
