package com.norrenia.liveshop.entity.eshop;

import androidx.databinding.ObservableInt;

import java.util.Locale;

/**
 * A commodity: "local" ones are the eshop's own and open in the app, others open their url.
 * The price is in cents.
 */
public class CommodityDetailsBean {
    private long id;
    private String type;
    private String name;
    private String cover_url;
    private String url;
    private long price;
    private int inventories;
    private transient ObservableInt priceDrawable = new ObservableInt();

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return cover_url;
    }

    public String getUrl() {
        return url;
    }

    /** The price in yuan, e.g. 1990 cents gives "¥19.90". */
    public String getConversionPrice() {
        return String.format(Locale.CHINA, "¥%.2f", price / 100.0);
    }

    public boolean isSoldOut() {
        return inventories <= 0;
    }

    public String getSaleButtonStr() {
        return isSoldOut() ? "已售罄" : "去购买";
    }

    public String getInventoriesStr() {
        return "库存" + inventories;
    }

    /** The drawable left of the price; 0 for none. */
    public ObservableInt getPriceDrawable() {
        if (priceDrawable == null) {
            priceDrawable = new ObservableInt();
        }
        return priceDrawable;
    }
}
