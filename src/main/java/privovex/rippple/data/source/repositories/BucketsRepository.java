/*
 * Keeps an in-memory, process-wide cache of buckets in front of BucketsRemoteDataSource. Reads are
 * answered from memory when possible, and each successful remote write patches the cache. Each
 * bucket is stored once by id in cachedBuckets. cachedBucketsFeeds holds one CachedFeed per
 * request slug, listing bucket ids in display order along with paging and freshness state, and
 * generateBucketsList turns those id lists back into Bucket objects. A slug's feed is created by
 * getBuckets, so that call must come before paging with getMoreBuckets. Remote results arrive
 * through callbacks, and each success handler updates the maps before passing the result on.
 */
package privovex.rippple.data.source.repositories;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.data.models.Bucket;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.cache.CachedFeed;
import privovex.rippple.data.models.app.configs.BucketsRequestConfig;
import privovex.rippple.data.source.BucketsDataSource;
import privovex.rippple.data.source.remote.BucketsRemoteDataSource;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.DBLog;

public class BucketsRepository implements BucketsDataSource {

    public static final String TAG = BucketsRepository.class.getSimpleName();

    private static BucketsRepository INSTANCE;

    private UserPreferencesManager userPreferencesManager = UserPreferencesManager.get();

    private BucketsRemoteDataSource bucketsRemoteDataSource;

    /**
     * Keyed by slug. Feeds hold only ids, so several feeds can point at the same cached Bucket and
     * see the same in-place edits.
     */
    private HashMap<String, CachedFeed> cachedBucketsFeeds;

    /**
     * Single copy of each bucket by id. Loaded pages overwrite entries, and the write handlers
     * below change entries in place.
     */
    private HashMap<Integer, Bucket> cachedBuckets;

    /**
     * Creates the instance lazily on the first call, and every later call returns that same
     * object, so all callers share one cache.
     */
    public static BucketsRepository get() {
        if (INSTANCE == null) {
            INSTANCE = new BucketsRepository();
        }
        return INSTANCE;
    }

    private BucketsRepository() {
        bucketsRemoteDataSource = BucketsRemoteDataSource.get();

        cachedBucketsFeeds = new HashMap<>();
        cachedBuckets = new HashMap<>();
    }

    @Override
    public void getBuckets(BucketsRequestConfig bucketsRequestConfig, GetBucketsCallback callback) {
        DBLog.d(TAG, "getBuckets: " + bucketsRequestConfig.slug);

        // Only the first request for a slug creates a feed, using that config's maximum cache
        // duration. Later configs with the same slug reuse the existing feed and its original
        // duration.
        if (!cachedBucketsFeeds.containsKey(bucketsRequestConfig.slug)) {
            cachedBucketsFeeds.put(bucketsRequestConfig.slug, new CachedFeed(bucketsRequestConfig.maximumCacheDuration));
        }
        CachedFeed cachedBucketsFeed = cachedBucketsFeeds.get(bucketsRequestConfig.slug);

        // An empty feed has nothing loaded yet, so page 1 is fetched. A feed that needs an update
        // is reset before page 1 is fetched again. Otherwise the cached ids are served with no
        // network call.
        if (cachedBucketsFeed.itemIds.isEmpty()) {
            getMoreBuckets(bucketsRequestConfig, 1, callback);
        } else if (cachedBucketsFeed.needsUpdate()) {
            cachedBucketsFeed.reset();
            getMoreBuckets(bucketsRequestConfig, 1, callback);
        } else {
            callback.onGetBucketsSuccess(generateBucketsList(cachedBucketsFeed.itemIds));
        }
    }

    /**
     * Asks for the page after the last one loaded, so lastPage 2 requests page 3. The slug's feed
     * must already exist from getBuckets, because its lastPage is read directly.
     */
    public void getMoreBuckets(BucketsRequestConfig bucketsRequestConfig, GetBucketsCallback callback) {
        getMoreBuckets(bucketsRequestConfig, cachedBucketsFeeds.get(bucketsRequestConfig.slug).lastPage + 1, callback);
    }

    @Override
    public void getMoreBuckets(BucketsRequestConfig bucketsRequestConfig, final int currentPage, final GetBucketsCallback callback) {
        // Captured as final so the anonymous callback below can update this feed when the page
        // arrives.
        final CachedFeed cachedBucketsFeed = cachedBucketsFeeds.get(bucketsRequestConfig.slug);

        bucketsRemoteDataSource.getMoreBuckets(bucketsRequestConfig, currentPage, new GetBucketsCallback() {
            @Override
            public void onGetBucketsSuccess(List<Bucket> buckets) {
                // Every returned bucket refreshes its cache entry, even when its id is already in
                // the feed.
                for (Bucket bucket : buckets) {
                    cachedBuckets.put(bucket.id, bucket);
                }

                // This runs before addAll, so it is checked against the ids held before this page.
                // For example, a feed of [3, 5] and a page of buckets 5 and 7 gives [7], which is
                // appended and is the only bucket handed to the callback.
                List<Integer> cbToAdd = generateBucketIdsList(cachedBucketsFeed, buckets);

                // Paging state moves only on success, so after an error the next getMoreBuckets
                // asks for the same page number again.
                cachedBucketsFeed.lastPage = currentPage;
                cachedBucketsFeed.lastUpdate = new Date().getTime();
                cachedBucketsFeed.itemIds.addAll(cbToAdd);

                callback.onGetBucketsSuccess(generateBucketsList(cbToAdd));
            }

            @Override
            public void onGetBucketsError(ErrorWrapper errorWrapper) {
                callback.onGetBucketsError(errorWrapper);
            }
        });
    }

    @Override
    public void getBucket(int bucketId, GetBucketCallback callback) {
        // Answered only from memory. Buckets reach cachedBuckets through loaded pages or
        // createBucket.
        if (cachedBuckets.containsKey(bucketId)) {
            callback.onGetBucketSuccess(cachedBuckets.get(bucketId));
        } else {
            callback.onGetBucketError(new ErrorWrapper("Network call not implemented for getBucket"));
        }
    }

    public void resetFeed(BucketsRequestConfig bucketsRequestConfig) {
        // An unknown slug is ignored rather than given a new feed.
        if (cachedBucketsFeeds.containsKey(bucketsRequestConfig.slug)) {
            cachedBucketsFeeds.get(bucketsRequestConfig.slug).reset();
        }
    }

    /**
     * Empties both maps, so the next getBuckets for any slug creates a new feed and fetches page
     * 1.
     */
    public void clearBuckets() {
        cachedBuckets.clear();
        cachedBucketsFeeds.clear();
    }

    @Override
    public void createBucket(String name, String description, final CreateBucketCallback callback) {
        bucketsRemoteDataSource.createBucket(name, description, new CreateBucketCallback() {
            @Override
            public void onCreateBucketSuccess(Bucket createdBucket) {
                cachedBuckets.put(createdBucket.id, createdBucket);

                // The new bucket goes first in the current user's buckets feed only when that feed
                // already holds ids. An absent or empty feed is left alone, because getBuckets
                // fetches page 1 for an empty feed anyway, and a lone id would make the feed look
                // loaded.
                CachedFeed cachedBucketsFeed = cachedBucketsFeeds.get(userPreferencesManager.getUserBucketsSlug());
                if (cachedBucketsFeed != null && !cachedBucketsFeed.itemIds.isEmpty()) {
                    cachedBucketsFeed.itemIds.add(0, createdBucket.id);
                }

                // The caches are updated before the caller is notified, and analytics is sent
                // last.
                callback.onCreateBucketSuccess(createdBucket);

                AnalyticsWrapper.get().trackEvent("Bucket Created", new AnalyticsProperties().put("bucket_id", createdBucket.id));
            }

            @Override
            public void onCreateBucketError(ErrorWrapper errorWrapper) {
                callback.onCreateBucketError(errorWrapper);
            }
        });
    }

    @Override
    public void updateBucket(int bucketId, String newName, String newDescription, final UpdateBucketCallback callback) {
        bucketsRemoteDataSource.updateBucket(bucketId, newName, newDescription, new UpdateBucketCallback() {
            @Override
            public void onUpdateBucketSuccess(Bucket updatedBucket) {
                // The cached Bucket is updated through Bucket.updateBucket and handed back in
                // place of the response object, so every feed and holder of that instance sees the
                // new values. The bucket must already be in cachedBuckets.
                cachedBuckets.get(updatedBucket.id).updateBucket(updatedBucket);
                callback.onUpdateBucketSuccess(cachedBuckets.get(updatedBucket.id));

                AnalyticsWrapper.get().trackEvent("Bucket Updated", new AnalyticsProperties().put("bucket_id", updatedBucket.id));
            }

            @Override
            public void onUpdateBucketError(ErrorWrapper errorWrapper) {
                callback.onUpdateBucketError(errorWrapper);
            }
        });
    }

    @Override
    public void deleteBucket(int bucketId, final DeleteBucketCallback callback) {
        bucketsRemoteDataSource.deleteBucket(bucketId, new DeleteBucketCallback() {
            @Override
            public void onDeleteBucketSuccess(int bucketId) {
                cachedBuckets.remove(bucketId);
                // The id is removed from every feed, not just the user's own, because one bucket
                // id can appear under several slugs.
                for (Map.Entry<String, CachedFeed> entry : cachedBucketsFeeds.entrySet()) {
                    List<Integer> bucketIds = entry.getValue().itemIds;
                    if (bucketIds.contains(bucketId)) {
                        // indexOf supplies a position for remove(int). Passing the int id itself
                        // would also be taken as a position.
                        bucketIds.remove(bucketIds.indexOf(bucketId));
                    }
                }

                callback.onDeleteBucketSuccess(bucketId);

                AnalyticsWrapper.get().trackEvent("Bucket Deleted", new AnalyticsProperties().put("bucket_id", bucketId));
            }

            @Override
            public void onDeleteBucketError(int bucketId, ErrorWrapper errorWrapper) {
                callback.onDeleteBucketError(bucketId, errorWrapper);
            }
        });
    }

    @Override
    public void addShotToBucket(final int bucketId, final int shotId, final AddShotToBucketCallback callback) {
        bucketsRemoteDataSource.addShotToBucket(bucketId, shotId, new AddShotToBucketCallback() {
            @Override
            public void onAddShotToBucketSuccess(int bucketId, int shotId) {
                // The bucket must already be cached. Its shotsCount is raised locally to match the
                // server.
                Bucket bucket = cachedBuckets.get(bucketId);
                bucket.shotsCount++;

                // The shot's buckets feed is found by the slug from getShotBucketsSlug(shotId). As
                // in createBucket, it is only edited when it already holds ids.
                CachedFeed cachedUserBucketsByShotFeed = cachedBucketsFeeds.get(BucketsRequestConfig.getShotBucketsSlug(shotId));
                if (cachedUserBucketsByShotFeed != null && !cachedUserBucketsByShotFeed.itemIds.isEmpty()) {
                    cachedUserBucketsByShotFeed.itemIds.add(0, bucketId);
                }

                ShotsRepository.get().onShotAddedToBucket(shotId, bucketId);

                callback.onAddShotToBucketSuccess(bucketId, shotId);
            }

            @Override
            public void onAddShotToBucketError(int bucketId, int shotId, ErrorWrapper errorWrapper) {
                callback.onAddShotToBucketError(bucketId, shotId, errorWrapper);
            }
        });
    }

    @Override
    public void removeShotFromBucket(final int bucketId, final int shotId, final RemoveShotFromBucketCallback callback) {
        bucketsRemoteDataSource.removeShotFromBucket(bucketId, shotId, new RemoveShotFromBucketCallback() {
            @Override
            public void onRemoveShotFromBucketSuccess(int bucketId, int shotId) {
                Bucket bucket = cachedBuckets.get(bucketId);
                bucket.shotsCount--;

                CachedFeed cachedUserBucketsByShotFeed = cachedBucketsFeeds.get(BucketsRequestConfig.getShotBucketsSlug(shotId));
                if (cachedUserBucketsByShotFeed != null && !cachedUserBucketsByShotFeed.itemIds.isEmpty()) {
                    // Removes by index for the same reason as in deleteBucket. A missing id gives
                    // -1, and then nothing is removed.
                    int bucketIndex = cachedUserBucketsByShotFeed.itemIds.indexOf(bucketId);
                    if (bucketIndex != -1) cachedUserBucketsByShotFeed.itemIds.remove(bucketIndex);
                }

                ShotsRepository.get().onShotRemovedFromBucket(shotId, bucketId);

                callback.onRemoveShotFromBucketSuccess(bucketId, shotId);
            }

            @Override
            public void onRemoveShotFromBucketError(int bucketId, int shotId, ErrorWrapper errorWrapper) {
                callback.onRemoveShotFromBucketError(bucketId, shotId, errorWrapper);
            }
        });
    }

    /**
     * Rebuilds Bucket objects from cachedBuckets in the order of the ids. An id with no cache
     * entry yields a null element.
     */
    private List<Bucket> generateBucketsList(List<Integer> bucketIds) {
        List<Bucket> bucketsList = new ArrayList<>();

        for (Integer bucketId : bucketIds) {
            bucketsList.add(cachedBuckets.get(bucketId));
        }

        return bucketsList;
    }

    /**
     * Keeps the page's order and drops ids already in the feed. Only the feed is checked, so an id
     * repeated within one page is kept each time it appears.
     */
    private List<Integer> generateBucketIdsList(CachedFeed cachedBucketsFeed, List<Bucket> buckets) {
        List<Integer> bucketIdsList = new ArrayList<>();

        for (Bucket bucket : buckets) {
            if (!cachedBucketsFeed.itemIds.contains(bucket.id)) {
                bucketIdsList.add(bucket.id);
            }
        }

        return bucketIdsList;
    }

}
