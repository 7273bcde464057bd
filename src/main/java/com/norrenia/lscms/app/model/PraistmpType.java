package com.norrenia.lscms.app.model;

/**
 * The kinds of things whose read (or praised) state is kept.
 */
public enum PraistmpType {
    PRISE_NEWS
}
