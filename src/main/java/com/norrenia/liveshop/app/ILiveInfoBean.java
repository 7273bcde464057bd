package com.norrenia.liveshop.app;

/**
 * A live the host can open: its id, its type (2 and 3 the host's rooms, 4 a live-shop room) and
 * whether it asks for a password.
 */
public interface ILiveInfoBean {
    long getId();

    int getType();

    boolean isPassword();
}
