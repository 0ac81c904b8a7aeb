/*
 * Sends crash data and custom events through the Crashlytics and Answers libraries, set up under
 * Fabric. The constructor initialises Fabric with the app context and an enabled Crashlytics core.
 * The static Crashlytics and Answers calls in the other methods depend on that setup having run.
 * Screen tracking and user properties are accepted but ignored, while events, exceptions and the
 * user's identity are forwarded.
 */
package privovex.rippple.analytics.implementations;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

import java.util.Map;

import privovex.rippple.DribbbleApp;
import privovex.rippple.analytics.AnalyticsInterface;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.data.models.User;

public class FabricAnalyticsImplementation implements AnalyticsInterface {

    public FabricAnalyticsImplementation() {
        CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(false).build();
        Fabric.with(DribbbleApp.getAppContext(), new Crashlytics.Builder().core(core).build());
    }

    @Override
    public void setAuthenticatedUser(User user) {
        // Sets the user id as a decimal string, so id 42 is reported as "42".
        Crashlytics.setUserIdentifier(String.valueOf(user.id));
        Crashlytics.setUserEmail(user.username);
        Crashlytics.setUserName(user.name);
    }

    @Override
    public void updateUserProperty(String key, Object value) { }

    @Override
    public void trackScreen(String screenName) { }

    @Override
    public void trackScreen(String screenName, AnalyticsProperties properties) { }

    @Override
    public void trackEvent(String eventName) {
        Answers.getInstance().logCustom(new CustomEvent(eventName));
    }

    @Override
    public void trackEvent(String eventName, AnalyticsProperties properties) {
        Answers.getInstance().logCustom(createAnswersCustomEvent(eventName, properties));
    }

    @Override
    public void logException(Exception exception) {
        Crashlytics.logException(exception);
    }

    /**
     * Copies each property into a custom attribute by key. Null properties give an event with only
     * its name.
     */
    private CustomEvent createAnswersCustomEvent(String eventName, AnalyticsProperties properties) {
        CustomEvent customEvent = new CustomEvent(eventName);
        if (properties != null) {
            for (Map.Entry<String, String> property : properties.entrySet()) {
                customEvent.putCustomAttribute(property.getKey(), property.getValue());
            }
        }
        return customEvent;
    }
}
