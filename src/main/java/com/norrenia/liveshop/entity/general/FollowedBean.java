package com.norrenia.liveshop.entity.general;

/**
 * Whether the signed-in user follows an account.
 */
public class FollowedBean {
    private boolean followed;

    public boolean isFollowed() {
        return followed;
    }
}
