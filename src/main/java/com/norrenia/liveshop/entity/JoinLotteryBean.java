package com.norrenia.liveshop.entity;

/**
 * The answer to joining a lottery: 1 joined, 2 joined before, 3 conditions not met, others a
 * message.
 */
public class JoinLotteryBean {
    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
