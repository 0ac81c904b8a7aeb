/*
 * Mixes direct access to push notification state with asynchronous subscription changes.
 * getPushNotificationsConfig, getPushNotification and addPushNotification return or take values
 * directly. Updating and deleting a subscription instead report back through callbacks. Both
 * subscription calls take a providerKey together with a PushNotificationsConfig.
 */
package privovex.rippple.data.source;

import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.notifications.PushNotification;
import privovex.rippple.data.models.notifications.PushNotificationsConfig;

/**
 * PushNotificationsDataSource interface
 */

public interface PushNotificationsDataSource {

    /**
     * Both outcomes, including the error, hand back a PushNotificationsConfig, so the caller has a
     * config even when the change failed.
     */
    interface UpdatePushNotificationsSubscriptionCallback {
        void onUpdatePushNotificationsSubscriptionSuccess(PushNotificationsConfig config);

        void onUpdatePushNotificationsSubscriptionError(ErrorWrapper errorWrapper, PushNotificationsConfig config);
    }

    interface DeletePushNotificationsSubscriptionCallback {
        void onDeletePushNotificationsSubscriptionSuccess(PushNotificationsConfig config);

        void onDeletePushNotificationsSubscriptionError(ErrorWrapper errorWrapper, PushNotificationsConfig config);
    }

    /**
     * These three calls are synchronous and return or store values at once, unlike the
     * callback-based subscription calls below.
     */
    PushNotificationsConfig getPushNotificationsConfig();

    /**
     * Looks up a notification by its int id.
     */
    PushNotification getPushNotification(int id);

    void addPushNotification(PushNotification pushNotification);


    void updatePushNotificationsSubscriptions(String providerKey, PushNotificationsConfig config,
                                              UpdatePushNotificationsSubscriptionCallback
                                                      updatePushNotificationsSubscriptionCallback);

    /**
     * Takes the same providerKey and config pair as the update call and reports through a parallel
     * callback.
     */
    void deletePushNotificationsSubscription(String providerKey, PushNotificationsConfig config,
                                             DeletePushNotificationsSubscriptionCallback
                                                     deletePushNotificationsSubscriptionCallback);

}
