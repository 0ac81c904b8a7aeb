/*
 * Serves users and paged user lists from memory, fetching them from a remote source when they are
 * missing or stale. Each user is held once in a map by id. Each list, called a feed and keyed by
 * its config slug, stores only ordered ids plus its last page and update time. Lists handed to
 * callers are rebuilt from the user map, and fetched users are merged into the existing objects,
 * so one refresh shows in every feed. Follow and unfollow change cached counts before the remote
 * call and undo those changes on error. Follow, unfollow, like and unlike events also edit loaded
 * feeds in place. Nothing is persisted here.
 */
package privovex.rippple.data.source.repositories;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.data.models.User;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.cache.CachedFeed;
import privovex.rippple.data.models.app.configs.UsersRequestConfig;
import privovex.rippple.data.source.UsersDataSource;
import privovex.rippple.data.source.remote.UsersRemoteDataSource;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.DBLog;

public class UsersRepository implements UsersDataSource {

    /**
     * Created on the first get() call and reused afterward.
     */
    private static UsersRepository INSTANCE;

    public static final String TAG = UsersRepository.class.getSimpleName();

    /**
     * Obtained once, when the field is initialized.
     */
    private UserPreferencesManager userPreferencesManager = UserPreferencesManager.get();
    private UsersRemoteDataSource usersRemoteDataSource;

    /**
     * Keyed by config slug. A feed is created the first time getUsers sees its slug, and it holds
     * only user ids in display order.
     */
    private HashMap<String, CachedFeed> cachedUsersFeeds;
    /**
     * Holds one User object per id. Later fetches merge into that object instead of replacing it.
     */
    private HashMap<Integer, User> cachedUsers;

    public static UsersRepository get() {
        if (INSTANCE == null) {
            INSTANCE = new UsersRepository();
        }
        return INSTANCE;
    }

    private UsersRepository() {
        usersRemoteDataSource = UsersRemoteDataSource.get();
        cachedUsersFeeds = new HashMap<>();
        cachedUsers = new HashMap<>();
    }

    @Override
    public void getUsers(UsersRequestConfig config, GetUsersCallback callback) {
        DBLog.d(TAG, "getUsers: " + config.slug);

        // A new feed takes the cache duration of the first config seen for its slug. Later configs
        // with the same slug reuse that existing feed and its duration.
        if (!cachedUsersFeeds.containsKey(config.slug)) {
            cachedUsersFeeds.put(config.slug, new CachedFeed(config.maximumCacheDuration));
        }

        CachedFeed cachedUsersFeed = cachedUsersFeeds.get(config.slug);

        // An empty feed fetches page 1. A stale feed is reset and then fetches page 1. Otherwise
        // every cached id across all loaded pages is returned with no network call.
        if (cachedUsersFeed.itemIds.isEmpty()) {
            getMoreUsers(config, 1, callback);
        } else {
            if (cachedUsersFeed.needsUpdate()) {
                cachedUsersFeed.reset();
                getMoreUsers(config, 1, callback);
            } else {
                callback.onGetUsersSuccess(generateUsersList(cachedUsersFeed.itemIds));
            }
        }
    }

    public void getMoreUsers(UsersRequestConfig config, GetUsersCallback callback) {
        // Asks for the page after the last one loaded. The feed must already exist, from an
        // earlier getUsers call with this slug; otherwise get returns null and reading lastPage
        // throws.
        int page = cachedUsersFeeds.get(config.slug).lastPage + 1;
        getMoreUsers(config, page, callback);
    }

    @Override
    public void getMoreUsers(final UsersRequestConfig config, final int page, final GetUsersCallback callback) {
        // The feed is captured before the request and must exist; the success handler writes into
        // this same object.
        final CachedFeed cachedUsersFeed = cachedUsersFeeds.get(config.slug);

        usersRemoteDataSource.getMoreUsers(config, page, new GetUsersCallback() {
            @Override
            public void onGetUsersSuccess(List<User> users) {
                // One timestamp is shared by every user in the page and by the feed itself.
                long currentDate = new Date().getTime();

                for (User user : users) {
                    user.lastUpdate = currentDate;
                    addOrUpdateUserInCache(user);
                }

                // Ids already in the feed are dropped, so overlapping pages add no duplicates. For
                // example, with a feed of [4, 9] and a page of users 9 and 12, only [12] is
                // appended and returned.
                List<Integer> listUserIds = generateUserIdsList(cachedUsersFeed, users);

                // lastPage advances even when every user on the page was already in the feed.
                cachedUsersFeed.lastPage = page;
                cachedUsersFeed.lastUpdate = currentDate;
                cachedUsersFeed.itemIds.addAll(listUserIds);

                // The callback gets only the users newly added by this page, not the whole feed.
                callback.onGetUsersSuccess(generateUsersList(listUserIds));
            }

            @Override
            public void onGetUsersError(ErrorWrapper error) {
                callback.onGetUsersError(error);
            }
        });
    }

    /**
     * Does nothing for a slug that has never been requested.
     */
    public void resetFeed(UsersRequestConfig config) {
        if (cachedUsersFeeds.containsKey(config.slug)) {
            cachedUsersFeeds.get(config.slug).reset();
        }
    }

    public void clearUsers() {
        cachedUsers.clear();
        cachedUsersFeeds.clear();
    }

    @Override
    public void getUser(final int userId, final GetUserCallback callback) {
        // Fetches remotely when the user isn't cached or has forceUpdate set. Otherwise the cached
        // object is served at once.
        if (!cachedUsers.containsKey(userId) || cachedUsers.get(userId).forceUpdate) {
            usersRemoteDataSource.getUser(userId, new GetUserCallback() {
                @Override
                public void onGetUserSuccess(User user) {
                    user.lastUpdate = new Date().getTime();
                    addOrUpdateUserInCache(user);

                    // Returns the cached instance, which may be an existing object merged with the
                    // fetched data rather than the fetched object itself.
                    callback.onGetUserSuccess(cachedUsers.get(userId));
                }

                @Override
                public void onUserRefreshed(User user) {

                }

                @Override
                public void onGetUserError(ErrorWrapper error) {
                    callback.onGetUserError(error);
                }
            });
        } else {
            // The cached user is delivered first. If it is stale, a second request follows, and
            // only its onUserRefreshed is forwarded, so this callback can fire twice.
            callback.onGetUserSuccess(cachedUsers.get(userId));

            if (cachedUsers.get(userId).needsUpdate()) {
                usersRemoteDataSource.getUser(userId, new GetUserCallback() {
                    @Override
                    public void onGetUserSuccess(User user) {

                    }

                    @Override
                    public void onUserRefreshed(User user) {
                        // The refreshed user is stamped and merged in the same way as a first
                        // fetch.
                        user.lastUpdate = new Date().getTime();

                        addOrUpdateUserInCache(user);

                        callback.onUserRefreshed(cachedUsers.get(userId));
                    }

                    @Override
                    public void onGetUserError(ErrorWrapper error) {

                    }
                });
            }
        }
    }

    @Override
    public void getSelf(final GetUserCallback callback) {
        usersRemoteDataSource.getSelf(new GetUserCallback() {
            @Override
            public void onGetUserSuccess(User user) {
                // The fetched self user is cached like any other user before it is reported.
                user.lastUpdate = new Date().getTime();
                addOrUpdateUserInCache(user);

                // The fetched user is also recorded as the authenticated user in preferences.
                userPreferencesManager.setAuthenticatedUser(user);

                callback.onGetUserSuccess(cachedUsers.get(user.id));
            }

            @Override
            public void onUserRefreshed(User user) {

            }

            @Override
            public void onGetUserError(ErrorWrapper error) {
                callback.onGetUserError(error);
            }
        });
    }

    @Override
    public void followUser(final int userId, final FollowUserCallback callback) {
        // Optimistically mark the user as followed and update both counts; reverted on error
        final User userToFollow = cachedUsers.get(userId);
        // The user must already be cached. Otherwise get returns null and this line throws.
        userToFollow.isFollowed = true;
        userToFollow.followersCount++;

        // The authenticated user's following count is changed on the object returned by
        // preferences.
        final User self = userPreferencesManager.getAuthenticatedUser();
        self.followingsCount++;

        usersRemoteDataSource.followUser(userId, new FollowUserCallback() {
            @Override
            public void onFollowUserSuccess(int followedUserId) {
                CachedFeed cachedFollowingsUsersFeed = cachedUsersFeeds
                        .get(userPreferencesManager.getFollowingsUsersSlug());
                // The id is prepended only to a feed that is already loaded. A missing or empty
                // feed fetches page 1 on its next getUsers call anyway.
                if (cachedFollowingsUsersFeed != null && !cachedFollowingsUsersFeed.itemIds.isEmpty()) {
                    cachedFollowingsUsersFeed.itemIds.add(0, followedUserId);
                }

                callback.onFollowUserSuccess(followedUserId);

                AnalyticsWrapper.get().trackEvent("User Followed",
                        new AnalyticsProperties()
                                .put("followed_user_id", followedUserId)
                                .put("user_id", userPreferencesManager.getAuthenticatedUser().id));
            }

            @Override
            public void onFollowUserError(int followedUserId, ErrorWrapper error) {
                // These references, captured before the request, undo exactly the three changes
                // made above.
                userToFollow.isFollowed = false;
                userToFollow.followersCount--;

                self.followingsCount--;

                callback.onFollowUserError(followedUserId, error);
            }
        });
    }

    @Override
    public void undoFollowUser(final int userId, final UndoFollowUserCallback callback) {
        // Optimistically mark the user as not followed and update both counts; reverted on error
        final User userToUnFollow = cachedUsers.get(userId);
        // As with follow, the user must already be cached before this runs.
        userToUnFollow.isFollowed = false;
        userToUnFollow.followersCount--;

        final User self = userPreferencesManager.getAuthenticatedUser();
        self.followingsCount--;

        usersRemoteDataSource.undoFollowUser(userId, new UndoFollowUserCallback() {
            @Override
            public void onUndoFollowUserSuccess(int unfollowedUserId) {
                CachedFeed cachedFollowingsUsersFeed = cachedUsersFeeds
                        .get(userPreferencesManager.getFollowingsUsersSlug());
                if (cachedFollowingsUsersFeed != null) {
                    // The position is looked up first because remove(int) takes an index. Passing
                    // the id itself would remove whatever sits at that position.
                    int index = cachedFollowingsUsersFeed.itemIds.indexOf(unfollowedUserId);
                    if (index != -1) {
                        cachedFollowingsUsersFeed.itemIds.remove(index);
                    }
                }

                callback.onUndoFollowUserSuccess(unfollowedUserId);

                AnalyticsWrapper.get().trackEvent("User Unfollowed",
                        new AnalyticsProperties()
                                .put("followed_user_id", unfollowedUserId)
                                .put("user_id", userPreferencesManager.getAuthenticatedUser().id));
            }

            @Override
            public void onUndoFollowUserError(int unfollowedUserId, ErrorWrapper error) {
                userToUnFollow.isFollowed = true;
                userToUnFollow.followersCount++;

                self.followingsCount++;

                callback.onUndoFollowUserError(unfollowedUserId, error);
            }
        });
    }

    @Override
    public void isUserFollowed(final int userId, final IsFollowedCallback callback) {
        usersRemoteDataSource.isUserFollowed(userId, new IsFollowedCallback() {
            @Override
            public void onIsFollowedSuccess(boolean isFollowed) {
                // Updates the cached user in place, which requires the user to be in the cache.
                cachedUsers.get(userId).isFollowed = isFollowed;
                callback.onIsFollowedSuccess(isFollowed);
            }

            @Override
            public void onIsFollowedError(ErrorWrapper error) {
                callback.onIsFollowedError(error);
            }
        });
    }

    /**
     * Merging into the existing object keeps references held elsewhere up to date, such as those
     * captured during follow. A user not seen before is stored as given.
     */
    private void addOrUpdateUserInCache(User user) {
        if (cachedUsers.containsKey(user.id)) {
            cachedUsers.get(user.id).updateUser(user);
        } else {
            cachedUsers.put(user.id, user);
        }
    }

    public void onShotLiked(int shotId) {
        CachedFeed cachedUsersFeed = cachedUsersFeeds
                .get(UsersRequestConfig.getShotLikesSlug(shotId));

        if (cachedUsersFeed != null && !cachedUsersFeed.itemIds.isEmpty()) {
            // The authenticated user is prepended only to a likes feed for this shot that is
            // already loaded.
            cachedUsersFeed.itemIds.add(0, UserPreferencesManager.get().getAuthenticatedUser().id);
        }
    }

    public void onShotUndoLike(int shotId) {
        CachedFeed cachedUsersFeed = cachedUsersFeeds
                .get(UsersRequestConfig.getShotLikesSlug(shotId));

        if (cachedUsersFeed != null && !cachedUsersFeed.itemIds.isEmpty()) {
            // Looks up the index before removing, for the same reason as in undoFollowUser.
            int index = cachedUsersFeed.itemIds.indexOf(UserPreferencesManager.get().getAuthenticatedUser().id);
            if (index != -1) {
                cachedUsersFeed.itemIds.remove(index);
            }
        }
    }

    /**
     * Keeps the order of the ids. An id with no cached user adds a null entry.
     */
    private List<User> generateUsersList(List<Integer> userIds) {
        List<User> users = new ArrayList<>();
        for (Integer userId : userIds) {
            users.add(cachedUsers.get(userId));
        }
        return users;
    }

    private List<Integer> generateUserIdsList(CachedFeed cachedUsersFeed, List<User> users) {
        List<Integer> listUserIds = new ArrayList<>();
        for (User user : users) {
            // Checks only against ids already in the feed, not against other ids on the same page.
            if (!cachedUsersFeed.itemIds.contains(user.id)) {
                listUserIds.add(user.id);
            }
        }
        return listUserIds;
    }
}
