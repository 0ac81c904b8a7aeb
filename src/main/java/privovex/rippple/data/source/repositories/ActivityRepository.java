/*
 * Keeps the activity feed and the activity settings in memory in front of
 * ActivityRemoteDataSource. The feed is held as an ordered list of entry ids in a CachedFeed plus
 * one map from id to ActivityEntry, so each entry exists once and is updated in place when it is
 * fetched again. getActivity serves the cached feed unless it is empty, flagged for a forced
 * update or older than three minutes. getMoreActivity appends the next page, getRecentActivity
 * prepends entries not seen yet, and the unread helpers read and change flags on the cached
 * entries. The activity config uses the same freshness rule, and a successful config update flags
 * the feed so the next getActivity refetches it.
 */
package privovex.rippple.data.source.repositories;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.data.models.activity.ActivityConfig;
import privovex.rippple.data.models.activity.ActivityEntry;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.cache.CachedFeed;
import privovex.rippple.data.source.ActivityDataSource;
import privovex.rippple.data.source.remote.ActivityRemoteDataSource;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.DribbbleDateUtils;

public class ActivityRepository implements ActivityDataSource {

    public static final String TAG = ActivityRepository.class.getSimpleName();

    /**
     * Shared instance, created lazily by get().
     */
    private static ActivityRepository INSTANCE = null;

    private ActivityRemoteDataSource activityRemoteDataSource;

    /**
     * Ordered ids of the feed as shown, with front insertions from getRecentActivity and back
     * insertions from paging, plus the last page loaded and the time of the last page load.
     */
    private CachedFeed cachedActivityFeed;

    /**
     * Entry objects by id. Only resetFeed clears this map; the feed reset inside getActivity
     * leaves it intact, so refetched entries update the existing objects.
     */
    private HashMap<Integer, ActivityEntry> cachedEntries;

    /**
     * Null until the first successful fetch or update; its lastUpdate is stamped locally when it
     * is stored.
     */
    private ActivityConfig activityConfig;

    public static ActivityRepository get() {
        if (INSTANCE == null)
            INSTANCE = new ActivityRepository();

        return INSTANCE;
    }

    private ActivityRepository() {
        cachedActivityFeed = new CachedFeed();
        activityRemoteDataSource = ActivityRemoteDataSource.get();
        cachedEntries = new HashMap<>();
    }

    /**
     * Looks only at the first id in the feed. It returns false when the feed or the map is empty,
     * or when that id has no cached entry.
     */
    public boolean hasUnreadActivity() {
        boolean unread;

        if (cachedActivityFeed.itemIds.isEmpty()
                || cachedEntries.isEmpty()
                || !cachedEntries.containsKey(cachedActivityFeed.itemIds.get(0)))
            unread = false;
        else
            unread = cachedEntries.get(cachedActivityFeed.itemIds.get(0)).isUnread();

        return unread;
    }

    /**
     * Marks the first lastUnread + 1 entries of the feed as read and returns at the first index
     * past that. For example, lastUnread = 1 marks positions 0 and 1, and a negative value marks
     * nothing.
     */
    public void setLastActivityEntryViewed(int lastUnread) {
        for (int i = 0; i < cachedActivityFeed.itemIds.size(); i++) {
            if (i <= lastUnread)
                cachedEntries.get(cachedActivityFeed.itemIds.get(i)).setIsUnread(false);
            else
                return;
        }
    }

    /**
     * Drops both the id list and every cached entry object, unlike the reset inside getActivity.
     */
    public void resetFeed() {
        cachedActivityFeed.reset();
        cachedEntries.clear();
    }

    /**
     * Only sets a flag; the refetch happens on the next getActivity call.
     */
    public void requestForceUpdate() {
        cachedActivityFeed.requestForceUpdate();
    }

    @Override
    public void getActivity(final GetActivityCallback callback) {
        // A network load is needed when there is nothing cached, a forced update was requested, or
        // the last load is more than three minutes old.
        if (cachedActivityFeed.itemIds.isEmpty() ||
                cachedActivityFeed.shouldForceUpdate() ||
                isLastUpdateTooOld(cachedActivityFeed.lastUpdate)) {
            // Resets only for the forced or stale cases; an empty feed needs no reset before
            // loading page 1.
            if (cachedActivityFeed.shouldForceUpdate() || isLastUpdateTooOld(cachedActivityFeed.lastUpdate))
                cachedActivityFeed.reset();

            // Loads page 1 through getMoreActivity so that the cache, lastPage and lastUpdate are
            // all filled in. The callback receives only the entries whose ids were newly added to
            // the feed.
            getMoreActivity(1, new GetMoreActivityCallback() {
                @Override
                public void onGetMoreActivitySuccess(List<ActivityEntry> entries) {
                    callback.onGetActivitySuccess(entries);
                }

                @Override
                public void onGetMoreActivityError(ErrorWrapper errorWrapper) {
                    callback.onGetActivityError(errorWrapper);
                }
            });
        } else {
            // Cache hit: the whole feed is rebuilt from cached entries with no network call.
            callback.onGetActivitySuccess(generateEntriesList(cachedActivityFeed.itemIds));
        }
    }

    /**
     * Continues after the last page loaded; for example, after pages 1 and 2 it requests page 3.
     */
    public void getMoreActivity(final GetMoreActivityCallback callback) {
        getMoreActivity(cachedActivityFeed.lastPage + 1, callback);
    }

    @Override
    public void getMoreActivity(final int page, final GetMoreActivityCallback callback) {
        activityRemoteDataSource.getMoreActivity(page, new GetMoreActivityCallback() {
            @Override
            public void onGetMoreActivitySuccess(List<ActivityEntry> entries) {
                // One timestamp is shared by every entry in this page and by the feed itself.
                long currentTime = new Date().getTime();

                for (ActivityEntry entry : entries) {
                    entry.lastUpdate = currentTime;
                    addOrUpdateEntryInCache(entry);
                }

                // Computed before the ids are appended, so ids already in the feed are left out
                // and not repeated, though their entries were still refreshed in the map above.
                // lastPage and lastUpdate advance even if every id on the page was already
                // present.
                List<Integer> entriesIds = generateIdsList(cachedActivityFeed, entries);
                cachedActivityFeed.lastPage = page;
                cachedActivityFeed.lastUpdate = currentTime;
                cachedActivityFeed.itemIds.addAll(entriesIds);

                callback.onGetMoreActivitySuccess(generateEntriesList(entriesIds));
            }

            @Override
            public void onGetMoreActivityError(ErrorWrapper errorWrapper) {
                callback.onGetMoreActivityError(errorWrapper);
            }
        });
    }

    @Override
    public void getRecentActivity(final GetRecentActivityCallback callback) {
        // Requests page 0 and does not change lastPage or the feed's lastUpdate, so paging and
        // staleness checks continue from where they were.
        activityRemoteDataSource.getMoreActivity(0, new GetMoreActivityCallback() {
            @Override
            public void onGetMoreActivitySuccess(List<ActivityEntry> entries) {
                long currentTime = new Date().getTime();
                List<ActivityEntry> newEntries = new ArrayList<>();

                for (ActivityEntry entry : entries) {
                    // Stops at the first entry already in the feed, so only entries ahead of it
                    // are taken. For example, with feed [5, 4, 3] and a reply [7, 6, 5, 4],
                    // newEntries is [7, 6] and the feed becomes [7, 6, 5, 4, 3].
                    if (alreadyContains(entry.id))
                        break;
                    entry.lastUpdate = currentTime;
                    addOrUpdateEntryInCache(entry);
                    newEntries.add(entry);
                }

                List<Integer> entriesIds = generateIdsList(cachedActivityFeed, newEntries);
                // Inserted at index 0 so the new entries come before everything already in the
                // feed.
                cachedActivityFeed.itemIds.addAll(0, entriesIds);
                callback.onGetRecentActivitySuccess(generateEntriesList(entriesIds));
            }

            @Override
            public void onGetMoreActivityError(ErrorWrapper errorWrapper) {
                callback.onGetRecentActivityError(errorWrapper);
            }
        });
    }

    /**
     * Linear scan of the feed ids. It uses equals because comparing Integer objects with == checks
     * identity, not value.
     */
    private boolean alreadyContains(Integer id) {
        for (Integer itemId : cachedActivityFeed.itemIds) {
            if (id.equals(itemId))
                return true;
        }
        return false;
    }

    @Override
    public void notifyUserViewedActivityFeed(final NotifyUserViewedActivityFeedCallback callback) {
        activityRemoteDataSource.notifyUserViewedActivityFeed(new NotifyUserViewedActivityFeedCallback() {
            @Override
            public void onNotifyUserViewedActivityFeedSuccess() {
                // On success the authenticated user's incomingActivityViewedAt is set locally to
                // the current time, formatted with calendarToIso8601, so the app sees the change
                // without reloading the user.
                Calendar now = Calendar.getInstance();
                UserPreferencesManager.get()
                        .getAuthenticatedUser().incomingActivityViewedAt =
                        DribbbleDateUtils.calendarToIso8601(now);
                callback.onNotifyUserViewedActivityFeedSuccess();
            }

            @Override
            public void onNotifyUserViewedActivityFeedError(ErrorWrapper errorWrapper) {
                callback.onNotifyUserViewedActivityFeedError(errorWrapper);
            }
        });
    }

    @Override
    public void getActivityConfig(final GetActivityConfigCallback callback) {
        // Fetches when nothing is cached, when the config's own forceUpdate flag is set, or when
        // it was stored more than three minutes ago; otherwise it answers from memory.
        if (activityConfig == null || activityConfig.forceUpdate || isLastUpdateTooOld(activityConfig.lastUpdate)) {
            activityRemoteDataSource.getActivityConfig(new GetActivityConfigCallback() {
                @Override
                public void onGetActivityConfigSuccess(ActivityConfig newActivityConfig) {
                    activityConfig = newActivityConfig;
                    activityConfig.lastUpdate = new Date().getTime();
                    callback.onGetActivityConfigSuccess(activityConfig);
                }

                @Override
                public void onGetActivityConfigError(ErrorWrapper errorWrapper) {
                    callback.onGetActivityConfigError(errorWrapper);
                }
            });
        } else {
            callback.onGetActivityConfigSuccess(activityConfig);
        }
    }

    @Override
    public void updateActivityConfig(ActivityConfig newActivityConfig,
                                     final UpdateActivityConfigCallback callback) {
        activityRemoteDataSource.updateActivityConfig(newActivityConfig, new UpdateActivityConfigCallback() {
            @Override
            public void onUpdateActivityConfigSuccess(ActivityConfig updatedActivityConfig) {
                activityConfig = updatedActivityConfig;
                activityConfig.lastUpdate = new Date().getTime();
                // Changed settings can change which entries the feed holds, so the next
                // getActivity reloads it.
                cachedActivityFeed.requestForceUpdate();
                // Each filter property is true when updatedActivityConfig.filters contains that
                // exact name.
                AnalyticsWrapper.get().trackEvent("Activity Feed Filters Updated",
                        new AnalyticsProperties()
                                .put("filter_buckets", updatedActivityConfig.filters.contains("buckets"))
                                .put("filter_comments", updatedActivityConfig.filters.contains("comments"))
                                .put("filter_comment_likes", updatedActivityConfig.filters.contains("comment_likes"))
                                .put("filter_followers", updatedActivityConfig.filters.contains("followers"))
                                .put("filter_likes", updatedActivityConfig.filters.contains("likes"))
                                .put("filter_mentions", updatedActivityConfig.filters.contains("mentions"))
                                .put("filter_rebounds", updatedActivityConfig.filters.contains("rebounds"))
                                .put("filter_other", updatedActivityConfig.filters.contains("other"))
                                .put("players_only", updatedActivityConfig.playersOnly));
                callback.onUpdateActivityConfigSuccess(activityConfig);
            }

            @Override
            public void onUpdateActivityConfigError(ErrorWrapper errorWrapper,
                                                    ActivityConfig oldActivityConfig) {
                // Reports the config this repository already holds rather than the
                // oldActivityConfig supplied by the remote source; it is null if no config has
                // been stored yet.
                callback.onUpdateActivityConfigError(errorWrapper, activityConfig);
            }
        });
    }

    /**
     * Updating through set keeps the existing object, so lists handed out earlier by
     * generateEntriesList see the new values.
     */
    private void addOrUpdateEntryInCache(ActivityEntry newEntry) {
        if (cachedEntries.containsKey(newEntry.id)) {
            ActivityEntry cachedEntry = cachedEntries.get(newEntry.id);
            cachedEntry.set(newEntry);
        } else {
            cachedEntries.put(newEntry.id, newEntry);
        }
    }

    /**
     * Builds the list in the order of the given ids, looking each one up in cachedEntries.
     */
    private List<ActivityEntry> generateEntriesList(List<Integer> entries) {
        List<ActivityEntry> entryList = new ArrayList<>();

        for (Integer entry : entries) {
            entryList.add(cachedEntries.get(entry));
        }

        return entryList;
    }

    /**
     * Checks each id only against ids already in the feed, keeping the order of entries.
     */
    private List<Integer> generateIdsList(CachedFeed cachedFeed, List<ActivityEntry> entries) {
        List<Integer> entryIdList = new ArrayList<>();

        for (ActivityEntry entry : entries)
            if (!cachedFeed.itemIds.contains(entry.id))
                entryIdList.add(entry.id);

        return entryIdList;
    }

    private boolean isLastUpdateTooOld(long lastUpdate) {
        // The limit is 1000 * 60 * 3 = 180000 ms. For example, a feed loaded 200000 ms ago counts
        // as too old, and one loaded 100000 ms ago does not.
        return (new Date().getTime() - lastUpdate) > (1000 * 60 * 3); // 3 minutes
    }
}
