/*
 * Settings for loading the activity feed: filter names, a players-only flag, and the last-update
 * time and force-update flag that requestForceUpdate sets.
 */
package privovex.rippple.data.models.activity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ActivityConfig {

    public Long lastUpdate;
    public Boolean forceUpdate;

    @SerializedName("filters")
    public List<String> filters;

    @SerializedName("players_only")
    public boolean playersOnly;

    /**
     * Filters are copied into a fresh list, so later edits to either list leave the other alone.
     * The -1 first given to lastUpdate is replaced by the source's value.
     */
    public ActivityConfig(ActivityConfig activityConfig) {
        lastUpdate = -1L;
        filters = new ArrayList<>();
        filters.addAll(activityConfig.filters);
        playersOnly = new Boolean(activityConfig.playersOnly);
        lastUpdate = activityConfig.lastUpdate;
        forceUpdate = activityConfig.forceUpdate;
    }

    public ActivityConfig() {
        lastUpdate = -1L;
        forceUpdate = false;
    }

    public void requestForceUpdate() {
        forceUpdate = true;
    }
}
