package com.norrenia.liveshop.entity;

import java.util.List;

/**
 * A lottery of a live and the conditions to join it ("chat", "follow", "invitation").
 */
public class LotteryBean {
    private long lottery_id;
    private List<String> conditions;

    public long getLottery_id() {
        return lottery_id;
    }

    public List<String> getConditions() {
        return conditions;
    }
}
