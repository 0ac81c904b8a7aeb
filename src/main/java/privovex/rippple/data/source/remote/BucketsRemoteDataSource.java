/*
 * Loads and changes buckets on the remote API: paged lists for a user or a shot, single buckets,
 * creation, editing, deletion, and adding or removing shots. Each method builds one Retrofit call
 * with the access token read from UserPreferencesManager at that moment, enqueues it, and reports
 * to the given callback on success or failure. The ids passed in are captured, so each callback
 * can tell which bucket or shot the outcome belongs to. Buckets from user-based lists, creation
 * and update are given a user object locally, so bucket.user is set on those paths. Failures are
 * wrapped in ErrorWrapper with the method name as a label.
 */
package privovex.rippple.data.source.remote;

import java.util.List;

import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.api.RestClientProvider;
import privovex.rippple.data.models.Bucket;
import privovex.rippple.data.models.api.SimpleResponse;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.BucketsRequestConfig;
import privovex.rippple.data.source.BucketsDataSource;
import privovex.rippple.managers.UserPreferencesManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BucketsRemoteDataSource implements BucketsDataSource {

    /**
     * The class simple name, usable as a log tag.
     */
    public static final String TAG = BucketsRemoteDataSource.class.getSimpleName();

    /**
     * Created on the first get() call; it holds a UserPreferencesManager looked up once, in the
     * constructor.
     */
    private static BucketsRemoteDataSource INSTANCE;

    private UserPreferencesManager userPreferencesManager;

    public static BucketsRemoteDataSource get() {
        if (INSTANCE == null) {
            INSTANCE = new BucketsRemoteDataSource();
        }
        return INSTANCE;
    }

    private BucketsRemoteDataSource() {
        userPreferencesManager = UserPreferencesManager.get();
    }

    @Override
    public void getBuckets(BucketsRequestConfig bucketsRequestConfig,
                           GetBucketsCallback callback) {

    }

    @Override
    public void getMoreBuckets(final BucketsRequestConfig bucketsRequestConfig, int page,
                               final GetBucketsCallback callback) {
        // Assigned in every case of the switch, and the default case throws, so the call is never
        // used unassigned.
        Call<List<Bucket>> call;
        // Request types 3 and 11 load the user's buckets, 9 loads the buckets of a shot
        switch (bucketsRequestConfig.requestType) {
            // The user-bucket and add-shot-to-bucket cases send the same request, the user's
            // buckets with the large page size; both read bucketsRequestConfig.user.id, so that
            // user must be set.
            case GlobalVars.REQUEST_TYPE_USER_BUCKETS:
                call = RestClientProvider.getApiRetrofitClient().getUserBuckets(bucketsRequestConfig.user.id,
                        userPreferencesManager.getAccessToken(), page, GlobalVars.ITEMS_PER_PAGE_LARGE);
                break;
            case GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_BUCKET:
                call = RestClientProvider.getApiRetrofitClient().getUserBuckets(bucketsRequestConfig.user.id,
                        userPreferencesManager.getAccessToken(), page, GlobalVars.ITEMS_PER_PAGE_LARGE);
                break;
            // Uses shotSourceId instead of a user id, so config.user is not read to build this
            // request.
            case GlobalVars.REQUEST_TYPE_SHOT_BUCKETS:
                call = RestClientProvider.getApiRetrofitClient().getShotBuckets(bucketsRequestConfig.shotSourceId,
                        userPreferencesManager.getAccessToken(), page, GlobalVars.ITEMS_PER_PAGE_LARGE);
                break;
            default:
                // An unknown request type fails synchronously on the caller's thread, before any
                // network work starts.
                throw new IllegalArgumentException("Unknown buckets request type: " + bucketsRequestConfig
                        .requestType);
        }

        call.enqueue(new Callback<List<Bucket>>() {
            @Override
            public void onResponse(Call<List<Bucket>> call, Response<List<Bucket>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Buckets listed for a user get the config's user object attached, one
                    // assignment per bucket; shot bucket lists keep whatever user data Gson parsed
                    // from the response. Example: a page of 12 buckets for user 7 yields 12
                    // buckets, all pointing at the same User instance from the config.
                    if (bucketsRequestConfig.requestType == GlobalVars.REQUEST_TYPE_USER_BUCKETS ||
                            bucketsRequestConfig.requestType == GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_BUCKET) {
                        for (Bucket bucket : response.body()) {
                            bucket.user = bucketsRequestConfig.user;
                        }
                    }
                    // The list just modified is passed on, so the success callback sees the
                    // attached users.
                    callback.onGetBucketsSuccess(response.body());
                } else {
                    callback.onGetBucketsError(new ErrorWrapper(response, "getMoreBuckets"));
                }
            }

            @Override
            public void onFailure(Call<List<Bucket>> call, Throwable t) {
                // Network failures and unreadable responses land here and use the same error
                // callback as HTTP errors.
                callback.onGetBucketsError(new ErrorWrapper(t, "getMoreBuckets"));
            }
        });
    }

    @Override
    public void getBucket(final int bucketId, final GetBucketCallback callback) {
        Call<Bucket> call = RestClientProvider.getApiRetrofitClient().getBucket(bucketId,
                userPreferencesManager.getAccessToken());
        call.enqueue(new Callback<Bucket>() {
            @Override
            public void onResponse(Call<Bucket> call, Response<Bucket> response) {
                // Unlike create and update, the fetched bucket keeps the user data returned in the
                // response.
                if (response.isSuccessful() && response.body() != null) {
                    Bucket bucket = response.body();
                    callback.onGetBucketSuccess(bucket);
                } else {
                    callback.onGetBucketError(new ErrorWrapper(response, "getBucket"));
                }
            }

            @Override
            public void onFailure(Call<Bucket> call, Throwable t) {
                callback.onGetBucketError(new ErrorWrapper(t, "getBucket"));
            }
        });
    }

    @Override
    public void createBucket(String name, String description, final CreateBucketCallback callback) {
        Call<Bucket> call =
                RestClientProvider.getApiRetrofitClient().createBucket(name, description, userPreferencesManager.getAccessToken());

        call.enqueue(new Callback<Bucket>() {
            @Override
            public void onResponse(Call<Bucket> call, Response<Bucket> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Bucket bucket = response.body();
                    // The authenticated user from preferences is set on the created bucket,
                    // replacing whatever user the response held.
                    bucket.user = userPreferencesManager.getAuthenticatedUser();
                    callback.onCreateBucketSuccess(bucket);
                } else {
                    callback.onCreateBucketError(new ErrorWrapper(response, "createBucket"));
                }
            }

            @Override
            public void onFailure(Call<Bucket> call, Throwable t) {
                callback.onCreateBucketError(new ErrorWrapper(t, "createBucket"));
            }
        });
    }

    @Override
    public void updateBucket(int id, String name, String description, final UpdateBucketCallback callback) {
        Call<Bucket> call = RestClientProvider.getApiRetrofitClient().updateBucket(id, name, description, userPreferencesManager
                .getAccessToken());
        call.enqueue(new Callback<Bucket>() {
            @Override
            public void onResponse(Call<Bucket> call, Response<Bucket> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Bucket bucket = response.body();
                    // As in creation, the edited bucket is given the authenticated user before
                    // being handed to the callback.
                    bucket.user = userPreferencesManager.getAuthenticatedUser();
                    callback.onUpdateBucketSuccess(bucket);
                } else {
                    callback.onUpdateBucketError(new ErrorWrapper(response, "updateBucket"));
                }
            }

            @Override
            public void onFailure(Call<Bucket> call, Throwable t) {
                callback.onUpdateBucketError(new ErrorWrapper(t, "updateBucket"));
            }
        });
    }

    @Override
    public void deleteBucket(final int bucketId, final DeleteBucketCallback callback) {
        Call<SimpleResponse> call = RestClientProvider.getApiRetrofitClient().deleteBucket(bucketId,
                userPreferencesManager.getAccessToken());
        call.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                // The response body is not read: any 2xx status counts as deleted, and the id
                // passed in is echoed back.
                if (response.isSuccessful()) {
                    callback.onDeleteBucketSuccess(bucketId);
                } else {
                    // The bucket id is passed on errors too, so the caller can match a failure to
                    // the bucket it tried to delete.
                    callback.onDeleteBucketError(bucketId, new ErrorWrapper(response, "deleteBucket"));
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                callback.onDeleteBucketError(bucketId, new ErrorWrapper(t, "deleteBucket"));
            }
        });
    }

    @Override
    public void addShotToBucket(final int bucketId, final int shotId, final AddShotToBucketCallback callback) {
        Call<SimpleResponse> call = RestClientProvider.getApiRetrofitClient().addShotToBucket(bucketId,
                userPreferencesManager.getAccessToken(), shotId);
        call.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                // Both the bucket and shot ids go to every outcome, so a caller running several of
                // these at once can match each result to its request.
                if (response.isSuccessful()) {
                    callback.onAddShotToBucketSuccess(bucketId, shotId);
                } else {
                    callback.onAddShotToBucketError(bucketId, shotId, new ErrorWrapper(response,
                            "addShotToBucket"));
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                callback.onAddShotToBucketError(bucketId, shotId, new ErrorWrapper(t, "addShotToBucket"));
            }
        });
    }

    @Override
    public void removeShotFromBucket(final int bucketId, final int shotId, final RemoveShotFromBucketCallback callback) {
        Call<SimpleResponse> call = RestClientProvider.getApiRetrofitClient()
                .removeShotFromBucket(bucketId, userPreferencesManager
                        .getAccessToken(), shotId);
        call.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                if (response.isSuccessful()) {
                    // Mirrors addShotToBucket: success depends only on the status code, and both
                    // ids go to every callback.
                    callback.onRemoveShotFromBucketSuccess(bucketId, shotId);
                } else {
                    callback.onRemoveShotFromBucketError(bucketId, shotId, new ErrorWrapper
                            (response, "removeShotFromBucket"));
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                callback.onRemoveShotFromBucketError(bucketId, shotId, new ErrorWrapper(t,
                        "removeShotFromBucket"));
            }
        });
    }

}
