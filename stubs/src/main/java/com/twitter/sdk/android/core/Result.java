package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit (not served), written from its callers in this app: a successful
 * answer carrying its data.
 */
public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
