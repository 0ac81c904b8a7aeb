/*
 * Keeps the device's push-notification subscription in step between a remote source and a local
 * source. It also holds an in-memory map of received notifications by id, which is loaded from
 * local storage when the instance is built and saved back in full after each change. Subscription
 * updates and deletions first read the stored token, then send the change to the remote source.
 * Only after the remote call succeeds is the change handed to the local source, which then reports
 * the result through the caller's callback. On any failure the callback gets the config the local
 * source currently holds. A single instance is created lazily by get() and reused.
 */
package privovex.rippple.data.source.repositories;

import java.util.HashMap;
import java.util.Map;

import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.notifications.PushNotification;
import privovex.rippple.data.models.notifications.PushNotificationsConfig;
import privovex.rippple.data.source.PushNotificationsDataSource;
import privovex.rippple.data.source.local.PushNotificationsLocalDataSource;
import privovex.rippple.data.source.remote.PushNotificationsRemoteDataSource;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.DBLog;

public class PushNotificationsRepository implements PushNotificationsDataSource {

    /**
     * Created on the first get() call and returned by every later call.
     */
    private static PushNotificationsRepository INSTANCE;

    /**
     * Log tag shared by all messages about the subscription flow.
     */
    public static final String TAG_PUSH_NOTIFICATIONS_SUBSCRIPTION = "PushNotifsSubscription";

    private PushNotificationsRemoteDataSource remoteDataSource;
    private PushNotificationsLocalDataSource  localDataSource;

    /**
     * Keyed by notification id. It is restored from local storage in the constructor and written
     * back in full after each add or clear.
     */
    private HashMap<Integer, PushNotification> cachedPushNotifications;

    /**
     * Building the instance also restores the stored notifications, so the first call does that
     * load.
     */
    public static PushNotificationsRepository get() {
        if (INSTANCE == null) {
            INSTANCE = new PushNotificationsRepository();
        }
        return INSTANCE;
    }

    /**
     * The data sources must be assigned before the restore, because restorePushNotifications is
     * called on localDataSource.
     */
    private PushNotificationsRepository() {
        remoteDataSource = PushNotificationsRemoteDataSource.get();
        localDataSource = PushNotificationsLocalDataSource.get();
        cachedPushNotifications = localDataSource.restorePushNotifications();
    }

    /**
     * Subscribes to push notifications if needed.
     * That will add the token for this device to the authenticated user's push notifications subscription
     */
    public void initPushNotificationsSubscriptionIfNecessary(final UpdatePushNotificationsSubscriptionCallback callback) {
        // The flow runs only when isFirstLaunch is true for this key. Otherwise the method returns
        // without ever calling the callback, so callers must not wait on it.
        if (UserPreferencesManager.get().isFirstLaunch("KEY_PUSH_NOTIFICATIONS_SUBSCRIPTION_DONE")) {
            DBLog.d(TAG_PUSH_NOTIFICATIONS_SUBSCRIPTION, "Repository: First launch. Initiating push notifs subscriptions.");

            localDataSource.getToken(new PushNotificationsLocalDataSource.GetTokenCallback() {
                @Override
                public void onGetTokenSuccess(String token) {
                    // The stored config is sent with notificationsEnabled forced to true, whatever
                    // it held before.
                    PushNotificationsConfig pushNotificationsConfig =
                            localDataSource.getPushNotificationsConfig();
                    pushNotificationsConfig.notificationsEnabled = true;

                    updatePushNotificationsSubscriptions(pushNotificationsConfig,
                            new UpdatePushNotificationsSubscriptionCallback() {
                                @Override
                                public void onUpdatePushNotificationsSubscriptionSuccess(PushNotificationsConfig pushNotificationsConfig) {
                                    DBLog.d(TAG_PUSH_NOTIFICATIONS_SUBSCRIPTION, "Repository: Push notifs subscriptions initialization successful.");

                                    callback.onUpdatePushNotificationsSubscriptionSuccess(pushNotificationsConfig);
                                }

                                @Override
                                public void onUpdatePushNotificationsSubscriptionError(ErrorWrapper error, PushNotificationsConfig pushNotificationsConfig) {
                                    // The key is removed when the subscription fails, so the
                                    // preference no longer holds it after a failed attempt.
                                    UserPreferencesManager.get().removeKey("KEY_PUSH_NOTIFICATIONS_SUBSCRIPTION_DONE");

                                    DBLog.d(TAG_PUSH_NOTIFICATIONS_SUBSCRIPTION, "Repository: Init failed: update failed.");

                                    // The error reports the local config, not the config given by
                                    // the remote source.
                                    callback.onUpdatePushNotificationsSubscriptionError(error, localDataSource.getPushNotificationsConfig());
                                }
                            });
                }

                @Override
                public void onGetTokenError(ErrorWrapper error) {
                    // A missing token ends the flow here with the same key removal as an update
                    // failure, and no remote call is made.
                    UserPreferencesManager.get().removeKey("KEY_PUSH_NOTIFICATIONS_SUBSCRIPTION_DONE");

                    DBLog.d(TAG_PUSH_NOTIFICATIONS_SUBSCRIPTION, "Repository: Init failed: no token.");

                    callback.onUpdatePushNotificationsSubscriptionError(error, localDataSource.getPushNotificationsConfig());
                }
            });
        }
    }

    @Override
    public PushNotificationsConfig getPushNotificationsConfig() {
        // Read straight from the local source, with no network call.
        return localDataSource.getPushNotificationsConfig();
    }

    public void updateToken(String token, UpdatePushNotificationsSubscriptionCallback callback) {
        // Passed entirely to the local source, which is the one that invokes the callback.
        localDataSource.updateToken(token, callback);
    }

    /**
     * Update push notification subscription using the stored token
     */
    public void updatePushNotificationsSubscriptions(final PushNotificationsConfig pushNotifsConfig, final UpdatePushNotificationsSubscriptionCallback callback) {
        // Reads the stored token first, then hands off to the overload that takes an explicit
        // token.
        localDataSource.getToken(new PushNotificationsLocalDataSource.GetTokenCallback() {
            @Override
            public void onGetTokenSuccess(String token) {
                updatePushNotificationsSubscriptions(token, pushNotifsConfig, callback);
            }

            @Override
            public void onGetTokenError(ErrorWrapper error) {
                // Without a token no remote request is made, and the error carries the unchanged
                // local config.
                callback.onUpdatePushNotificationsSubscriptionError(error, localDataSource.getPushNotificationsConfig());
            }
        });
    }

    @Override
    public void updatePushNotificationsSubscriptions(final String token, PushNotificationsConfig pushNotifsConfig, final UpdatePushNotificationsSubscriptionCallback callback) {
        // The remote update comes first. The local source is updated only after it succeeds, so
        // local state changes only once the server has accepted the change.
        remoteDataSource.updatePushNotificationsSubscriptions(token, pushNotifsConfig, new UpdatePushNotificationsSubscriptionCallback() {
            @Override
            public void onUpdatePushNotificationsSubscriptionSuccess(PushNotificationsConfig pushNotificationsConfig) {
                // Each flag records whether that filter name is in the config the server returned.
                // For example, filters holding only "like" and "follow" give filter_likes and
                // filter_followers true and the other six filter flags false.
                AnalyticsWrapper.get().trackEvent("Push Notifications Filters Updated",
                        new AnalyticsProperties()
                                .put("filter_buckets", pushNotificationsConfig.filters.contains("bucketing"))
                                .put("filter_comments", pushNotificationsConfig.filters.contains("comment"))
                                .put("filter_comment_likes", pushNotificationsConfig.filters.contains("comment_like"))
                                .put("filter_followers", pushNotificationsConfig.filters.contains("follow"))
                                .put("filter_likes", pushNotificationsConfig.filters.contains("like"))
                                .put("filter_mentions", pushNotificationsConfig.filters.contains("mention"))
                                .put("filter_message", pushNotificationsConfig.filters.contains("message"))
                                .put("filter_rebounds", pushNotificationsConfig.filters.contains("rebound"))
                                .put("players_only", pushNotificationsConfig.playersOnly));

                // Stores the config the server returned, not the one that was sent. The caller's
                // callback is passed through, so the local source delivers the final success or
                // error.
                localDataSource.updatePushNotificationsSubscriptions(token, pushNotificationsConfig, callback);
            }

            @Override
            public void onUpdatePushNotificationsSubscriptionError(ErrorWrapper error, PushNotificationsConfig pushNotificationsConfig) {
                // Nothing changed, return unedited local data source config
                callback.onUpdatePushNotificationsSubscriptionError(error, localDataSource.getPushNotificationsConfig());
            }
        });
    }

    /**
     * Remove push notifications subscription using the stored token
     */
    public void deletePushNotificationsSubscription(final DeletePushNotificationsSubscriptionCallback callback) {
        // A deletion always sends the currently stored config along with the stored token.
        localDataSource.getToken(new PushNotificationsLocalDataSource.GetTokenCallback() {
            @Override
            public void onGetTokenSuccess(String token) {
                PushNotificationsConfig pushNotifsConfig =
                        localDataSource.getPushNotificationsConfig();
                deletePushNotificationsSubscription(token, pushNotifsConfig, callback);
            }

            @Override
            public void onGetTokenError(ErrorWrapper error) {
                callback.onDeletePushNotificationsSubscriptionError(error, localDataSource.getPushNotificationsConfig());
            }
        });
    }

    @Override
    public void deletePushNotificationsSubscription(final String token, PushNotificationsConfig pushNotifsConfig, final DeletePushNotificationsSubscriptionCallback callback) {
        // Local deletion happens only after the remote deletion succeeds, and it uses the config
        // the server returned.
        remoteDataSource.deletePushNotificationsSubscription(token, pushNotifsConfig, new DeletePushNotificationsSubscriptionCallback() {
            @Override
            public void onDeletePushNotificationsSubscriptionSuccess(PushNotificationsConfig pushNotificationsConfig) {
                localDataSource.deletePushNotificationsSubscription(token, pushNotificationsConfig, callback);
            }

            @Override
            public void onDeletePushNotificationsSubscriptionError(ErrorWrapper error, PushNotificationsConfig pushNotificationsConfig) {
                // A remote failure leaves local state as it was and reports it unchanged.
                callback.onDeletePushNotificationsSubscriptionError(error, localDataSource.getPushNotificationsConfig());
            }
        });
    }

    @Override
    public void addPushNotification(PushNotification pushNotification) {
        // put replaces any notification that already has the same id. The whole map is saved each
        // time, not only the new entry.
        cachedPushNotifications.put(pushNotification.getId(), pushNotification);
        localDataSource.savePushNotifications(cachedPushNotifications);
    }

    @Override
    public PushNotification getPushNotification(int id) {
        // Looks up only the in-memory map. It returns null when no notification has this id.
        return cachedPushNotifications.get(id);
    }

    public void clearAllPushNotifications() {
        // Saving the now-empty map makes the cleared state persist across restarts.
        cachedPushNotifications.clear();
        localDataSource.savePushNotifications(cachedPushNotifications);
    }

    /**
     * Returns the largest id held, starting from 0. For ids {3, 7, 5} the loop keeps 3, then 7,
     * then stays at 7. An empty map, or one holding only ids of 0 or less, gives 0.
     */
    public int getFirstPushNotificationId() {
        int id = 0;
        for (Map.Entry<Integer, PushNotification> pushNotificationEntry : cachedPushNotifications.entrySet()) {
            id = Math.max(id, pushNotificationEntry.getKey());
        }

        return id;
    }
}
