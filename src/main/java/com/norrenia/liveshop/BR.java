package com.norrenia.liveshop;

/**
 * Ids of the variables the module's binding layouts declare; 0 stands for every property.
 */
public class BR {
    public static final int _all = 0;
    public static final int liveBackAdapter = 1;
    public static final int messageAdapter = 2;
    public static final int notEndingAdapter = 3;
    public static final int quickWordsAdapter = 4;
    public static final int recommendAdapter = 5;
    public static final int viewModel = 6;
}
