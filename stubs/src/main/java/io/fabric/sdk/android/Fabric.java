package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Fabric SDK (not served), written from its callers in this app. Nothing is
 * sent anywhere: with() only records that the kits were started, and the logger writes to the
 * Android log.
 */
public class Fabric {

    private static final Logger LOGGER = new Logger() {
        @Override
        public void e(String tag, String msg) {
            Log.e(tag, String.valueOf(msg));
        }

        @Override
        public void e(String tag, String msg, Throwable t) {
            Log.e(tag, String.valueOf(msg), t);
        }
    };

    private static Fabric instance;

    public static Fabric with(Context context, Object... kits) {
        if (instance == null) {
            instance = new Fabric();
        }
        return instance;
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
