package com.norrenia.liveshop.event;

/**
 * Posted on the module's bus when the host's user has signed in.
 */
public class LoginEvent {
}
