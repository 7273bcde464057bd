/*
 * Request kinds for HttpParams; GET, the only one, is the default.
 */
package com.norrenia.core.network.datarequest;

public enum DataReuqestType {
    GET
}
