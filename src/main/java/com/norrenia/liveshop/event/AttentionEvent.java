package com.norrenia.liveshop.event;

/**
 * Posted on the module's bus when the user follows or unfollows an owner.
 */
public class AttentionEvent {
}
