package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Stand-in for Twitter Kit (not served), written from its callers in this app. No Twitter screen
 * is shown: authorize() answers on the main thread with a fixed stand-in session, whose token the
 * app then sends to its own API (auth/twitter), so the rest of the sign-in runs as usual.
 */
public class TwitterAuthClient {

    public static final long STAND_IN_USER_ID = 1001L;
    public static final String STAND_IN_TOKEN = "standin-twitter-token";
    public static final String STAND_IN_SECRET = "standin-twitter-secret";

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        final TwitterSession session = new TwitterSession(
                new TwitterAuthToken(STAND_IN_TOKEN, STAND_IN_SECRET), STAND_IN_USER_ID);
        new Handler(Looper.getMainLooper()).post(() -> callback.success(new Result<>(session)));
    }

    /**
     * Nothing to do: authorize() starts no activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
