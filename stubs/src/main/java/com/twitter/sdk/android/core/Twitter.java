package com.twitter.sdk.android.core;

import android.content.Context;

/**
 * Stand-in for Twitter Kit (not served), written from its callers in this app. Twitter sign-in is
 * not rebuilt here: initialize() only records the application context.
 */
public class Twitter {

    static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
