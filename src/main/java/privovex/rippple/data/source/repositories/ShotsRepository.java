/*
 * Keeps an in-memory cache of shots by id, plus feeds that are ordered id lists keyed by request
 * slug, in front of the remote shots source. Reads are answered from the cache when it is fresh
 * and fetched otherwise. Each fetch goes remote call, then the shots are cached, then an
 * annotation fetch writes liked state and bucket ids onto the cached shots, and only then the
 * caller's callback runs. Likes, uploads, updates, deletes and bucket, project and comment events
 * patch the cached shots and any loaded feeds so screens stay consistent without refetching. Feeds
 * hold only ids, so a shot must be in the shot map before its id is resolved through
 * generateShotsList.
 */
package privovex.rippple.data.source.repositories;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import privovex.rippple.DribbbleApp;
import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.data.api.helpers.ProgressRequestBody;
import privovex.rippple.data.models.Attachment;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.api.ShotAnnotation;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.cache.CachedFeed;
import privovex.rippple.data.models.app.configs.ShotsRequestConfig;
import privovex.rippple.data.models.app.draft.DraftShot;
import privovex.rippple.data.source.ShotsDataSource;
import privovex.rippple.data.source.remote.ShotsRemoteDataSource;
import privovex.rippple.managers.UserPreferencesManager;

/**
 * Implements ShotsDataSource so callers use the same callback interfaces as the remote source.
 * Most public methods wrap the caller's callback in one of their own that updates the cache before
 * forwarding.
 */
public class ShotsRepository implements ShotsDataSource {

    public static final String TAG = ShotsRepository.class.getSimpleName();

    /**
     * Both collaborators are taken from their own singletons once, when this instance is built.
     */
    private UserPreferencesManager userPreferencesManager = UserPreferencesManager.get();

    private ShotsRemoteDataSource shotsRemoteDataSource = ShotsRemoteDataSource.get();

    /**
     * Created lazily on the first get() call and reused afterwards, so both caches live as long as
     * the process unless clearShots empties them.
     */
    private static ShotsRepository INSTANCE;

    /**
     * Feeds keyed by request slug; each CachedFeed carries its ordered itemIds, the last page
     * loaded, the last update time and a force-update flag.
     */
    private HashMap<String, CachedFeed> cachedShotsFeeds;
    /**
     * Shot objects by id, shared by all feeds; an existing entry is updated through set rather
     * than replaced, so lists already handed to callers see later changes.
     */
    private HashMap<Integer, Shot> cachedShots;

    public static ShotsRepository get() {
        if (INSTANCE == null) {
            INSTANCE = new ShotsRepository();
        }
        return INSTANCE;
    }

    private ShotsRepository() {
        cachedShotsFeeds = new HashMap<>();
        cachedShots = new HashMap<>();
    }

    @Override
    public void getShots(ShotsRequestConfig shotsRequestConfig, final GetShotsCallback callback) {
        // Creating an empty feed first guarantees that the getMoreShots calls below, and the
        // page-continuing overload, find a CachedFeed for this slug.
        if (!cachedShotsFeeds.containsKey(shotsRequestConfig.slug)) {
            cachedShotsFeeds.put(shotsRequestConfig.slug, new CachedFeed());
        }

        CachedFeed cachedShotsFeed = cachedShotsFeeds.get(shotsRequestConfig.slug);
        // Three cases: an empty feed loads page 1; a feed flagged for update or older than three
        // minutes is reset and reloads page 1; otherwise cached ids are resolved to shots
        // synchronously with no network call.
        if (cachedShotsFeed.itemIds.isEmpty()) {
            getMoreShots(shotsRequestConfig, 1, callback);
        } else if (cachedShotsFeed.shouldForceUpdate() || isLastUpdateTooOld(cachedShotsFeed.lastUpdate)) {
            cachedShotsFeed.reset();
            getMoreShots(shotsRequestConfig, 1, callback);
        } else {
            callback.onGetShotsSuccess(generateShotsList(cachedShotsFeed.itemIds), shotsRequestConfig);
        }
    }

    /**
     * Continues from the feed's lastPage, e.g. lastPage 2 requests page 3; getShots must have run
     * for this slug first, since the feed is looked up without a null check.
     */
    public void getMoreShots(final ShotsRequestConfig shotsRequestConfig, final GetShotsCallback callback) {
        int nextPage = cachedShotsFeeds.get(shotsRequestConfig.slug).lastPage + 1;
        getMoreShots(shotsRequestConfig, nextPage, callback);
    }

    @Override
    public void getMoreShots(final ShotsRequestConfig shotsRequestConfig, final int currentPage, final GetShotsCallback callback) {
        // Captured before the request so the callback writes into this same feed object even if
        // other calls run meanwhile.
        final CachedFeed cachedShotsFeed = cachedShotsFeeds.get(shotsRequestConfig.slug);

        shotsRemoteDataSource.getMoreShots(shotsRequestConfig, currentPage, new GetShotsCallback() {
            @Override
            public void onGetShotsSuccess(List<Shot> shots, ShotsRequestConfig shotsRequestConfig) {
                // Updating shot last update date
                long currentDate = new Date().getTime();
                // Every shot is stamped and cached before ids are computed, so generateShotsList
                // can later resolve each new id.
                for (Shot shot : shots) {
                    shot.lastUpdate = currentDate;
                    addOrUpdateShotInCache(shot);
                }

                // Must run before addAll, since it filters against the feed's current ids; e.g.
                // feed holds 10, 11 and the page returns 11, 12, so only 12 is appended and
                // returned.
                final List<Integer> newShotIdsList = generateShotIdsList(cachedShotsFeed, shots);

                // lastPage advances to the requested page even when every returned shot was
                // already in the feed.
                cachedShotsFeed.lastPage = currentPage;
                cachedShotsFeed.lastUpdate = currentDate;
                cachedShotsFeed.itemIds.addAll(newShotIdsList);
                // The caller waits for annotations so returned shots already carry isLiked and
                // bucketIds; on annotation failure the new page stays in the feed and shot cache
                // but the caller gets an error.
                getShotsAnnotations(newShotIdsList, new GetShotsAnnotationsCallback() {
                    @Override
                    public void onGetShotsAnnotationsSuccess(List<ShotAnnotation> shotsAnnotations) {
                        // Only this page's new shots are returned, not the whole feed, so callers
                        // append them to what they already show.
                        callback.onGetShotsSuccess(generateShotsList(newShotIdsList), shotsRequestConfig);
                    }

                    @Override
                    public void onGetShotsAnnotationsError(ErrorWrapper errorWrapper) {
                        callback.onGetShotsError(errorWrapper);
                    }
                });
            }

            @Override
            public void onGetShotsError(ErrorWrapper errorWrapper) {
                callback.onGetShotsError(errorWrapper);
            }
        });
    }

    /**
     * The feed is emptied rather than removed, so the next getShots sees empty itemIds and reloads
     * page 1.
     */
    public void resetFeed(ShotsRequestConfig shotsRequestConfig) {
        if (cachedShotsFeeds.containsKey(shotsRequestConfig.slug)) {
            cachedShotsFeeds.get(shotsRequestConfig.slug).reset();
        }
    }

    /**
     * After this, the page-continuing getMoreShots needs a getShots call first, because no feed
     * exists for any slug.
     */
    public void clearShots() {
        cachedShots.clear();
        cachedShotsFeeds.clear();
    }

    @Override
    public void getShot(final int shotId, final GetShotCallback callback) {
        // Fetches when the shot is absent or flagged forceUpdate; otherwise the cached copy is
        // served at once below.
        if (!cachedShots.containsKey(shotId) || cachedShots.get(shotId).forceUpdate) {
            shotsRemoteDataSource.getShot(shotId, new GetShotCallback() {
                @Override
                public void onGetShotSuccess(Shot shot) {
                    shot.lastUpdate = new Date().getTime();
                    addOrUpdateShotInCache(shot);
                    // Annotates just this id; on success the caller gets the cached instance,
                    // which after addOrUpdateShotInCache holds the merged data.
                    getShotsAnnotations(Collections.singletonList(shotId), new GetShotsAnnotationsCallback() {
                        @Override
                        public void onGetShotsAnnotationsSuccess(List<ShotAnnotation> shotsAnnotations) {
                            callback.onGetShotSuccess(cachedShots.get(shotId));
                        }

                        @Override
                        public void onGetShotsAnnotationsError(ErrorWrapper errorWrapper) {
                            callback.onGetShotError(errorWrapper);
                        }
                    });
                }

                @Override
                public void onGetShotError(ErrorWrapper errorWrapper) {
                    callback.onGetShotError(errorWrapper);
                }

                @Override
                public void onShotRefreshed(Shot shot) {
                }
            });
        } else {
            // The cached shot is delivered first; if it is older than three minutes a refresh
            // follows and the caller may receive a second callback through onShotRefreshed.
            callback.onGetShotSuccess(cachedShots.get(shotId));
            if (isLastUpdateTooOld(cachedShots.get(shotId).lastUpdate)) {
                // Only onShotRefreshed acts on this request; success and error from the remote are
                // ignored, and an annotation failure here reports onGetShotError after the cached
                // shot was already delivered.
                shotsRemoteDataSource.getShot(shotId, new GetShotCallback() {
                    @Override
                    public void onGetShotSuccess(Shot shot) {

                    }

                    @Override
                    public void onGetShotError(ErrorWrapper errorWrapper) {

                    }

                    @Override
                    public void onShotRefreshed(Shot shot) {
                        shot.lastUpdate = new Date().getTime();
                        addOrUpdateShotInCache(shot);
                        getShotsAnnotations(Collections.singletonList(shotId), new GetShotsAnnotationsCallback() {
                            @Override
                            public void onGetShotsAnnotationsSuccess(List<ShotAnnotation> shotsAnnotations) {
                                callback.onShotRefreshed(cachedShots.get(shotId));
                            }

                            @Override
                            public void onGetShotsAnnotationsError(ErrorWrapper errorWrapper) {
                                callback.onGetShotError(errorWrapper);
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void getShotsAnnotations(List<Integer> shotIds, final GetShotsAnnotationsCallback callback) {
        // Writes each annotation onto its cached shot before notifying, which is why every caller
        // caches the fetched shots before requesting annotations.
        shotsRemoteDataSource.getShotsAnnotations(shotIds, new GetShotsAnnotationsCallback() {
            @Override
            public void onGetShotsAnnotationsSuccess(List<ShotAnnotation> shotsAnnotations) {
                for (ShotAnnotation shotAnnotation : shotsAnnotations) {
                    Shot cachedShot = cachedShots.get(shotAnnotation.shotId);
                    cachedShot.isLiked = shotAnnotation.isLiked;
                    cachedShot.bucketIds = shotAnnotation.bucketIds;
                }
                callback.onGetShotsAnnotationsSuccess(shotsAnnotations);
            }

            @Override
            public void onGetShotsAnnotationsError(ErrorWrapper errorWrapper) {
                callback.onGetShotsAnnotationsError(errorWrapper);
            }
        });
    }

    @Override
    public void likeShot(int shotId, final LikeShotCallback callback) {
        // Liking needs a cached shot; without one it logs the problem and reports a generic error
        // without contacting the remote.
        final Shot shot = cachedShots.get(shotId);
        if (shot == null) {
            AnalyticsWrapper.get().logException(new NullPointerException("Null shot \u2013 (shotId: " + shotId + ")"));
            callback.onShotLikeError(shotId,
                    new ErrorWrapper(DribbbleApp.getAppContext().getString(R.string.error_occurred_try_again_later)));
            return;
        }
        // Applied before the request so the change shows immediately and reverted on error; e.g.
        // 41 likes become 42, then 41 again if the call fails.
        shot.isLiked = true;
        Integer previousLikesCount = shot.likesCount;
        shot.likesCount += 1;

        shotsRemoteDataSource.likeShot(shotId, new LikeShotCallback() {
            @Override
            public void onShotLikeSuccess(int shotLikedId) {
                // Only a loaded, non-empty liked feed is patched; inserting one id into an empty
                // feed would make getShots serve that single id instead of loading page 1.
                CachedFeed likesCache = cachedShotsFeeds.get(userPreferencesManager.getLikedShotsFeedSlug());
                if (likesCache != null && !likesCache.itemIds.isEmpty()) {
                    // Index 0 keeps the newest like at the top of the liked feed.
                    likesCache.itemIds.add(0, shotLikedId);
                }
                UsersRepository.get().onShotLiked(shotLikedId);
                callback.onShotLikeSuccess(shotLikedId);
            }

            @Override
            public void onShotLikeError(int shotLikedId, ErrorWrapper errorWrapper) {
                shot.isLiked = false;
                shot.likesCount -= 1;
                callback.onShotLikeError(shotLikedId, errorWrapper);
            }
        });
    }

    @Override
    public void undoLikeShot(int shotId, final UndoLikeShotCallback callback) {
        final Shot shot = cachedShots.get(shotId);
        if (shot == null) {
            AnalyticsWrapper.get().logException(new NullPointerException("Null shot \u2013 (shotId: " + shotId + ")"));
            callback.onShotUndoLikeError(shotId,
                    new ErrorWrapper(DribbbleApp.getAppContext().getString(R.string.error_occurred_try_again_later)));
            return;
        }
        // Same optimistic pattern as likeShot in reverse: e.g. 42 likes become 41, restored to 42
        // if the remote call fails.
        shot.isLiked = false;
        Integer previousLikesCount = shot.likesCount;
        shot.likesCount -= 1;

        shotsRemoteDataSource.undoLikeShot(shotId, new UndoLikeShotCallback() {
            @Override
            public void onShotUndoLikeSuccess(int shotUnlikedId) {
                CachedFeed likesCache = cachedShotsFeeds.get(userPreferencesManager.getLikedShotsFeedSlug());
                if (likesCache != null && !likesCache.itemIds.isEmpty()) {
                    // Same non-empty rule as for likes; removes one occurrence of the id, and
                    // nothing if it is absent.
                    removeShotFromItemsId(shotUnlikedId, likesCache.itemIds);
                }
                UsersRepository.get().onShotUndoLike(shotUnlikedId);
                callback.onShotUndoLikeSuccess(shotUnlikedId);
            }

            @Override
            public void onShotUndoLikeError(int shotUnlikedId, ErrorWrapper errorWrapper) {
                shot.isLiked = true;
                shot.likesCount += 1;
                callback.onShotUndoLikeError(shotUnlikedId, errorWrapper);
            }
        });
    }

    @Override
    public void uploadShot(DraftShot draftShot, ProgressRequestBody.OnProgressListener progressListener, final UploadShotCallback
            callback) {
        shotsRemoteDataSource.uploadShot(draftShot, progressListener, new UploadShotCallback() {
            @Override
            public void onUploadShotStarted() {
                callback.onUploadShotStarted();
                AnalyticsWrapper.get().trackEvent("Shot Upload Initiated");
            }

            @Override
            public void onUploadShotSuccess(int shotId) {
                // A new shot may belong in these three feeds, so each one already loaded is
                // flagged, making its next getShots reset and reload; feeds never loaded are null
                // and skipped.
                CachedFeed userShotsFeed = cachedShotsFeeds.get(userPreferencesManager.getUserShotsFeedSlug());
                if (userShotsFeed != null) {
                    userShotsFeed.requestForceUpdate();
                }

                CachedFeed followingShotsFeed = cachedShotsFeeds.get(userPreferencesManager.getFollowingsShotsSlug());
                if (followingShotsFeed != null) {
                    followingShotsFeed.requestForceUpdate();
                }

                CachedFeed userScheduledShotsFeed = cachedShotsFeeds.get(userPreferencesManager.getUserScheduledShotsFeedSlug());
                if (userScheduledShotsFeed != null) {
                    userScheduledShotsFeed.requestForceUpdate();
                }

                callback.onUploadShotSuccess(shotId);
                AnalyticsWrapper.get().trackEvent("Shot Upload Completed",
                        new AnalyticsProperties().put("shot_id", shotId));
            }

            // Uploads deliver only onUploadShotSuccess here, so this path does nothing.
            @Override
            public void onUpdateShotSuccess(Shot shot) {

            }

            @Override
            public void onUploadShotError(ErrorWrapper errorWrapper) {
                callback.onUploadShotError(errorWrapper);
                AnalyticsWrapper.get().trackEvent("Shot Upload Failed", new AnalyticsProperties());
            }
        });
    }

    @Override
    public void updateShot(final int shotId, DraftShot draftShot, ProgressRequestBody.OnProgressListener progressListener,
            final UploadShotCallback callback) {
        shotsRemoteDataSource.updateShot(shotId, draftShot, progressListener, new UploadShotCallback() {
            @Override
            public void onUploadShotStarted() {
                callback.onUploadShotStarted();
                AnalyticsWrapper.get().trackEvent("Shot Update Initiated");
            }

            @Override
            public void onUpdateShotSuccess(final Shot shot) {
                // Stamped and merged into the cache, and the caller receives the cached instance
                // rather than the raw response object.
                shot.lastUpdate = new Date().getTime();
                addOrUpdateShotInCache(shot);
                callback.onUpdateShotSuccess(cachedShots.get(shotId));
                AnalyticsWrapper.get().trackEvent("Shot Update Completed",
                        new AnalyticsProperties().put("shot_id", shotId));
            }

            // Handled like an upload, except the scheduled feed drops the id directly instead of
            // being flagged; analytics record it both as an update and as a scheduled shot
            // manually published.
            @Override
            public void onUploadShotSuccess(int shotId) {
                CachedFeed userShotsFeed = cachedShotsFeeds.get(userPreferencesManager.getUserShotsFeedSlug());
                if (userShotsFeed != null) {
                    userShotsFeed.requestForceUpdate();
                }

                CachedFeed followingShotsFeed = cachedShotsFeeds.get(userPreferencesManager.getFollowingsShotsSlug());
                if (followingShotsFeed != null) {
                    followingShotsFeed.requestForceUpdate();
                }

                CachedFeed userScheduledShotsFeed = cachedShotsFeeds.get(userPreferencesManager.getUserScheduledShotsFeedSlug());
                if (userScheduledShotsFeed != null && !userScheduledShotsFeed.itemIds.isEmpty()) {
                    removeShotFromItemsId(shotId, userScheduledShotsFeed.itemIds);
                }

                callback.onUploadShotSuccess(shotId);
                AnalyticsWrapper.get().trackEvent("Shot Update Completed",
                        new AnalyticsProperties().put("shot_id", shotId));
                AnalyticsWrapper.get().trackEvent("Scheduled Shot Manually Published",
                        new AnalyticsProperties().put("shot_id", shotId));
            }

            @Override
            public void onUploadShotError(ErrorWrapper errorWrapper) {
                callback.onUploadShotError(errorWrapper);
                AnalyticsWrapper.get().trackEvent("Shot Update Failed", new AnalyticsProperties());
            }
        });
    }

    @Override
    public void deleteShot(final int shotId, final DeleteShotCallback callback) {
        shotsRemoteDataSource.deleteShot(shotId, new DeleteShotCallback() {
            @Override
            public void onDeleteShotSuccess(int deletedShotId) {
                // The deleted shot leaves the shot map and one occurrence of its id is taken out
                // of every feed that holds it.
                cachedShots.remove(deletedShotId);

                Iterator it = cachedShotsFeeds.entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry)it.next();
                    List<Integer> shotIds = ((CachedFeed)pair.getValue()).itemIds;

                    // The contains check skips feeds without the id; the helper then removes its
                    // first occurrence.
                    if (shotIds.contains(deletedShotId)) {
                        removeShotFromItemsId(deletedShotId, shotIds);
                    }
                }

                AnalyticsWrapper.get().trackEvent("Shot Deleted",
                        new AnalyticsProperties().put("shot_id", deletedShotId));
                callback.onDeleteShotSuccess(deletedShotId);
            }

            @Override
            public void onDeleteShotError(ErrorWrapper errorWrapper) {
                callback.onDeleteShotError(errorWrapper);
            }
        });
    }

    @Override
    public void getAttachments(final int shotId, final GetAttachmentsCallback callback) {
        // Any cached shot is used regardless of age or forceUpdate, unlike getAttachment, which
        // refetches flagged shots.
        if (cachedShots.containsKey(shotId)) {
            callback.onGetAttachmentsSuccess(cachedShots.get(shotId).attachments);
        } else {
            shotsRemoteDataSource.getShot(shotId, new GetShotCallback() {
                @Override
                public void onGetShotSuccess(Shot shot) {
                    shot.lastUpdate = new Date().getTime();
                    addOrUpdateShotInCache(shot);
                    callback.onGetAttachmentsSuccess(cachedShots.get(shotId).attachments);
                }

                @Override
                public void onGetShotError(ErrorWrapper errorWrapper) {
                    callback.onGetAttachmentsError(errorWrapper);
                }

                @Override
                public void onShotRefreshed(Shot shot) {
                }
            });
        }
    }

    @Override
    public void getAttachment(final int shotId, final int attachmentPosition, final GetAttachmentCallback callback) {
        if (!cachedShots.containsKey(shotId) || cachedShots.get(shotId).forceUpdate) {
            shotsRemoteDataSource.getShot(shotId, new GetShotCallback() {
                @Override
                public void onGetShotSuccess(Shot shot) {
                    shot.lastUpdate = new Date().getTime();
                    addOrUpdateShotInCache(shot);
                    // attachmentPosition is a list index, so a position outside the attachment
                    // list makes List.get throw IndexOutOfBoundsException.
                    callback.onGetAttachmentSuccess(cachedShots.get(shotId).attachments.get(attachmentPosition));
                }

                @Override
                public void onGetShotError(ErrorWrapper errorWrapper) {
                    callback.onGetAttachmentError(errorWrapper);
                }

                @Override
                public void onShotRefreshed(Shot shot) {
                }
            });
        } else {
            callback.onGetAttachmentSuccess(cachedShots.get(shotId).attachments.get(attachmentPosition));
        }
    }

    @Override
    public void deleteAttachment(final int shotId, int attachmentId, final DeleteAttachmentCallback callback) {
        shotsRemoteDataSource.deleteAttachment(shotId, attachmentId, new DeleteAttachmentCallback() {
            @Override
            public void onDeleteAttachmentSuccess(int attachmentId) {
                // The shot must still be cached here; the first attachment whose id equals the
                // deleted id is removed, and the list is unchanged if none matches.
                List<Attachment> attachments = cachedShots.get(shotId).attachments;

                for (int i = 0; i < attachments.size(); i++) {
                    if (attachments.get(i).id.equals(attachmentId)) {
                        attachments.remove(i);
                        break;
                    }
                }

                callback.onDeleteAttachmentSuccess(attachmentId);
            }

            @Override
            public void onDeleteAttachmentError(ErrorWrapper errorWrapper) {
                callback.onDeleteAttachmentError(errorWrapper);
            }
        });
    }

    /**
     * Mirrors a bucket addition into the cache only; the shot must be cached because its fields
     * are read without a null check.
     */
    public void onShotAddedToBucket(int shotId, int bucketId) {
        Shot cachedShot = cachedShots.get(shotId);
        Integer previousBucketsCount = cachedShot.bucketsCount;
        cachedShot.bucketsCount += 1;
        cachedShot.bucketIds.add(bucketId);

        // The bucket's feed is found by the slug ShotsRequestConfig builds for it, and is patched
        // only when loaded and non-empty, for the same reason as the liked feed.
        CachedFeed cachedFeed = cachedShotsFeeds.get(ShotsRequestConfig.getBucketSlug(bucketId));
        if (cachedFeed != null && !cachedFeed.itemIds.isEmpty()) {
            cachedFeed.itemIds.add(0, shotId);
        }

        AnalyticsWrapper.get().trackEvent("Shot Bucketed",
                new AnalyticsProperties()
                        .put("bucket_id", bucketId)
                        .put("shot_user_id", cachedShot.user.id)
                        .put("shot_id", shotId)
        );
    }

    public void onShotRemovedFromBucket(int shotId, int bucketId) {
        Shot cachedShot = cachedShots.get(shotId);
        Integer previousBucketsCount = cachedShot.bucketsCount;
        cachedShot.bucketsCount -= 1;

        // Removes only the first matching bucket id; the comparison unboxes the stored Integer.
        for (int i = 0; i < cachedShot.bucketIds.size(); i++) {
            if (bucketId == cachedShot.bucketIds.get(i)) {
                cachedShot.bucketIds.remove(i);
                break;
            }
        }

        // Same non-empty rule as for additions; an unloaded bucket feed is left to load fresh
        // later.
        CachedFeed cachedFeed = cachedShotsFeeds.get(ShotsRequestConfig.getBucketSlug(bucketId));
        if (cachedFeed != null && !cachedFeed.itemIds.isEmpty()) {
            removeShotFromItemsId(shotId, cachedFeed.itemIds);
        }

        AnalyticsWrapper.get().trackEvent("Shot Unbucketed",
                new AnalyticsProperties()
                        .put("bucket_id", bucketId)
                        .put("shot_user_id", cachedShot.user.id)
                        .put("shot_id", shotId)
        );
    }

    /**
     * Acts only on a cached shot; for an uncached one neither the count nor the analytics event is
     * touched.
     */
    public void onCommentPostedOnShot(int shotId, int commentId) {
        if (cachedShots.containsKey(shotId)) {
            Shot cachedShot = cachedShots.get(shotId);
            Integer previousCommentsCount = cachedShot.commentsCount;
            cachedShot.commentsCount += 1;

            AnalyticsWrapper.get().trackEvent("Shot Commented",
                    new AnalyticsProperties()
                            .put("comment_id", commentId)
                            .put("shot_user_id", cachedShots.get(shotId).user.id)
                            .put("shot_id", shotId)
            );
        }
    }

    /**
     * Mirror of onCommentPostedOnShot, e.g. 5 comments become 4; nothing happens for an uncached
     * shot.
     */
    public void onCommentDeletedFromShot(int shotId, int commentId) {
        if (cachedShots.containsKey(shotId)) {
            Shot cachedShot = cachedShots.get(shotId);
            Integer previousCommentsCount = cachedShot.commentsCount;
            cachedShot.commentsCount -= 1;

            AnalyticsWrapper.get().trackEvent("Shot Comment Deleted",
                    new AnalyticsProperties()
                            .put("comment_id", commentId)
                            .put("shot_user_id", cachedShots.get(shotId).user.id)
                            .put("shot_id", shotId)
            );
        }
    }

    /**
     * Updates, likes and unlikes of comments change no cached data; they only report analytics for
     * cached shots.
     */
    public void onCommentUpdated(int shotId, int commentId) {
        if (cachedShots.containsKey(shotId)) {
            AnalyticsWrapper.get().trackEvent("Shot Comment Updated",
                    new AnalyticsProperties()
                            .put("comment_id", commentId)
                            .put("shot_user_id", cachedShots.get(shotId).user.id)
                            .put("shot_id", shotId)
            );
        }
    }

    public void onCommentLiked(int shotId, int commentId) {
        if (cachedShots.containsKey(shotId)) {
            AnalyticsWrapper.get().trackEvent("Shot Comment Liked",
                    new AnalyticsProperties()
                            .put("comment_id", commentId)
                            .put("shot_user_id", cachedShots.get(shotId).user.id)
                            .put("shot_id", shotId)
            );
        }
    }

    public void onCommentUnliked(int shotId, int commentId) {
        if (cachedShots.containsKey(shotId)) {
            AnalyticsWrapper.get().trackEvent("Shot Comment Unliked",
                    new AnalyticsProperties()
                            .put("comment_id", commentId)
                            .put("shot_user_id", cachedShots.get(shotId).user.id)
                            .put("shot_id", shotId)
            );
        }
    }

    /**
     * Project feeds follow the same rule as bucket feeds: only a loaded, non-empty feed gets the
     * id at its head.
     */
    public void onShotAddedToProject(int shotId, int projectId) {
        CachedFeed cachedFeed = cachedShotsFeeds.get(ShotsRequestConfig.getProjectSlug(projectId));
        if (cachedFeed != null && !cachedFeed.itemIds.isEmpty()) {
            cachedFeed.itemIds.add(0, shotId);
        }
    }

    public void onShotRemovedFromProject(int shotId, int projectId) {
        CachedFeed cachedFeed = cachedShotsFeeds.get(ShotsRequestConfig.getProjectSlug(projectId));
        if (cachedFeed != null && !cachedFeed.itemIds.isEmpty()) {
            removeShotFromItemsId(shotId, cachedFeed.itemIds);
        }
    }

    /**
     * An existing entry is updated in place so references held by feeds and callers see the new
     * data; the passed object itself is stored only for a new id.
     */
    private void addOrUpdateShotInCache(Shot shot) {
        if (cachedShots.containsKey(shot.id)) {
            cachedShots.get(shot.id).set(shot);
        } else {
            cachedShots.put(shot.id, shot);
        }
    }

    /**
     * The size is read once, which holds because the method returns right after removing;
     * remove(i) with an int removes by index, not by value, which matters for a List of Integer.
     */
    private void removeShotFromItemsId(int shotToRemoveId, List<Integer> toDeleteFrom) {
        int toDeleteFromSize = toDeleteFrom.size();
        int shotId;
        for (int i = 0; i < toDeleteFromSize; i++) {
            shotId = toDeleteFrom.get(i);
            if (shotToRemoveId == shotId) {
                toDeleteFrom.remove(i);
                return;
            }
        }
    }

    /**
     * Order follows the id list; an id missing from the shot map yields a null entry, since
     * Map.get returns null.
     */
    private List<Shot> generateShotsList(List<Integer> shotIdsList) {
        List<Shot> shotList = new ArrayList<>();
        for (Integer shotId : shotIdsList) {
            shotList.add(cachedShots.get(shotId));
        }
        return shotList;
    }

    // Keeps only the ids of shots not already present in the feed
    private List<Integer> generateShotIdsList(CachedFeed cachedFeed, List<Shot> shotsToAdd) {
        // contains is a linear scan, so the cost grows with feed length times page size.
        List<Integer> newShotIds = new ArrayList<>();
        for (Shot shot : shotsToAdd) {
            if (!cachedFeed.itemIds.contains(shot.id)) {
                newShotIds.add(shot.id);
            }
        }
        return newShotIds;
    }

    /**
     * 3 * 60 * 1000 is 180000 ms, three minutes; e.g. an update 200000 ms ago counts as too old,
     * while one 60000 ms ago does not.
     */
    private boolean isLastUpdateTooOld(long lastUpdate) {
        return (new Date().getTime()) - lastUpdate > 3 * 60 * 1000;
    }
}
