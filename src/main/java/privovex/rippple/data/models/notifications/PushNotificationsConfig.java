/*
 * Stores a user's push settings: the list of category filters, a players-only flag, whether
 * notifications are on, and update bookkeeping. A fresh config starts from the default categories
 * with notifications enabled. The copy constructor gives the copy its own filter list.
 */
package privovex.rippple.data.models.notifications;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import privovex.rippple.constants.PushNotificationCategories;

public class PushNotificationsConfig {

    public List<String> filters;
    public Boolean playersOnly;
    public Long lastUpdate;
    public Boolean forceUpdate;
    public Boolean notificationsEnabled;

    public PushNotificationsConfig() {
        filters = new ArrayList<>();
        filters.addAll(PushNotificationCategories.DEFAULT_PUSH_NOTIFICATION_CATEGORIES);
        playersOnly = false;
        // Stores the current time in epoch milliseconds.
        lastUpdate = new Date().getTime();
        forceUpdate = false;
        notificationsEnabled = true;
    }

    /**
     * The filter list is rebuilt, so adding or removing filters on the copy leaves the source
     * config unchanged.
     */
    public PushNotificationsConfig(PushNotificationsConfig config) {
        filters = new ArrayList<>();
        filters.addAll(config.filters);
        playersOnly = config.playersOnly;
        lastUpdate = config.lastUpdate;
        forceUpdate = config.forceUpdate;
        notificationsEnabled = config.notificationsEnabled;
    }

    public void requestForceUpdate() {
        forceUpdate = true;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("notification enabled = ").append(notificationsEnabled).append(" - ");
        for (String filter : filters) {
            stringBuilder.append(filter).append(", ");
        }
        stringBuilder.append(" - players_only = ").append(playersOnly);
        return stringBuilder.toString();
    }
}
