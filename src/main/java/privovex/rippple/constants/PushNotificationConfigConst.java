/*
 * Identifiers for the push notification ecosystem and its live environment.
 */
package privovex.rippple.constants;

public class PushNotificationConfigConst {

    public static final String ECOSYSTEM_ANDROID = "android";
    public static final String ENVIRONMENT_ANDROID_LIVE = "android_live";
}
