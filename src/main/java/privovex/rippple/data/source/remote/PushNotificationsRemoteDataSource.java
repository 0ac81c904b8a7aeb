/*
 * Registers and removes this device's push-notification subscription on the remote API. The update
 * call sends the device token with fixed platform strings, the config's playersOnly flag and its
 * filter list as an array; the delete call sends only the token. Both read the access token at
 * request time and log on success. Both hand the same PushNotificationsConfig back to the callback
 * on success and on error, so the caller knows which configuration each result belongs to.
 */
package privovex.rippple.data.source.remote;

import privovex.rippple.data.api.RestClientProvider;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.HttpCodes;
import privovex.rippple.data.models.notifications.PushNotification;
import privovex.rippple.data.models.notifications.PushNotificationsConfig;
import privovex.rippple.data.source.PushNotificationsDataSource;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.DBLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushNotificationsRemoteDataSource implements PushNotificationsDataSource {

    /**
     * Created by get() on first use; every later call returns this same instance.
     */
    private static PushNotificationsRemoteDataSource INSTANCE;

    public static PushNotificationsRemoteDataSource get() {
        if (INSTANCE == null) INSTANCE = new PushNotificationsRemoteDataSource();
        return INSTANCE;
    }

    @Override
    public void updatePushNotificationsSubscriptions(final String token, final PushNotificationsConfig pushNotificationsConfig, final UpdatePushNotificationsSubscriptionCallback callback) {
        // The preferences manager is looked up per request, so the newest saved access token is
        // sent. The filters list must be non-null, and it is copied into an array of its own size;
        // for example, two filters become a two-element String array.
        RestClientProvider.getApiRetrofitClient().updateNotificationSubscriptions(
                UserPreferencesManager.get().getAccessToken(),
                token,
                "android",
                "android_live",
                pushNotificationsConfig.playersOnly,
                pushNotificationsConfig.filters.toArray(new String[pushNotificationsConfig.filters.size()])).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The response type is Void, so only the status code decides success.
                if (response.isSuccessful()) {
                    // Logs before notifying the callback, so the log entry comes before any work
                    // the callback starts.
                    DBLog.d("PushNotifsSubscription", "Remote: Subscription updated: " + token);
                    callback.onUpdatePushNotificationsSubscriptionSuccess(pushNotificationsConfig);
                } else {
                    callback.onUpdatePushNotificationsSubscriptionError(new ErrorWrapper(response, "updateNotificationSubscriptions"), pushNotificationsConfig);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // The config is passed back here too, so both error paths give the caller the same
                // pair of values.
                callback.onUpdatePushNotificationsSubscriptionError(new ErrorWrapper(t, "updateNotificationSubscriptions"), pushNotificationsConfig);
            }
        });
    }

    @Override
    public void addPushNotification(PushNotification pushNotification) {

    }

    @Override
    public PushNotification getPushNotification(int pushNotificationId) {
        return null;
    }

    @Override
    public PushNotificationsConfig getPushNotificationsConfig() {
        return null;
    }

    @Override
    public void deletePushNotificationsSubscription(String token, final PushNotificationsConfig pushNotificationsConfig, final DeletePushNotificationsSubscriptionCallback callback) {
        // The delete request is keyed by the device token alone; the config is not sent and is
        // only handed back to the callback.
        RestClientProvider.getApiRetrofitClient().deleteNotificationSubscriptions(
                UserPreferencesManager.get().getAccessToken(),
                token
        ).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // A missing subscription counts as already deleted
                if (response.isSuccessful() || response.code() == HttpCodes.NOT_FOUND) {
                    // For example, a 404 for a token that is already removed reaches this branch
                    // and is reported exactly like a 200.
                    DBLog.d("PushNotifsSubscription", "Remote: Subscription deleted.");
                    callback.onDeletePushNotificationsSubscriptionSuccess(pushNotificationsConfig);
                } else {
                    // Any other non-2xx code, such as 500, is reported as an error with the
                    // response attached.
                    callback.onDeletePushNotificationsSubscriptionError(new ErrorWrapper(response, "deleteNotificationSubscriptions"), pushNotificationsConfig);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onDeletePushNotificationsSubscriptionError(new ErrorWrapper(t, "deleteNotificationSubscriptions"), pushNotificationsConfig);
            }
        });
    }
}
