/*
 * Persists push notification state in one private SharedPreferences file: the FCM token, a
 * PushNotificationsConfig serialized with Gson, and a map of notifications keyed by integer id.
 * The single instance loads the token and config into fields when it is first built. Every save
 * writes both the field and the preference, so later reads from the fields match what is stored.
 * The subscription methods complete their callbacks synchronously because they only touch local
 * storage. restorePushNotifications and savePushNotifications move the notification map in and out
 * as one JSON string.
 */
package privovex.rippple.data.source.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import privovex.rippple.DribbbleApp;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.notifications.PushNotification;
import privovex.rippple.data.models.notifications.PushNotificationsConfig;
import privovex.rippple.data.source.PushNotificationsDataSource;
import privovex.rippple.util.DBLog;

public class PushNotificationsLocalDataSource implements PushNotificationsDataSource {

    /**
     * Created on the first get() call and reused for the rest of the process.
     */
    private static PushNotificationsLocalDataSource INSTANCE;
    private String token;
    private SharedPreferences prefs;
    private PushNotificationsConfig pushNotificationsConfig;

    public static PushNotificationsLocalDataSource get() {
        if (INSTANCE == null) {
            INSTANCE = new PushNotificationsLocalDataSource();
        }
        return INSTANCE;
    }

    private PushNotificationsLocalDataSource() {
        prefs = DribbbleApp.getAppContext().getSharedPreferences(
                "preferences_token", Context.MODE_PRIVATE);
        // Gson returns null for the empty default, so on a first run this field stays null until
        // getPushNotificationsConfig creates a config.
        pushNotificationsConfig = new Gson().fromJson(prefs.getString(
                "KEY_PUSH_NOTIFS_CONFIG", ""), PushNotificationsConfig.class);
        // Null until a token has been saved; getToken treats null and an empty string alike as
        // having no token.
        token = prefs.getString("KEY_FIREBASE_CLOUD_MESSAGING_TOKEN", null);
    }

    @Override
    public void updatePushNotificationsSubscriptions(String token, PushNotificationsConfig
            pushNotificationsConfig, UpdatePushNotificationsSubscriptionCallback callback) {
        // The config is saved before the token, and the same object is then reported, so the
        // callback sees exactly what was persisted.
        savePushNotifsConfig(pushNotificationsConfig);
        saveToken(token);
        DBLog.d("PushNotifsSubscription", "Local: Saved token and pushNotificationsConfig to " +
                "prefs.");
        callback.onUpdatePushNotificationsSubscriptionSuccess(pushNotificationsConfig);
    }

    @Override
    public void deletePushNotificationsSubscription(String token, PushNotificationsConfig
            pushNotificationsConfig, DeletePushNotificationsSubscriptionCallback callback) {
        // Notifications are turned off on the caller's own object, which then becomes the cached
        // config; the stored token is left in place.
        pushNotificationsConfig.notificationsEnabled = false;
        savePushNotifsConfig(pushNotificationsConfig);
        DBLog.d("PushNotifsSubscription", "Local: Deleted subscription. Notifications enabled: " +
                this.pushNotificationsConfig.notificationsEnabled);
        callback.onDeletePushNotificationsSubscriptionSuccess(pushNotificationsConfig);
    }

    @Override
    public PushNotificationsConfig getPushNotificationsConfig() {
        // A missing stored config is replaced with a default one and persisted right away, so the
        // next process start reads it back instead of null.
        if (pushNotificationsConfig == null) {
            pushNotificationsConfig = new PushNotificationsConfig();
            savePushNotifsConfig(pushNotificationsConfig);
            DBLog.d("PushNotifsSubscription", "Local: Created new push notifs config.");
            DBLog.d("PushNotifsSubscription", "Local: PushNotifConfig = " + pushNotificationsConfig
                    .toString());
        }
        return pushNotificationsConfig;
    }

    @Override
    public void addPushNotification(PushNotification pushNotification) {

    }

    @Override
    public PushNotification getPushNotification(int notificationId) {
        return null;
    }

    public void getToken(final GetTokenCallback callback) {
        if (!TextUtils.isEmpty(token)) {
            callback.onGetTokenSuccess(token);
        } else {
            callback.onGetTokenError(new ErrorWrapper("Local: No FCM token available."));
        }
    }

    public void updateToken(String token, UpdatePushNotificationsSubscriptionCallback callback) {
        saveToken(token);
        // Reports whatever config is cached, which is still null if none was ever stored or
        // created.
        callback.onUpdatePushNotificationsSubscriptionSuccess(pushNotificationsConfig);
    }

    public HashMap<Integer, PushNotification> restorePushNotifications() {
        // With nothing stored, the default is "" and Gson yields null; that case becomes a new
        // empty map, so callers never get null.
        HashMap<Integer, PushNotification> pushNotifications = new Gson().fromJson(prefs
                .getString("KEY_PUSH_NOTIFICATIONS", ""), new TypeToken<HashMap<Integer,
                PushNotification>>() {
        }.getType());
        if (pushNotifications == null) {
            return new HashMap<>();
        } else {
            return pushNotifications;
        }
    }

    public void savePushNotifications(HashMap<Integer, PushNotification> pushNotifications) {
        try {
            prefs.edit().putString("KEY_PUSH_NOTIFICATIONS", new Gson().toJson(pushNotifications))
                    .apply();
        } catch (OutOfMemoryError e) {
            pushNotifications.clear();
            prefs.edit().putString("KEY_PUSH_NOTIFICATIONS", "").apply();
        }
    }

    private void saveToken(String token) {
        // The field is set first, then the preference; apply() writes to disk asynchronously, but
        // the in-memory value is already current.
        this.token = token;
        prefs.edit().putString("KEY_FIREBASE_CLOUD_MESSAGING_TOKEN", token).apply();
    }

    private void savePushNotifsConfig(PushNotificationsConfig pushNotificationsConfig) {
        this.pushNotificationsConfig = pushNotificationsConfig;
        prefs.edit().putString("KEY_PUSH_NOTIFS_CONFIG", new Gson().toJson(this
                .pushNotificationsConfig)).apply();
    }

    /**
     * Lets getToken report both the found and the missing case through one callback object.
     */
    public interface GetTokenCallback {

        void onGetTokenSuccess(String token);

        void onGetTokenError(ErrorWrapper errorWrapper);

    }

}
