/*
 * Push notification category identifiers, plus the subset enabled by default.
 */
package privovex.rippple.constants;

import java.util.Arrays;
import java.util.List;

public class PushNotificationCategories {

    public static final String PUSH_NOTIFICATION_CATEGORY_COMMENT = "comment";
    public static final String PUSH_NOTIFICATION_CATEGORY_COMMENT_LIKE = "comment_like";
    public static final String PUSH_NOTIFICATION_CATEGORY_FOLLOW = "follow";
    public static final String PUSH_NOTIFICATION_CATEGORY_LIKE = "like";
    public static final String PUSH_NOTIFICATION_CATEGORY_MENTION = "mention";
    public static final String PUSH_NOTIFICATION_CATEGORY_MESSAGE = "message";
    public static final String PUSH_NOTIFICATION_CATEGORY_REBOUND = "rebound";
    public static final String PUSH_NOTIFICATION_CATEGORY_BUCKETING = "bucketing";

    /**
     * Only six of the eight categories are listed: comment_like and bucketing are left out of the
     * defaults. Arrays.asList gives a fixed-size list, so add or remove on it throws.
     */
    public static final List<String> DEFAULT_PUSH_NOTIFICATION_CATEGORIES =
            Arrays.asList(PUSH_NOTIFICATION_CATEGORY_COMMENT,
                    PUSH_NOTIFICATION_CATEGORY_FOLLOW,
                    PUSH_NOTIFICATION_CATEGORY_LIKE,
                    PUSH_NOTIFICATION_CATEGORY_MENTION,
                    PUSH_NOTIFICATION_CATEGORY_MESSAGE,
                    PUSH_NOTIFICATION_CATEGORY_REBOUND);
}
