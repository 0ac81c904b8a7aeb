/*
 * Fetches and updates the activity feed and its settings over the network through Retrofit clients
 * from RestClientProvider. The access token is read from UserPreferencesManager at the moment each
 * request is built. Each method that sends a request enqueues one asynchronous call and routes the
 * result to one callback method. The success method runs when the HTTP status is 2xx and, for
 * calls that return data, the body is non-null; otherwise the error method runs. Errors are
 * wrapped in ErrorWrapper with the method name, built either from the unsuccessful Response or
 * from the Throwable of a call that failed outright. Feed pages come from a separate activity feed
 * client, while the viewed flag and the config use the main API client.
 */
package privovex.rippple.data.source.remote;

import java.util.List;

import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.api.RestClientProvider;
import privovex.rippple.data.models.activity.ActivityConfig;
import privovex.rippple.data.models.activity.ActivityEntry;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.source.ActivityDataSource;
import privovex.rippple.managers.UserPreferencesManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityRemoteDataSource implements ActivityDataSource {

    /**
     * Built on the first get() call; the UserPreferencesManager it holds is fetched once, in the
     * constructor.
     */
    private static ActivityRemoteDataSource INSTANCE;

    private UserPreferencesManager userPreferencesManager;

    public static ActivityRemoteDataSource get() {
        if (INSTANCE == null) {
            INSTANCE = new ActivityRemoteDataSource();
        }
        return INSTANCE;
    }

    private ActivityRemoteDataSource() {
        userPreferencesManager = UserPreferencesManager.get();
    }

    @Override
    public void getActivity(GetActivityCallback callback) {

    }

    @Override
    public void getMoreActivity(int page, final GetMoreActivityCallback callback) {
        // The page number is passed through unchanged, and the page size is fixed by
        // GlobalVars.ITEMS_PER_PAGE_ACTIVITY_FEED.
        Call<List<ActivityEntry>> call = RestClientProvider.getActivityFeedApiRetrofitClient()
                .getActivity(userPreferencesManager.getAccessToken(), page, GlobalVars.ITEMS_PER_PAGE_ACTIVITY_FEED);
        call.enqueue(new Callback<List<ActivityEntry>>() {
            @Override
            public void onResponse(Call<List<ActivityEntry>> call, Response<List<ActivityEntry> > response) {
                // A 2xx response with no body goes to the error path, so the success callback
                // always receives a non-null list.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onGetMoreActivitySuccess(response.body());
                } else {
                    callback.onGetMoreActivityError(new ErrorWrapper(response, "getMoreActivity"));
                }
            }

            @Override
            public void onFailure(Call<List<ActivityEntry>> call, Throwable t) {
                callback.onGetMoreActivityError(new ErrorWrapper(t, "getMoreActivity"));
            }
        });
    }

    @Override
    public void notifyUserViewedActivityFeed(final NotifyUserViewedActivityFeedCallback
                                                     callback) {
        Call<Void> call = RestClientProvider.getApiRetrofitClient()
                .notifyUserViewedActivityFeed(userPreferencesManager.getAccessToken());
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The response carries no body, so the status code alone decides success.
                if (response.isSuccessful()) {
                    callback.onNotifyUserViewedActivityFeedSuccess();
                } else {
                    callback.onNotifyUserViewedActivityFeedError(new ErrorWrapper(response, "notifyUserViewedActivityFeed"));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onNotifyUserViewedActivityFeedError(new ErrorWrapper(t,
                        "notifyUserViewedActivityFeed"));
            }
        });
    }

    @Override
    public void getActivityConfig(final GetActivityConfigCallback callback) {
        Call<ActivityConfig> call = RestClientProvider.getApiRetrofitClient()
                .getActivityConfig(userPreferencesManager.getAccessToken());
        call.enqueue(new Callback<ActivityConfig>() {
            @Override
            public void onResponse(Call<ActivityConfig> call, Response<ActivityConfig> response) {
                // Same rule as the feed page: the success callback only ever gets a non-null
                // ActivityConfig.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onGetActivityConfigSuccess(response.body());
                } else {
                    callback.onGetActivityConfigError(new ErrorWrapper(response,
                            "getActivityConfig"));
                }
            }

            @Override
            public void onFailure(Call<ActivityConfig> call, Throwable t) {
                callback.onGetActivityConfigError(new ErrorWrapper(t, "getActivityConfig"));
            }
        });
    }

    @Override
    public void updateActivityConfig(final ActivityConfig activityConfig, final
    UpdateActivityConfigCallback callback) {
        // The filter list is copied into a String array sized to the list, so an empty list sends
        // an empty array; a null filters field would throw here, before any request is made.
        Call<Void> call = RestClientProvider.getApiRetrofitClient()
                .updateActivityConfig(userPreferencesManager.getAccessToken(), activityConfig
                                .playersOnly,
                        activityConfig.filters.toArray(new String[activityConfig.filters.size()]));
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // Both outcomes hand back the config that was sent, so the caller learns which
                    // settings did or did not take effect.
                    callback.onUpdateActivityConfigSuccess(activityConfig);
                } else {
                    callback.onUpdateActivityConfigError(new ErrorWrapper(response,
                            "updateActivityConfig"), activityConfig);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A network failure reports the same config as an HTTP error does, but the
                // ErrorWrapper is built from the Throwable instead of the Response.
                callback.onUpdateActivityConfigError(new ErrorWrapper(t, "updateActivityConfig"),
                        activityConfig);
            }
        });
    }

    @Override
    public void getRecentActivity(GetRecentActivityCallback callback) {

    }

}
