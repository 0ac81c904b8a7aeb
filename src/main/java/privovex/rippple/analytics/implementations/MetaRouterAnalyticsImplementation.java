/*
 * Sends identity, screen and event calls through the Segment analytics library, with its traffic
 * pointed at different hosts. The constructor builds a client and registers it as the library's
 * process-wide singleton. Every other method reaches that client through Analytics.with and the
 * app context, so construction must come first. Properties from the shared model are copied into
 * the library's own Properties type, and exceptions are not forwarded.
 */
package privovex.rippple.analytics.implementations;

import android.net.Uri;

import com.segment.analytics.Analytics;
import com.segment.analytics.ConnectionFactory;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import privovex.rippple.DribbbleApp;
import privovex.rippple.analytics.AnalyticsInterface;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.data.models.User;
import privovex.rippple.managers.SuperUserPreferencesManager;

public class MetaRouterAnalyticsImplementation implements AnalyticsInterface {

    private static final String TAG = MetaRouterAnalyticsImplementation.class.getSimpleName();

    private static final String META_ROUTER_WRITE_KEY_STAGING    = "YOUR_METAROUTER_STAGING_WRITE_KEY";
    private static final String META_ROUTER_WRITE_KEY_PRODUCTION = "YOUR_METAROUTER_PRODUCTION_WRITE_KEY";

    public MetaRouterAnalyticsImplementation() {
        // The environment flag is read only once, here. A later change does not affect a client
        // that is already built.
        String writeKey = SuperUserPreferencesManager.get().isProductionEnvironment() ?
                META_ROUTER_WRITE_KEY_PRODUCTION : META_ROUTER_WRITE_KEY_STAGING;
        Analytics analytics = new Analytics.Builder(DribbbleApp.getAppContext(), writeKey)
                .trackApplicationLifecycleEvents()
                .connectionFactory(new ConnectionFactory() {
                    // Redirects Segment endpoints to the MetaRouter ones
                    @Override protected HttpURLConnection openConnection(String url) throws IOException {
                        // Only the host is compared. For the two matched Segment hosts, the
                        // request path is appended to the replacement base, and any other host
                        // passes through unchanged.
                        Uri uri = Uri.parse(url);
                        String path = uri.getPath();
                        String host = uri.getHost();

                        if (host != null && host.equals("cdn-settings.segment.com")) {
                            return super.openConnection("https://cdn.metarouter.io" + path);
                        } else if (host != null && host.equals("api.segment.io")) {
                            return super.openConnection("https://e.metarouter.io" + path);
                        }
                        return super.openConnection(url);
                    }
                })
                .build();
        // Registers this client so that the Analytics.with calls in this class use it.
        Analytics.setSingletonInstance(analytics);
    }

    @Override
    public void setAuthenticatedUser(User user) {
        // Identifies the user by the id as a string, with no extra traits or options.
        Analytics.with(DribbbleApp.getAppContext()).identify(String.valueOf(user.id), null, null);
    }

    @Override
    public void updateUserProperty(String key, Object value) {
        // Sends one key and value as a trait through identify, without passing a user id.
        Analytics.with(DribbbleApp.getAppContext()).identify(new Traits().putValue(key, value));
    }

    @Override
    public void trackScreen(String screenName) {
        Analytics.with(DribbbleApp.getAppContext()).screen(screenName);
    }

    @Override
    public void trackScreen(String screenName, AnalyticsProperties properties) {
        Analytics.with(DribbbleApp.getAppContext()).screen(screenName, createMetaRouterProperties(properties));
    }

    @Override
    public void trackEvent(String eventName) {
        Analytics.with(DribbbleApp.getAppContext()).track(eventName);
    }

    @Override
    public void trackEvent(String eventName, AnalyticsProperties properties) {
        Analytics.with(DribbbleApp.getAppContext()).track(eventName, createMetaRouterProperties(properties));
    }

    @Override
    public void logException(Exception exception) { }

    private Properties createMetaRouterProperties(AnalyticsProperties aProperties) {
        // Null in gives null out, so screen and track calls with no properties pass null on to the
        // library.
        if (aProperties == null) return null;

        Properties properties = new Properties();
        for (Map.Entry<String, String> property : aProperties.entrySet()) {
            properties.putValue(property.getKey(), property.getValue());
        }
        return properties;
    }

}
