/*
 * Declares asynchronous operations on users: listing and paging users by a UsersRequestConfig,
 * fetching a user or the current account, checking whether a user is followed, and following or
 * unfollowing. Each call returns void and answers through a callback. getUser and getSelf share
 * GetUserCallback, so one listener can serve both.
 */
package privovex.rippple.data.source;

import java.util.List;

import privovex.rippple.data.models.User;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.UsersRequestConfig;

/**
 * UsersDataSource interface
 */

public interface UsersDataSource {

    interface GetUsersCallback {
        void onGetUsersSuccess(List<User> users);
        void onGetUsersError(ErrorWrapper errorWrapper);
    }

    /**
     * Besides success and error, onUserRefreshed lets one request deliver a user more than once.
     */
    interface GetUserCallback {
        void onGetUserSuccess(User user);
        void onUserRefreshed(User user);
        void onGetUserError(ErrorWrapper errorWrapper);
    }

    /**
     * The follow state arrives as a boolean through the success method, not as a return value.
     */
    interface IsFollowedCallback {
        void onIsFollowedSuccess(boolean followed);
        void onIsFollowedError(ErrorWrapper errorWrapper);
    }

    /**
     * Follow and unfollow outcomes both carry the user id, so one listener can match results to
     * users.
     */
    interface FollowUserCallback {
        void onFollowUserSuccess(int userId);
        void onFollowUserError(int userId, ErrorWrapper errorWrapper);
    }

    interface UndoFollowUserCallback {
        void onUndoFollowUserSuccess(int userId);
        void onUndoFollowUserError(int userId, ErrorWrapper errorWrapper);
    }

    void getUsers(UsersRequestConfig config, GetUsersCallback getUsersCallback);
    /**
     * Uses the same config and callback as getUsers, with a page number added.
     */
    void getMoreUsers(UsersRequestConfig config, int page, GetUsersCallback
            getUsersCallback);
    void getUser(int id, GetUserCallback getUserCallback);
    /**
     * Takes no id. It reports through the same GetUserCallback as getUser.
     */
    void getSelf(GetUserCallback getUserCallback);
    void isUserFollowed(int id, IsFollowedCallback isFollowedCallback);
    void followUser(int id, FollowUserCallback followUserCallback);
    void undoFollowUser(int id, UndoFollowUserCallback undoFollowUserCallback);

}
