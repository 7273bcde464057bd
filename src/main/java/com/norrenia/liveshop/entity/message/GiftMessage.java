package com.norrenia.liveshop.entity.message;

import com.norrenia.liveshop.entity.GiftBean;

/**
 * A gift sent in the room, with the gift itself once it has been looked up.
 */
public class GiftMessage {
    private long gift_id;
    private long user_id;
    private String user_nickname;
    private transient GiftBean gift;

    public long getGiftId() {
        return gift_id;
    }

    public long getUserId() {
        return user_id;
    }

    public String getUserNickname() {
        return user_nickname;
    }

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }
}
