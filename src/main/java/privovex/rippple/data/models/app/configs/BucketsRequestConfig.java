package privovex.rippple.data.models.app.configs;

import java.io.Serializable;

import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.User;

/**
 * Each for* method sets a numeric requestType, a cache slug and a cache duration in milliseconds,
 * and returns this for chaining.
 */
public class BucketsRequestConfig implements Serializable {

    public int requestType;

    // Maximum duration to cache the results of this request
    public int maximumCacheDuration;

    // Identifier for this request (used in cache)
    public String slug;

    // Generic parameters used in multiple queries
    public User user;

    // Parameters for requesting buckets to which a shot was added
    public int shotSourceId;

    // Parameters for adding shot to a bucket
    public int shotToAddId;

    public BucketsRequestConfig() {
    }

    public BucketsRequestConfig forShotBuckets(int shotId) {
        this.requestType = GlobalVars.REQUEST_TYPE_SHOT_BUCKETS;
        this.shotSourceId = shotId;
        this.slug = getShotBucketsSlug(shotId);
        // 1000 * 3600 * 0 = 0 ms, so these results are always treated as stale.
        this.maximumCacheDuration = 1000 * 3600 * 0;
        return this;
    }

    public BucketsRequestConfig forUserBuckets(User user) {
        this.requestType = GlobalVars.REQUEST_TYPE_USER_BUCKETS;
        this.user = user;
        // user must be non-null; the slug is keyed by user.id, e.g. "user-buckets-12".
        this.slug = getUserBucketsSlug(user.id);
        // 1000 * 60 * 3 = 180000 ms, i.e. three minutes.
        this.maximumCacheDuration = 1000 * 60 * 3;
        return this;
    }

    public BucketsRequestConfig forAddToBucket(int shotId, User user) {
        this.requestType = GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_BUCKET;
        this.shotToAddId = shotId;
        this.user = user;
        // Uses the same slug as forUserBuckets, so both share one cache entry even though their
        // durations differ.
        this.slug = getUserBucketsSlug(user.id);
        // 3600000 ms, i.e. one hour.
        this.maximumCacheDuration = 1000 * 3600 * 1;
        return this;
    }

    public static String getUserBucketsSlug(int userId) {
        return "user-buckets-" + userId;
    }

    public static String getShotBucketsSlug(int shotId) {
        return "shot-buckets-" + shotId;
    }
}
