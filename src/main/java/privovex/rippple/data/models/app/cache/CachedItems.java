/*
 * Caches the items themselves for a paged list, along with the last loaded page and update time;
 * reset returns these to empty, 0 and -1.
 */
package privovex.rippple.data.models.app.cache;

import java.util.ArrayList;
import java.util.List;

public class CachedItems<T> {

    public List<T> items = new ArrayList<>();
    public int lastPage = 0;
    public long lastUpdate = -1;

    public boolean forceUpdate;

    // Reset this cache and all associated items
    public void reset() {
        items.clear();
        lastPage = 0;
        lastUpdate = -1;
    }

    public void requestForceUpdate() {
        forceUpdate = true;
    }
}
