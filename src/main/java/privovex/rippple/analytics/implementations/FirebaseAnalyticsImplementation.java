/*
 * Implements the analytics interface by writing each screen, event, exception and user call to
 * DBLog, tagged with the class's simple name. Properties and values are joined into the message by
 * string concatenation, so nothing leaves the device.
 */
package privovex.rippple.analytics.implementations;

import privovex.rippple.analytics.AnalyticsInterface;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.data.models.User;
import privovex.rippple.util.DBLog;

/**
 * Firebase backend of the analytics wrapper. Firebase analytics is not part of this build, so each
 * call is only logged.
 */
public class FirebaseAnalyticsImplementation implements AnalyticsInterface {

    /**
     * Taken from the class itself, so the log tag follows a rename of the class.
     */
    private static final String TAG = FirebaseAnalyticsImplementation.class.getSimpleName();

    @Override
    public void trackScreen(String screenName) {
        DBLog.d(TAG, "screen: " + screenName);
    }

    @Override
    public void trackScreen(String screenName, AnalyticsProperties properties) {
        // properties is printed through its toString; a null properties prints as "null".
        DBLog.d(TAG, "screen: " + screenName + " " + properties);
    }

    @Override
    public void trackEvent(String eventName) {
        DBLog.d(TAG, "event: " + eventName);
    }

    @Override
    public void trackEvent(String eventName, AnalyticsProperties properties) {
        DBLog.d(TAG, "event: " + eventName + " " + properties);
    }

    @Override
    public void logException(Exception e) {
        DBLog.e(TAG, "exception", e);
    }

    @Override
    public void setAuthenticatedUser(User user) {
        // user must be non-null, or this line throws NullPointerException; a null id prints as
        // "null".
        DBLog.d(TAG, "user: " + user.id);
    }

    @Override
    public void updateUserProperty(String name, Object value) {
        DBLog.d(TAG, "user property: " + name + " = " + value);
    }
}
