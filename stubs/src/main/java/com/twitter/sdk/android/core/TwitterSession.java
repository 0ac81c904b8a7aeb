package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit (not served), written from its callers in this app: a signed-in
 * Twitter account, its token and its user id.
 */
public class TwitterSession {

    private final TwitterAuthToken authToken;
    private final long userId;

    public TwitterSession(TwitterAuthToken authToken, long userId) {
        this.authToken = authToken;
        this.userId = userId;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public long getUserId() {
        return userId;
    }
}
