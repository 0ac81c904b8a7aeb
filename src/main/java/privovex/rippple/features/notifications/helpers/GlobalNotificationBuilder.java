/*
 * Keeps NotificationCompat builders in a static map keyed by Android notification id, so a reply
 * handler can update the notification it came from. put creates the map on first use. get returns
 * null both before any put and for ids never stored.
 */
package privovex.rippple.features.notifications.helpers;

import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

/**
 * General notification builders hold a static instance of the
 * {@link android.support.v4.app.NotificationCompat.Builder} for further usage if user tries to reply
 * directly from the notification.
 */

public final class GlobalNotificationBuilder {

    /**
     * Stays null until the first put; lives only as long as the process.
     */
    private static SparseArray<NotificationCompat.Builder> globalNotificationCompatBuilders;

    /**
     * Private, so the class is used only through its static methods; the map is also created
     * lazily in put.
     */
    private GlobalNotificationBuilder() {
        globalNotificationCompatBuilders = new SparseArray<>();
    }

    /**
     * Storing again under an id replaces the earlier builder.
     */
    public static void putNotificationCompatBuilderInstance(
            int androidNotificationId,
            NotificationCompat.Builder notifications) {
        if (globalNotificationCompatBuilders == null) {
            globalNotificationCompatBuilders = new SparseArray<>();
        }

        globalNotificationCompatBuilders.put(androidNotificationId, notifications);
    }

    /**
     * Callers treat null as "not cached" and rebuild the builder.
     */
    public static NotificationCompat.Builder getNotificationCompatBuilderInstance(int androidNotificationId) {
        if (globalNotificationCompatBuilders == null) {
            return null;
        } else {
            return globalNotificationCompatBuilders.get(androidNotificationId);
        }
    }
}
