/*
 * Fetches user data from the remote API: single users, follow status and paged lists of users.
 * Each public method builds a Retrofit call through RestClientProvider, passes the access token
 * read from UserPreferencesManager at call time, enqueues it, and reports the outcome on the
 * caller's callback. Every error path wraps either the unsuccessful Response or the thrown
 * Throwable in an ErrorWrapper labelled with the operation name. getMoreUsers is the single entry
 * point for paged lists: it picks a private helper by config.requestType, and each helper sends
 * lastPage with GlobalVars.ITEMS_PER_PAGE and turns the body into a List<User> for
 * onGetUsersSuccess.
 */
package privovex.rippple.data.source.remote;

import java.util.ArrayList;
import java.util.List;

import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.api.RestClientProvider;
import privovex.rippple.data.models.User;
import privovex.rippple.data.models.api.SimpleResponse;
import privovex.rippple.data.models.api.UserContainer;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.HttpCodes;
import privovex.rippple.data.models.app.configs.UsersRequestConfig;
import privovex.rippple.data.source.UsersDataSource;
import privovex.rippple.managers.UserPreferencesManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsersRemoteDataSource implements UsersDataSource {
    public static final String TAG = UsersRemoteDataSource.class.getSimpleName();

    /**
     * Shared instance, created lazily by get() and reused for the life of the process.
     */
    private static UsersRemoteDataSource INSTANCE = null;

    /**
     * Supplies the access token, which is read on every request rather than stored in this class.
     */
    private UserPreferencesManager userPreferencesManager;

    /**
     * Returns the shared instance, building it on the first call; the private constructor makes
     * this the only way to obtain one.
     */
    public static UsersRemoteDataSource get() {
        if (INSTANCE == null)
            INSTANCE = new UsersRemoteDataSource();

        return INSTANCE;
    }

    private UsersRemoteDataSource() {
        userPreferencesManager = UserPreferencesManager.get();
    }

    @Override
    public void getUsers(UsersRequestConfig config, GetUsersCallback callback) {}

    /**
     * Routes a paged list request by config.requestType and passes lastPage through unchanged as
     * the page to fetch. Each type reads a different id from config: followers, followings and
     * user teams use userId, team members use teamId, and shot likes use shotId. An unknown type
     * throws IllegalArgumentException at once, before any request is made, so the callback is
     * never called.
     */
    @Override
    public void getMoreUsers(UsersRequestConfig config, int lastPage, GetUsersCallback callback) {
        switch (config.requestType) {
            case GlobalVars.REQUEST_TYPE_USER_FOLLOWERS: // followers
                getMoreFollowers(config, lastPage, callback);
                break;
            case GlobalVars.REQUEST_TYPE_USER_FOLLOWINGS: // following
                getMoreFollowing(config, lastPage, callback);
                break;
            case GlobalVars.REQUEST_TYPE_USER_TEAMS: // user teams
                getMoreUserTeams(config, lastPage, callback);
                break;
            case GlobalVars.REQUEST_TYPE_TEAM_MEMBERS: // team members
                getMoreTeamMembers(config, lastPage, callback);
                break;
            case GlobalVars.REQUEST_TYPE_SHOT_LIKES: // shot likes
                getMoreShotLikes(config, lastPage, callback);
                break;
            default:
                throw new IllegalArgumentException("Unknown users request type: " + config.requestType);
        }
    }

    /**
     * Success needs both a 2xx status and a non-null body; a 2xx reply with an empty body goes to
     * onGetUserError like any other failure.
     */
    @Override
    public void getUser(int userId, GetUserCallback callback) {
        RestClientProvider.getApiRetrofitClient()
                .getUser(userId, userPreferencesManager.getAccessToken())
                .enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            final User user = response.body();
                            // On success the same User object is passed to onGetUserSuccess and
                            // then to onUserRefreshed, in that order.
                            callback.onGetUserSuccess(user);
                            callback.onUserRefreshed(user);
                        } else {
                            callback.onGetUserError(new ErrorWrapper(response, "getUser"));
                        }
                    }

                    // Retrofit calls onFailure when no HTTP response was obtained, for example on
                    // a network error, so the ErrorWrapper is built from the Throwable instead of
                    // a Response.
                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        callback.onGetUserError(new ErrorWrapper(t, "getUser"));
                    }
                });
    }

    /**
     * Loads the user the access token belongs to, using the same success test as getUser. Unlike
     * getUser, it calls only onGetUserSuccess and never onUserRefreshed.
     */
    @Override
    public void getSelf(GetUserCallback callback) {
        RestClientProvider.getApiRetrofitClient()
                .getSelf(userPreferencesManager.getAccessToken())
                .enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        if (response.isSuccessful() && response.body() != null)
                            callback.onGetUserSuccess(response.body());
                        else
                            callback.onGetUserError(new ErrorWrapper(response, "getSelf"));

                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        callback.onGetUserError(new ErrorWrapper(t, "getSelf"));
                    }
                });
    }

    /**
     * Success is decided by the status code alone and the SimpleResponse body is never read, so an
     * empty body still counts as success. The userId is echoed to both callbacks so the caller can
     * match each result to its request when several are in flight.
     */
    @Override
    public void followUser(final int userId, final FollowUserCallback callback) {
        RestClientProvider.getApiRetrofitClient()
                .followUser(userId, userPreferencesManager.getAccessToken())
                .enqueue(new Callback<SimpleResponse>() {
                    @Override
                    public void onResponse(Call<SimpleResponse> call,
                                           Response<SimpleResponse> response) {
                        if (response.isSuccessful())
                            callback.onFollowUserSuccess(userId);
                        else
                            callback.onFollowUserError(userId, new ErrorWrapper(response,
                                    "followUser"));
                    }

                    @Override
                    public void onFailure(Call<SimpleResponse> call, Throwable t) {
                        callback.onFollowUserError(userId, new ErrorWrapper(t, "followUser"));
                    }
                });
    }

    /**
     * Mirrors followUser: any 2xx status is success whatever the body, and userId is passed back
     * on every outcome.
     */
    @Override
    public void undoFollowUser(final int userId, final UndoFollowUserCallback callback) {
        RestClientProvider.getApiRetrofitClient()
                .undoFollowUser(userId, userPreferencesManager.getAccessToken())
                .enqueue(new Callback<SimpleResponse>() {
                    @Override
                    public void onResponse(Call<SimpleResponse> call,
                                           Response<SimpleResponse> response) {
                        if (response.isSuccessful())
                            callback.onUndoFollowUserSuccess(userId);
                        else
                            callback.onUndoFollowUserError(userId, new ErrorWrapper(response,
                                    "undoFollowUser"));
                    }

                    @Override
                    public void onFailure(Call<SimpleResponse> call, Throwable t) {
                        callback.onUndoFollowUserError(userId,
                                new ErrorWrapper(t, "undoFollowUser"));
                    }
                });
    }

    /**
     * Turns the status code into a boolean. A 2xx reply means the user is followed, and
     * HttpCodes.NOT_FOUND means not followed; both are reported as success. For example, a 404
     * gives onIsFollowedSuccess(false), while a 401 or 500 goes to onIsFollowedError.
     */
    @Override
    public void isUserFollowed(int userId, final IsFollowedCallback callback) {
        RestClientProvider.getApiRetrofitClient()
                .isFollowed(userId, userPreferencesManager.getAccessToken())
                .enqueue(new Callback<SimpleResponse>() {
                    @Override
                    public void onResponse(Call<SimpleResponse> call,
                                           Response<SimpleResponse> response) {
                        if (response.isSuccessful())
                            callback.onIsFollowedSuccess(true);
                        else if (response.code() == HttpCodes.NOT_FOUND)
                            callback.onIsFollowedSuccess(false);
                        else
                            callback.onIsFollowedError(new ErrorWrapper(response,
                                    "isUserFollowed"));
                    }

                    @Override
                    public void onFailure(Call<SimpleResponse> call, Throwable t) {
                        callback.onIsFollowedError(new ErrorWrapper(t, "isUserFollowed"));
                    }
                });
    }

    /**
     * Each UserContainer in the body wraps a follow relation, and only its followee field is kept,
     * in server order. A successful empty list is passed on as an empty success rather than an
     * error.
     */
    private void getMoreFollowing(final UsersRequestConfig config, int lastPage,
                                  final GetUsersCallback callback) {
        RestClientProvider.getApiRetrofitClient()
                .getUserFollowing(config.userId, userPreferencesManager.getAccessToken(), lastPage,
                        GlobalVars.ITEMS_PER_PAGE)
                .enqueue(new Callback<List<UserContainer>>() {
                    @Override
                    public void onResponse(Call<List<UserContainer>> call,
                                           Response<List<UserContainer>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            List<User> following = new ArrayList<>();
                            for (UserContainer container : response.body())
                                following.add(container.followee);
                            callback.onGetUsersSuccess(following);
                        } else {
                            callback.onGetUsersError(new ErrorWrapper(response, "getMoreFollowing"));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<UserContainer>> call, Throwable t) {
                        callback.onGetUsersError(new ErrorWrapper(t, "getMoreFollowing"));
                    }
                });
    }

    /**
     * Same shape as getMoreFollowing but keeps the follower field of each container. Taking the
     * wrong field would return the other side of each relation.
     */
    private void getMoreFollowers(final UsersRequestConfig config, int lastPage,
                                  final GetUsersCallback callback) {
        RestClientProvider.getApiRetrofitClient()
                .getUserFollowers(config.userId, userPreferencesManager.getAccessToken(), lastPage,
                        GlobalVars.ITEMS_PER_PAGE)
                .enqueue(new Callback<List<UserContainer>>() {
                    @Override
                    public void onResponse(Call<List<UserContainer>> call,
                                           Response<List<UserContainer>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            List<User> followers = new ArrayList<>();
                            for (UserContainer container : response.body())
                                followers.add(container.follower);
                            callback.onGetUsersSuccess(followers);
                        } else {
                            callback.onGetUsersError(new ErrorWrapper(response,
                                    "getMoreFollowers"));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<UserContainer>> call, Throwable t) {
                        callback.onGetUsersError(new ErrorWrapper(t, "getMoreFollowers"));
                    }
                });
    }

    /**
     * Keyed by config.shotId rather than a user id. Each container's user field holds the user who
     * liked the shot.
     */
    private void getMoreShotLikes(final UsersRequestConfig config, int lastPage, final GetUsersCallback callback) {
        RestClientProvider.getApiRetrofitClient()
                .getShotLikes(config.shotId, userPreferencesManager.getAccessToken(),
                        lastPage, GlobalVars.ITEMS_PER_PAGE)
                .enqueue(new Callback<List<UserContainer>>() {
                    @Override
                    public void onResponse(Call<List<UserContainer>> call, Response<List<UserContainer>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            List<User> likes = new ArrayList<>();
                            for (UserContainer container : response.body())
                                likes.add(container.user);
                            callback.onGetUsersSuccess(likes);
                        } else {
                            callback.onGetUsersError(new ErrorWrapper(response, "getMoreShotLikes"));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<UserContainer>> call, Throwable t) {
                        callback.onGetUsersError(new ErrorWrapper(t, "getMoreShotLikes"));
                    }
                });
    }

    /**
     * Keyed by config.teamId. The endpoint returns users directly, so the body is passed on
     * without unwrapping.
     */
    private void getMoreTeamMembers(final UsersRequestConfig config, int lastPage,
                                    final GetUsersCallback callback) {
        RestClientProvider.getApiRetrofitClient()
                .getTeamMembers(config.teamId, userPreferencesManager.getAccessToken(), lastPage,
                        GlobalVars.ITEMS_PER_PAGE)
                .enqueue(new Callback<List<User>>() {
                    @Override
                    public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                        if (response.isSuccessful() && response.body() != null)
                            callback.onGetUsersSuccess(response.body());
                        else
                            callback.onGetUsersError(new ErrorWrapper(response,
                                    "getMoreTeamMembers"));
                    }

                    @Override
                    public void onFailure(Call<List<User>> call, Throwable t) {
                        callback.onGetUsersError(new ErrorWrapper(t, "getMoreTeamMembers"));
                    }
                });
    }

    /**
     * Keyed by config.userId. Like getMoreTeamMembers, the body is already a List<User> and is
     * handed over as is.
     */
    private void getMoreUserTeams(final UsersRequestConfig config, int lastPage, final GetUsersCallback callback) {
        RestClientProvider.getApiRetrofitClient()
                .getUserTeams(config.userId, userPreferencesManager.getAccessToken(), lastPage,
                        GlobalVars.ITEMS_PER_PAGE)
                .enqueue(new Callback<List<User>>() {
                    @Override
                    public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                        if (response.isSuccessful() && response.body() != null)
                            callback.onGetUsersSuccess(response.body());
                        else
                            callback.onGetUsersError(new ErrorWrapper(response, "getMoreUserTeams"));
                    }

                    @Override
                    public void onFailure(Call<List<User>> call, Throwable t) {
                        callback.onGetUsersError(new ErrorWrapper(t, "getMoreUserTeams"));
                    }
                });
    }
}
