package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for the Answers SDK (not served), written from its callers in this app. Events are not
 * sent anywhere, only written to the Android log.
 */
public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.d("Answers", event.toString());
    }
}
