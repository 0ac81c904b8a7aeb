package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit (not served), written from its callers in this app: a failed
 * authorization.
 */
public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
