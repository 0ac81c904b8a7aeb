package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit (not served), written from its callers in this app: the answer of an
 * authorization.
 */
public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
