/*
 * Sets up the app's shared services once when the process starts, and keeps a static handle to
 * itself for code without a Context. onCreate stores the instance first, then starts date
 * utilities, analytics, the big image viewer, the REST client, search suggestions, draft shots,
 * notification channels and Twitter, in that order. The app also acts as the callback for the push
 * notification subscription, whose two results are only logged.
 */
package privovex.rippple;

import android.support.multidex.MultiDexApplication;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.twitter.sdk.android.core.Twitter;

import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.data.api.RestClientProvider;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.notifications.PushNotificationsConfig;
import privovex.rippple.data.source.PushNotificationsDataSource;
import privovex.rippple.data.source.repositories.DraftShotsRepository;
import privovex.rippple.data.source.repositories.PushNotificationsRepository;
import privovex.rippple.features.notifications.NotificationChannelsManager;
import privovex.rippple.features.search.SearchSuggestionsManager;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.DBLog;
import privovex.rippple.util.DribbbleDateUtils;

/**
 * Main Application class used to initialize dependencies
 */
public class DribbbleApp extends MultiDexApplication
        implements PushNotificationsDataSource.UpdatePushNotificationsSubscriptionCallback {

    /**
     * Assigned in onCreate. getAppContext returns null if it is read before then.
     */
    public static DribbbleApp context;

    private static final String TAG =  DribbbleApp.class.getSimpleName();

    public static DribbbleApp getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls below, so any of them that call getAppContext get this
        // instance.
        context = this;

        DribbbleDateUtils.init();
        AnalyticsWrapper.init();
        BigImageViewer.initialize(GlideImageLoader.with(this));

        initStrictMode();

        initLeakCanary();

        RestClientProvider.init();

        SearchSuggestionsManager.init(this);

        DraftShotsRepository.init(this);

        NotificationChannelsManager.init(this);

        // The push subscription is only attempted for a signed-in user, and this object receives
        // its success or error callback.
        if (UserPreferencesManager.get().isAuthenticated())
            PushNotificationsRepository.get().initPushNotificationsSubscriptionIfNecessary(this);

        Twitter.initialize(this);
    }

    private void initLeakCanary() {
    }

    private void initStrictMode() {
    }

    @Override
    public void onUpdatePushNotificationsSubscriptionSuccess(PushNotificationsConfig config) {
        // The returned config is not used. Only the outcome is logged.
        DBLog.d("PushNotifsSubscription", "DribbbleApp: Init successful!");
    }

    @Override
    public void onUpdatePushNotificationsSubscriptionError(ErrorWrapper error, PushNotificationsConfig attemptedSobscription) {
        DBLog.d("PushNotifsSubscription", "DribbbleApp: Init failed!");
    }
}
