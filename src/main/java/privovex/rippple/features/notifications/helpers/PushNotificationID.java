/*
 * Hands out increasing notification ids seeded from the repository's first push notification id;
 * getID adds one and returns the result, so with a seed of 10 the first id is 11.
 */
package privovex.rippple.features.notifications.helpers;

import java.util.concurrent.atomic.AtomicInteger;

import privovex.rippple.data.source.repositories.PushNotificationsRepository;

public class PushNotificationID {

    /**
     * The seed is read once, when the class is first loaded.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(
            PushNotificationsRepository.get().getFirstPushNotificationId());

    /**
     * Gets an incremented id
     *
     * @return the next notification id
     */
    public static int getID() {
        return idCounter.incrementAndGet();
    }

}
