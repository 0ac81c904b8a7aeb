/*
 * Caches comments in memory for the whole process in front of CommentsRemoteDataSource, keeping
 * one copy of each comment by id and one CachedFeed of ids per request slug. Reads reuse a slug's
 * feed until it is forced to update or is older than three minutes. Paging appends only the ids
 * the feed lacks, and getComments must create a slug's feed before getMoreComments pages it. Likes
 * and unlikes are applied to the cached comment before the network call and undone on error. Posts
 * and deletes patch the cache only after the server confirms, and these writes are also reported
 * to ShotsRepository.
 */
package privovex.rippple.data.source.repositories;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.data.models.Comment;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.cache.CachedFeed;
import privovex.rippple.data.models.app.configs.CommentsRequestConfig;
import privovex.rippple.data.source.CommentsDataSource;
import privovex.rippple.data.source.remote.CommentsRemoteDataSource;

public class CommentsRepository implements CommentsDataSource {

    public static final String TAG = CommentsRepository.class.getSimpleName();

    private static CommentsRepository INSTANCE;

    private CommentsRemoteDataSource commentsRemoteDataSource;

    private HashMap<String, CachedFeed> cachedCommentsFeeds;

    private HashMap<Integer, Comment> cachedComments;

    /**
     * Creates the instance lazily on the first call, so every caller shares its caches.
     */
    public static CommentsRepository get() {
        if (INSTANCE == null) {
            INSTANCE = new CommentsRepository();
        }
        return INSTANCE;
    }

    private CommentsRepository() {
        commentsRemoteDataSource = CommentsRemoteDataSource.get();

        cachedCommentsFeeds = new HashMap<>();
        cachedComments = new HashMap<>();
    }

    @Override
    public void getComments(CommentsRequestConfig commentsRequestConfig, GetCommentsCallback callback) {
        if (!cachedCommentsFeeds.containsKey(commentsRequestConfig.slug)) {
            // Feeds here use CachedFeed's no-argument constructor. Freshness is decided by
            // shouldForceUpdate or the fixed limit in isLastUpdateTooOld.
            cachedCommentsFeeds.put(commentsRequestConfig.slug, new CachedFeed());
        }
        CachedFeed cachedCommentsFeed = cachedCommentsFeeds.get(commentsRequestConfig.slug);

        // For example, a feed last updated 100 seconds ago is served from cache, while one updated
        // 200 seconds ago is reset and page 1 is fetched again.
        if (cachedCommentsFeed.itemIds.isEmpty()) {
            getMoreComments(commentsRequestConfig, 1, callback);
        } else if (cachedCommentsFeed.shouldForceUpdate() || isLastUpdateTooOld(cachedCommentsFeed.lastUpdate)) {
            cachedCommentsFeed.reset();
            getMoreComments(commentsRequestConfig, 1, callback);
        } else {
            callback.onGetCommentsSuccess(generateCommentsList(cachedCommentsFeed.itemIds));
        }
    }

    public void getMoreComments(CommentsRequestConfig commentsRequestConfig, GetCommentsCallback callback) {
        // Requests page lastPage + 1. getComments must already have created this slug's feed.
        getMoreComments(commentsRequestConfig, cachedCommentsFeeds.get(commentsRequestConfig.slug).lastPage + 1, callback);
    }

    @Override
    public void getMoreComments(CommentsRequestConfig commentsRequestConfig, final int currentPage, final GetCommentsCallback callback) {
        final CachedFeed cachedCommentsFeed = cachedCommentsFeeds.get(commentsRequestConfig.slug);

        commentsRemoteDataSource.getMoreComments(commentsRequestConfig, currentPage, new GetCommentsCallback() {
            @Override
            public void onGetCommentsSuccess(List<Comment> comments) {
                for (Comment comment : comments) {
                    cachedComments.put(comment.id, comment);
                }

                // This is compared with the ids held before this page, so only new comments are
                // appended and passed on. For example, a feed of [10, 11] and a page of 11 and 12
                // adds and returns [12].
                List<Integer> cbToAdd = generateCommentIdsList(cachedCommentsFeed, comments);

                // Paging state moves only on success, so after an error the same page is requested
                // again.
                cachedCommentsFeed.lastPage = currentPage;
                cachedCommentsFeed.lastUpdate = new Date().getTime();
                cachedCommentsFeed.itemIds.addAll(cbToAdd);

                callback.onGetCommentsSuccess(generateCommentsList(cbToAdd));
            }

            @Override
            public void onGetCommentsError(ErrorWrapper errorWrapper) {
                callback.onGetCommentsError(errorWrapper);
            }
        });
    }

    @Override
    public void getComment(int commentId, GetCommentCallback callback) {
        // Answered only from memory. An uncached id goes straight to the error callback.
        if (cachedComments.containsKey(commentId)) {
            callback.onGetCommentSuccess(cachedComments.get(commentId));
        } else {
            callback.onGetCommentError(new ErrorWrapper("Network call not implemented for getComment"));
        }
    }

    public void resetFeed(CommentsRequestConfig commentsRequestConfig) {
        // Does nothing for a slug that has no feed.
        if (cachedCommentsFeeds.containsKey(commentsRequestConfig.slug)) {
            cachedCommentsFeeds.get(commentsRequestConfig.slug).reset();
        }
    }

    /**
     * Drops all comments and feeds, so the next getComments for any slug starts again from page 1.
     */
    public void clearComments() {
        cachedComments.clear();
        cachedCommentsFeeds.clear();
    }

    @Override
    public void likeComment(final int shotId, final int commentId, final LikeCommentCallback callback) {
        // The cached comment shows the like at once, so it must already be cached. The error
        // handler reverses both changes.
        final Comment likedComment = cachedComments.get(commentId);
        likedComment.isLiked = true;
        likedComment.likesCount++;

        commentsRemoteDataSource.likeComment(shotId, commentId, new LikeCommentCallback() {
            @Override
            public void onCommentLikeSuccess(int commentId) {
                callback.onCommentLikeSuccess(commentId);

                // ShotsRepository is told only after the server accepts the like, and after the
                // caller's callback has run.
                ShotsRepository.get().onCommentLiked(shotId, commentId);

                AnalyticsWrapper.get().trackEvent("Shot Comment Liked", new AnalyticsProperties().put("comment_id", commentId).put("shot_id", shotId));
            }

            @Override
            public void onCommentLikeError(int commentId, ErrorWrapper errorWrapper) {
                likedComment.isLiked = false;
                likedComment.likesCount--;

                callback.onCommentLikeError(commentId, errorWrapper);
            }
        });
    }

    @Override
    public void undoLikeComment(final int shotId, final int commentId, final UndoLikeCommentCallback callback) {
        // Mirrors likeComment: the unlike is applied first and restored if the server call fails.
        final Comment likedComment = cachedComments.get(commentId);
        likedComment.isLiked = false;
        likedComment.likesCount--;

        commentsRemoteDataSource.undoLikeComment(shotId, commentId, new UndoLikeCommentCallback() {
            @Override
            public void onCommentUndoLikeSuccess(int commentId) {
                callback.onCommentUndoLikeSuccess(commentId);

                ShotsRepository.get().onCommentUnliked(shotId, commentId);
            }

            @Override
            public void onCommentUndoLikeError(int commentId, ErrorWrapper errorWrapper) {
                likedComment.isLiked = true;
                likedComment.likesCount++;

                callback.onCommentUndoLikeError(commentId, errorWrapper);
            }
        });
    }

    @Override
    public void postComment(final int shotId, String body, final PostCommentCallback callback) {
        commentsRemoteDataSource.postComment(shotId, body, new PostCommentCallback() {
            @Override
            public void onCommentPostSuccess(Comment postedComment) {
                cachedComments.put(postedComment.id, postedComment);
                // The posted comment goes at the end of its shot's feed, found by the slug from
                // getCommentsSlug(shotId). A feed that was never created stays absent.
                CachedFeed cachedCommentsFeed = cachedCommentsFeeds.get(CommentsRequestConfig.getCommentsSlug(shotId));
                if (cachedCommentsFeed != null) cachedCommentsFeed.itemIds.add(postedComment.id);

                ShotsRepository.get().onCommentPostedOnShot(shotId, postedComment.id);

                callback.onCommentPostSuccess(postedComment);
            }

            @Override
            public void onCommentPostError(ErrorWrapper errorWrapper) {
                callback.onCommentPostError(errorWrapper);
            }
        });
    }

    @Override
    public void updateComment(int shotId, int commentId, String body, EditCommentCallback callback) {
        ShotsRepository.get().onCommentUpdated(shotId, commentId);
    }

    @Override
    public void deleteComment(final int shotId, final int commentId, final DeleteCommentCallback callback) {
        commentsRemoteDataSource.deleteComment(shotId, commentId, new DeleteCommentCallback() {
            @Override
            public void onCommentDeleteSuccess(int commentId) {
                // The comment leaves both the id cache and its shot's feed. Removal uses the
                // position from indexOf, because remove with an int argument removes by position,
                // and -1 means the id is not in the feed.
                cachedComments.remove(commentId);
                CachedFeed cachedCommentsFeed = cachedCommentsFeeds.get(CommentsRequestConfig.getCommentsSlug(shotId));
                if (cachedCommentsFeed != null) {
                    int commentIndex = cachedCommentsFeed.itemIds.indexOf(commentId);
                    if (commentIndex != -1) cachedCommentsFeed.itemIds.remove(commentIndex);
                }

                ShotsRepository.get().onCommentDeletedFromShot(shotId, commentId);

                callback.onCommentDeleteSuccess(commentId);

                AnalyticsWrapper.get().trackEvent("Shot Comment Deleted", new AnalyticsProperties().put("comment_id", commentId).put("shot_id", shotId));
            }

            @Override
            public void onCommentDeleteError(ErrorWrapper errorWrapper) {
                callback.onCommentDeleteError(errorWrapper);
            }
        });
    }

    /**
     * Returns comments in the order of the ids. Ids missing from cachedComments become null
     * entries.
     */
    private List<Comment> generateCommentsList(List<Integer> commentIds) {
        List<Comment> commentsList = new ArrayList<>();

        for (Integer commentId : commentIds) {
            commentsList.add(cachedComments.get(commentId));
        }

        return commentsList;
    }

    /**
     * Keeps the page's order and skips ids already in the feed. Repeats within a single page are
     * not checked.
     */
    private List<Integer> generateCommentIdsList(CachedFeed cachedCommentsFeed, List<Comment> comments) {
        List<Integer> commentIdsList = new ArrayList<>();

        for (Comment comment : comments) {
            if (!cachedCommentsFeed.itemIds.contains(comment.id)) {
                commentIdsList.add(comment.id);
            }
        }

        return commentIdsList;
    }

    // Cached comments expire after 3 minutes
    private boolean isLastUpdateTooOld(long lastUpdateTime) {
        // The comparison is strict, so a gap of exactly 180000 ms is still fresh and 180001 ms is
        // too old.
        return new Date().getTime() - lastUpdateTime > 180000L;
    }

}
