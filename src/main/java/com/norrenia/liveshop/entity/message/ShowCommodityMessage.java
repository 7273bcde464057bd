package com.norrenia.liveshop.entity.message;

/**
 * A room message about the live with the given show id.
 */
public class ShowCommodityMessage {
    private long show_id;

    public long getShowId() {
        return show_id;
    }
}
