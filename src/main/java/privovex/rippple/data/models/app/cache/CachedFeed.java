/*
 * Tracks the item ids a paged feed holds, its last loaded page and last update time, and whether
 * the feed is due a refetch.
 */
package privovex.rippple.data.models.app.cache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CachedFeed {

    // IDs of items in this feed
    public List<Integer> itemIds = new ArrayList<>();

    public int lastPage = 0;
    /**
     * -1 means never updated. needsUpdate then sees a gap larger than any int duration and returns
     * true.
     */
    public long lastUpdate = -1;
    public int maximumCacheDuration;

    public boolean forceUpdate = false;

    public CachedFeed() {
        // one hour by default
        maximumCacheDuration = 3600 * 1000;
    }

    public CachedFeed(int maximumCacheDuration) {
        this.maximumCacheDuration = maximumCacheDuration;
    }

    public boolean needsUpdate() {
        long msSinceUpdate = (new Date()).getTime() - lastUpdate;
        // For example, with the default 3,600,000 ms, an update 1,800,000 ms ago is still fresh
        // unless forceUpdate is set; reset is the only method here that clears that flag.
        return forceUpdate || (msSinceUpdate > maximumCacheDuration);
    }

    public void requestForceUpdate() {
        forceUpdate = true;
    }

    public boolean shouldForceUpdate() {
        return forceUpdate;
    }

    // Reset this cache and all associated items
    public void reset() {
        itemIds.clear();
        lastPage = 0;
        lastUpdate = -1;
        forceUpdate = false;
    }
}
