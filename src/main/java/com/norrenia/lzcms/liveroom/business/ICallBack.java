package com.norrenia.lzcms.liveroom.business;

/**
 * Hands back the answer of a request.
 */
public interface ICallBack<T> {
    void callBack(T response);
}
