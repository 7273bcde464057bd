package com.ds.datacolleciton.constant;

public class Constants {

    /**
     * Whether a reported action was completed (a video played to its end, say).
     */
    public enum STATUS {
        TRUE, FALSE
    }
}
