/*
 * Holds one notification config per notification type ID and, on Android O and later, also
 * registers a system notification channel for each one. init builds the single instance from a
 * Context. get returns that instance, or null before init has run. The constructor fills the map
 * with the same eight type IDs on every version. On O and later each entry carries a channel
 * importance as well as a compat priority; below O it carries only the priority. Callers then look
 * up a type's settings through getNotificationChannelConfigFor.
 */
package privovex.rippple.features.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.HashMap;
import java.util.Map;

import privovex.rippple.R;
import privovex.rippple.data.models.notifications.NotificationChannelConfig;
import privovex.rippple.util.DBLog;

public class NotificationChannelsManager {

    private static final String TAG = NotificationChannelsManager.class.getSimpleName();

    /**
     * Set only by init; each further init call replaces it and registers the channels again.
     */
    private static NotificationChannelsManager INSTANCE;

    /**
     * Each key equals the channelId of its config, so on O and later the type ID passed to the
     * lookup is also the system channel ID.
     */
    private HashMap<String, NotificationChannelConfig> notificationChannelConfigs =
            new HashMap<>();

    /**
     * Must run before any call to get, since get just returns this field and would otherwise
     * return null.
     */
    public static void init(Context context) {
        INSTANCE = new NotificationChannelsManager(context);
    }

    public static NotificationChannelsManager get() {
        return INSTANCE;
    }

    private NotificationChannelsManager(Context context) {
        // Selects the NotificationChannelConfig constructor: the five-argument form with an
        // importance on O and later, and the four-argument form without it below. Both branches
        // use the same keys and string resources, so lookups by type ID behave the same on either
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannelConfigs.put("bucketing", new NotificationChannelConfig(
                   "bucketing",
                   context.getString(R.string.notification_filter_buckets),
                   context.getString(R.string.notification_filter_buckets_description),
                   NotificationManager.IMPORTANCE_DEFAULT,
                   NotificationCompat.PRIORITY_DEFAULT));

            // Importance and priority move together in each entry: comment and rebound use high,
            // mention and message use max, and the other four use default.
            notificationChannelConfigs.put("comment", new NotificationChannelConfig(
                    "comment",
                    context.getString(R.string.notification_filter_comments),
                    context.getString(R.string.notification_filter_comments_description),
                    NotificationManager.IMPORTANCE_HIGH,
                    NotificationCompat.PRIORITY_HIGH));
            notificationChannelConfigs.put("comment_like", new NotificationChannelConfig(
                    "comment_like",
                    context.getString(R.string.notification_filter_comment_like),
                    context.getString(R.string.notification_filter_comment_like_description),
                    NotificationManager.IMPORTANCE_DEFAULT,
                    NotificationCompat.PRIORITY_DEFAULT));

            notificationChannelConfigs.put("follow", new NotificationChannelConfig(
                    "follow",
                    context.getString(R.string.notification_filter_followers),
                    context.getString(R.string.notification_filter_followers_description),
                    NotificationManager.IMPORTANCE_DEFAULT,
                    NotificationCompat.PRIORITY_DEFAULT));
            notificationChannelConfigs.put("like", new NotificationChannelConfig(
                    "like",
                    context.getString(R.string.notification_filter_likes),
                    context.getString(R.string.notification_filter_likes_description),
                    NotificationManager.IMPORTANCE_DEFAULT,
                    NotificationCompat.PRIORITY_DEFAULT));
            notificationChannelConfigs.put("mention", new NotificationChannelConfig(
                    "mention",
                    context.getString(R.string.notification_filter_mentions),
                    context.getString(R.string.notification_filter_mentions_description),
                    NotificationManager.IMPORTANCE_MAX,
                    NotificationCompat.PRIORITY_MAX));
            notificationChannelConfigs.put("message", new NotificationChannelConfig(
                    "message",
                    context.getString(R.string.notification_filter_messages),
                    context.getString(R.string.notification_filter_messages_description),
                    NotificationManager.IMPORTANCE_MAX,
                    NotificationCompat.PRIORITY_MAX));
            notificationChannelConfigs.put("rebound", new NotificationChannelConfig(
                    "rebound",
                    context.getString(R.string.notification_filter_rebounds),
                    context.getString(R.string.notification_filter_rebounds_description),
                    NotificationManager.IMPORTANCE_HIGH,
                    NotificationCompat.PRIORITY_HIGH));

            // Channels are registered only after all eight entries are in the map, because
            // createNotificationChannels walks whatever the map holds at that moment.
            createNotificationChannels(context);
        } else {
            // Below O no channel is registered; these entries carry only the compat priority used
            // when building notifications.
            notificationChannelConfigs.put("bucketing", new NotificationChannelConfig(
                    "bucketing",
                    context.getString(R.string.notification_filter_buckets),
                    context.getString(R.string.notification_filter_buckets_description),
                    NotificationCompat.PRIORITY_DEFAULT));

            notificationChannelConfigs.put("comment", new NotificationChannelConfig(
                    "comment",
                    context.getString(R.string.notification_filter_comments),
                    context.getString(R.string.notification_filter_comments_description),
                    NotificationCompat.PRIORITY_HIGH));
            notificationChannelConfigs.put("comment_like", new NotificationChannelConfig(
                    "comment_like",
                    context.getString(R.string.notification_filter_comment_like),
                    context.getString(R.string.notification_filter_comment_like_description),
                    NotificationCompat.PRIORITY_DEFAULT));

            notificationChannelConfigs.put("follow", new NotificationChannelConfig(
                    "follow",
                    context.getString(R.string.notification_filter_followers),
                    context.getString(R.string.notification_filter_followers_description),
                    NotificationCompat.PRIORITY_DEFAULT));
            notificationChannelConfigs.put("like", new NotificationChannelConfig(
                    "like",
                    context.getString(R.string.notification_filter_likes),
                    context.getString(R.string.notification_filter_likes_description),
                    NotificationCompat.PRIORITY_DEFAULT));
            notificationChannelConfigs.put("mention", new NotificationChannelConfig(
                    "mention",
                    context.getString(R.string.notification_filter_mentions),
                    context.getString(R.string.notification_filter_mentions_description),
                    NotificationCompat.PRIORITY_MAX));
            notificationChannelConfigs.put("message", new NotificationChannelConfig(
                    "message",
                    context.getString(R.string.notification_filter_messages),
                    context.getString(R.string.notification_filter_messages_description),
                    NotificationCompat.PRIORITY_MAX));
            notificationChannelConfigs.put("rebound", new NotificationChannelConfig(
                    "rebound",
                    context.getString(R.string.notification_filter_rebounds),
                    context.getString(R.string.notification_filter_rebounds_description),
                    NotificationCompat.PRIORITY_HIGH));
        }
    }

    /**
     * Returns null for any ID outside the eight keys, such as "share", rather than a default
     * config.
     */
    public NotificationChannelConfig getNotificationChannelConfigFor(String notificationTypeId) {
        return notificationChannelConfigs.get(notificationTypeId);
    }

    private void createNotificationChannels(Context context) {
        // Registration follows HashMap iteration order, which is not the order the entries were
        // put in.
        for (Map.Entry<String, NotificationChannelConfig> config : notificationChannelConfigs
                .entrySet()) {
            createNotificationChannel(context, config.getValue());
        }
    }

    private void createNotificationChannel(Context context,
                                           NotificationChannelConfig notificationChannelConfig) {
        // Repeats the version check so the channel APIs are only reached on O and later, even if
        // this method is called from outside the constructor's O branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    notificationChannelConfig.channelId,
                    notificationChannelConfig.name,
                    notificationChannelConfig.importance);
            notificationChannel.setDescription(notificationChannelConfig.description);
            // Every channel gets the same pink light color from resources, and lights are turned
            // on.
            notificationChannel.setLightColor(context.getColor(R.color.pink));
            notificationChannel.enableLights(true);
            // getSystemService can return null; in that case the config stays in the map but no
            // channel is created, and only a debug line is logged.
            NotificationManager notificationManager = context.getSystemService
                    (NotificationManager.class);
            if (notificationManager != null) {
                // Registering an ID that already exists does not reset the user's changes to that
                // channel; the system updates only fields such as the name and description.
                notificationManager.createNotificationChannel(notificationChannel);
            } else {
                DBLog.d(TAG, "createNotificationChannel: NotificationManager is null");
            }
        }
    }
}
