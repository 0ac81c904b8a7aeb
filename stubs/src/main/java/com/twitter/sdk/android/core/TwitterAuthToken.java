package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit (not served), written from its callers in this app: the OAuth token
 * and secret of a session.
 */
public class TwitterAuthToken {

    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
