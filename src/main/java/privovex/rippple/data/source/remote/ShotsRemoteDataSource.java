/*
 * Fetches and changes shots over the REST API, turning each asynchronous Retrofit call into
 * success or error calls on the caller's callback interface. Every request uses the shared API
 * client and the access token read from user preferences at the moment of the call, so a changed
 * token applies to the next request. getMoreShots routes a request config to one of several paged
 * endpoints. Liked shots take a separate path because that endpoint returns wrapper objects.
 * Uploads and updates go to a fresh delegate per call, and both HTTP and transport failures end in
 * the same error method, tagged with the operation name.
 */
package privovex.rippple.data.source.remote;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.api.RestClientProvider;
import privovex.rippple.data.api.helpers.ProgressRequestBody;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.api.LikeContainer;
import privovex.rippple.data.models.api.ShotAnnotation;
import privovex.rippple.data.models.api.SimpleResponse;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.ShotsRequestConfig;
import privovex.rippple.data.models.app.draft.DraftShot;
import privovex.rippple.data.source.ShotsDataSource;
import privovex.rippple.managers.UserPreferencesManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A process-wide singleton reached through get(); its only instance state is the preferences
 * manager captured when the instance is first built.
 */
public class ShotsRemoteDataSource implements ShotsDataSource {
    private static ShotsRemoteDataSource INSTANCE;
    private UserPreferencesManager userPreferencesManager;

    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static ShotsRemoteDataSource get() {
        if (INSTANCE == null) {
            INSTANCE = new ShotsRemoteDataSource();
        }
        return INSTANCE;
    }

    /**
     * Private, so instances come only from get(); caches the preferences manager, which every
     * request then asks for the current access token.
     */
    private ShotsRemoteDataSource() {
        userPreferencesManager = UserPreferencesManager.get();
    }

    @Override
    public void getShots(ShotsRequestConfig shotsRequestConfig, GetShotsCallback callback) {

    }

    /**
     * Picks the endpoint from shotsRequestConfig.requestType and passes the page number through
     * unchanged, with most listings asking for ITEMS_PER_PAGE items. Every branch that sets call
     * shares the response handler below. An unknown type throws IllegalArgumentException on the
     * caller's thread before any request is sent.
     */
    @Override
    public void getMoreShots(final ShotsRequestConfig shotsRequestConfig,
                             int page, final GetShotsCallback callback) {
        // Stays null for the branches that issue their own request or return early, which makes
        // the enqueue block below skip them.
        Call<List<Shot>> call = null;
        switch (shotsRequestConfig.requestType) {
            // Explore is the only branch that sends the sort, list and timeframe filters from the
            // config.
            case GlobalVars.REQUEST_TYPE_EXPLORE_SHOTS:
                call = RestClientProvider.getApiRetrofitClient()
                        .getShots(userPreferencesManager.getAccessToken(),
                                shotsRequestConfig.getSortFilter(),
                                shotsRequestConfig.getListFilter(),
                                shotsRequestConfig.getTimeframeFilter(),
                                page, GlobalVars.ITEMS_PER_PAGE);
                break;
            case GlobalVars.REQUEST_TYPE_FOLLOWING_SHOTS:
                call = RestClientProvider.getApiRetrofitClient()
                        .getFollowingShots(userPreferencesManager.getAccessToken(),
                                page, GlobalVars.ITEMS_PER_PAGE);
                break;
            case GlobalVars.REQUEST_TYPE_SHOT_REBOUNDS:
                call = RestClientProvider.getApiRetrofitClient()
                        .getShotRebounds(shotsRequestConfig.shotId,
                                userPreferencesManager.getAccessToken(),
                                page, GlobalVars.ITEMS_PER_PAGE);
                break;
            // This branch and the likes branch need config.user to be set, since reading user.id
            // on null throws NullPointerException before any request is made.
            case GlobalVars.REQUEST_TYPE_USER_SHOTS:
                call = RestClientProvider.getApiRetrofitClient()
                        .getUserShots(shotsRequestConfig.user.id,
                                userPreferencesManager.getAccessToken(),
                                page, GlobalVars.ITEMS_PER_PAGE);
                break;
            // call is left null here, so the shared enqueue below is skipped and the result comes
            // only from retrieveUserLikes.
            case GlobalVars.REQUEST_TYPE_USER_LIKES:
                // Likes come wrapped in containers and are handled separately
                retrieveUserLikes(shotsRequestConfig, callback, page);
                break;
            // This is the only listing that asks for ITEMS_PER_PAGE_LARGE items per page.
            case GlobalVars.REQUEST_TYPE_USER_SCHEDULED_SHOTS:
                call = RestClientProvider.getApiRetrofitClient()
                        .getUserScheduledShots(userPreferencesManager.getAccessToken(),
                                page, GlobalVars.ITEMS_PER_PAGE_LARGE);
                break;
            case GlobalVars.REQUEST_TYPE_TEAM_SHOTS:
                call = RestClientProvider.getApiRetrofitClient()
                        .getTeamShots(shotsRequestConfig.team.id,
                                userPreferencesManager.getAccessToken(),
                                page, GlobalVars.ITEMS_PER_PAGE);
                break;
            case GlobalVars.REQUEST_TYPE_BUCKET_SHOTS:
                call = RestClientProvider.getApiRetrofitClient()
                        .getBucketShots(shotsRequestConfig.bucketId,
                                userPreferencesManager.getAccessToken(),
                                page, GlobalVars.ITEMS_PER_PAGE);
                break;
            case GlobalVars.REQUEST_TYPE_PROJECT_SHOTS:
                call = RestClientProvider.getApiRetrofitClient()
                        .getProjectShots(shotsRequestConfig.projectId,
                                userPreferencesManager.getAccessToken(),
                                page, GlobalVars.ITEMS_PER_PAGE);
                break;
            case GlobalVars.REQUEST_TYPE_SEARCH_SHOTS:
                // A null or empty query returns without sending a request and without calling
                // either callback method, so the caller gets no result for that page.
                if (TextUtils.isEmpty(shotsRequestConfig.getSearchQuery()))
                    return;
                call = RestClientProvider.getApiRetrofitClient()
                        .searchShots(userPreferencesManager.getAccessToken(),
                                shotsRequestConfig.getSearchQuery(),
                                shotsRequestConfig.getSearchSortFilter(),
                                page, GlobalVars.ITEMS_PER_PAGE);
                break;
            default:
                throw new IllegalArgumentException("Unknown shots request type: " +
                        shotsRequestConfig.requestType);

        }
        if (call != null) {
            // Returns at once; later, Retrofit calls exactly one of onResponse or onFailure, and
            // each of those calls exactly one callback method.
            call.enqueue(new Callback<List<Shot>>() {
                @Override
                public void onResponse(Call<List<Shot>> call, Response<List<Shot>> response) {
                    // Success needs both a 2xx status and a non-null body; anything else,
                    // including a 2xx with an empty body, goes to onGetShotsError with the
                    // response.
                    if (response.isSuccessful() && response.body() != null) {
                        // For user and team listings, the config's user or team is written into
                        // every returned shot before delivery, so all shots in the page point to
                        // the same object; other types are passed on as parsed.
                        if (shotsRequestConfig.requestType == GlobalVars.REQUEST_TYPE_USER_SHOTS) {
                            for (Shot shot : response.body()) {
                                shot.user = shotsRequestConfig.user;
                            }
                        } else if (shotsRequestConfig.requestType == GlobalVars.REQUEST_TYPE_TEAM_SHOTS) {
                            for (Shot shot : response.body()) {
                                shot.team = shotsRequestConfig.team;
                            }
                        }
                        callback.onGetShotsSuccess(response.body(), shotsRequestConfig);
                    } else {
                        // ErrorWrapper takes the unsuccessful Response here and the Throwable in
                        // onFailure, and the string names the operation that failed.
                        callback.onGetShotsError(new ErrorWrapper(response, "getMoreShots"));
                    }
                }

                @Override
                public void onFailure(Call<List<Shot>> call, Throwable t) {
                    // Reached for network errors or body conversion failures, where there is no
                    // HTTP response to report.
                    callback.onGetShotsError(new ErrorWrapper(t, "getMoreShots"));
                }
            });
        }
    }

    /**
     * Requests one page of the user's likes and unwraps each LikeContainer into its shot, keeping
     * the server's order. For example, a page of three containers becomes a three-element shot
     * list passed to onGetShotsSuccess with the same config. shotsRequestConfig.user must be set.
     */
    private void retrieveUserLikes(final ShotsRequestConfig shotsRequestConfig,
                                   final GetShotsCallback callback, int page) {
        Call<List<LikeContainer>> call = RestClientProvider.getApiRetrofitClient()
                .getUserLikes(shotsRequestConfig.user.id,
                        userPreferencesManager.getAccessToken(),
                        page, GlobalVars.ITEMS_PER_PAGE);
        call.enqueue(new Callback<List<LikeContainer>>() {
            @Override
            public void onResponse(Call<List<LikeContainer>> call,
                                   Response<List<LikeContainer>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Builds a plain Shot list so callers get the same type here as from every
                    // other listing type.
                    List<Shot> shots = new ArrayList<>();
                    for (LikeContainer likeContainer : response.body()) {
                        shots.add(likeContainer.shot);
                    }
                    callback.onGetShotsSuccess(shots, shotsRequestConfig);
                } else {
                    callback.onGetShotsError(new ErrorWrapper(response, "retrieveUserLikes"));
                }
            }

            @Override
            public void onFailure(Call<List<LikeContainer>> call, Throwable t) {
                callback.onGetShotsError(new ErrorWrapper(t, "retrieveUserLikes"));
            }
        });
    }

    @Override
    public void getAttachments(int shotId, GetAttachmentsCallback callback) {

    }

    @Override
    public void getAttachment(int shotId, int attachmentId, GetAttachmentCallback callback) {

    }

    /**
     * Deletes one attachment of a shot and reports the attachment id back on success, so the
     * caller knows which item to drop.
     */
    @Override
    public void deleteAttachment(final int shotId, final int attachmentId,
                                 final DeleteAttachmentCallback callback) {
        Call<SimpleResponse> call = RestClientProvider.getApiRetrofitClient()
                .deleteAttachment(shotId, attachmentId, userPreferencesManager.getAccessToken());
        call.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                // The SimpleResponse body is never read, so a 2xx with an empty body still counts
                // as success; the like, undo-like and delete-shot methods use the same status-only
                // check.
                if (response.isSuccessful()) {
                    callback.onDeleteAttachmentSuccess(attachmentId);
                } else {
                    callback.onDeleteAttachmentError(new ErrorWrapper(response, "deleteAttachment"));
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                callback.onDeleteAttachmentError(new ErrorWrapper(t, "deleteAttachment"));
            }
        });
    }

    /**
     * Fetches a single shot; on success it calls onGetShotSuccess and then onShotRefreshed with
     * the same object, so both methods run once per response in that order.
     */
    @Override
    public void getShot(int shotId, final GetShotCallback callback) {
        Call<Shot> call = RestClientProvider.getApiRetrofitClient()
                .getShot(shotId, userPreferencesManager.getAccessToken());
        call.enqueue(new Callback<Shot>() {
            @Override
            public void onResponse(Call<Shot> call, Response<Shot> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Shot shot = response.body();
                    callback.onGetShotSuccess(shot);
                    callback.onShotRefreshed(shot);
                } else {
                    callback.onGetShotError(new ErrorWrapper(response, "getDraftShot"));
                }
            }

            @Override
            public void onFailure(Call<Shot> call, Throwable t) {
                callback.onGetShotError(new ErrorWrapper(t, "getDraftShot"));
            }
        });
    }

    /**
     * Asks for the annotations of several shots in one request. The id list is copied into an
     * Integer array of exactly its size, so an empty list becomes an empty array, and a null list
     * throws NullPointerException before any request.
     */
    @Override
    public void getShotsAnnotations(List<Integer> shotIds,
                                    final GetShotsAnnotationsCallback callback) {
        Call<List<ShotAnnotation>> call = RestClientProvider.getApiRetrofitClient()
                .getShotsAnnotations(userPreferencesManager.getAccessToken(),
                        shotIds.toArray(new Integer[shotIds.size()]));
        call.enqueue(new Callback<List<ShotAnnotation>>() {
            @Override
            public void onResponse(Call<List<ShotAnnotation>> call,
                                   Response<List<ShotAnnotation>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onGetShotsAnnotationsSuccess(response.body());
                } else {
                    callback.onGetShotsAnnotationsError(
                            new ErrorWrapper(response, "getShotsAnnotations"));
                }
            }

            @Override
            public void onFailure(Call<List<ShotAnnotation>> call, Throwable t) {
                callback.onGetShotsAnnotationsError(new ErrorWrapper(t, "getShotsAnnotations"));
            }
        });
    }

    /**
     * Likes a shot; both outcome methods receive shotId, so the caller can match each result to
     * its shot when several likes are in flight.
     */
    @Override
    public void likeShot(final int shotId, final LikeShotCallback callback) {
        Call<SimpleResponse> call = RestClientProvider.getApiRetrofitClient()
                .likeShot(shotId, userPreferencesManager.getAccessToken());
        call.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                if (response.isSuccessful()) {
                    callback.onShotLikeSuccess(shotId);
                } else {
                    callback.onShotLikeError(shotId, new ErrorWrapper(response, "likeShot"));
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                callback.onShotLikeError(shotId, new ErrorWrapper(t, "likeShot"));
            }
        });
    }

    /**
     * Mirrors likeShot for removing a like, with the same status-only success check and shotId
     * passed to both outcomes.
     */
    @Override
    public void undoLikeShot(final int shotId, final UndoLikeShotCallback callback) {
        Call<SimpleResponse> call = RestClientProvider.getApiRetrofitClient()
                .undoLikeShot(shotId, userPreferencesManager.getAccessToken());
        call.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                if (response.isSuccessful()) {
                    callback.onShotUndoLikeSuccess(shotId);
                } else {
                    callback.onShotUndoLikeError(shotId, new ErrorWrapper(response, "undoLikeShot"));
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                callback.onShotUndoLikeError(shotId, new ErrorWrapper(t, "undoLikeShot"));
            }
        });
    }

    /**
     * Each call gets its own UploadShotDelegate, which receives the draft, progress listener and
     * callback; this class adds no handling of its own.
     */
    @Override
    public void uploadShot(DraftShot draftShot, final ProgressRequestBody.OnProgressListener listener,
                           UploadShotCallback callback) {
        new UploadShotDelegate().startShotUpload(draftShot, listener, callback);
    }

    /**
     * Same hand-off as uploadShot, but shotId is passed along to the delegate's update path.
     */
    @Override
    public void updateShot(int shotId, DraftShot draftShot, final ProgressRequestBody.OnProgressListener listener,
                           UploadShotCallback callback) {
        new UploadShotDelegate().startShotUpdate(shotId, draftShot, listener, callback);
    }

    /**
     * Deletes a shot. Unlike the like methods, the error callback gets no shotId, so a caller
     * tracking several deletions learns only the ErrorWrapper.
     */
    @Override
    public void deleteShot(final int shotId, final DeleteShotCallback callback) {
        Call<SimpleResponse> call = RestClientProvider.getApiRetrofitClient()
                .deleteShot(shotId, userPreferencesManager.getAccessToken());
        call.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                if (response.isSuccessful()) {
                    callback.onDeleteShotSuccess(shotId);
                } else {
                    callback.onDeleteShotError(new ErrorWrapper(response, "deleteShot"));
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                callback.onDeleteShotError(new ErrorWrapper(t, "deleteShot"));
            }
        });
    }
}
