/*
 * Declares the asynchronous contract for reading the activity feed, marking it as viewed, and
 * reading or changing the activity settings. Each operation returns void and reports its outcome
 * through its own callback interface, which has a success method and an error method taking an
 * ErrorWrapper. Callers therefore get results later through the callback rather than as return
 * values.
 */
package privovex.rippple.data.source;

import java.util.List;

import privovex.rippple.data.models.activity.ActivityConfig;
import privovex.rippple.data.models.activity.ActivityEntry;
import privovex.rippple.data.models.app.ErrorWrapper;

/**
 * ActivityDataSource interface
 */

public interface ActivityDataSource {

    interface GetActivityCallback {
        void onGetActivitySuccess(List<ActivityEntry> activities);

        void onGetActivityError(ErrorWrapper errorWrapper);
    }

    interface GetRecentActivityCallback {
        void onGetRecentActivitySuccess(List<ActivityEntry> activities);

        void onGetRecentActivityError(ErrorWrapper errorWrapper);
    }

    interface GetMoreActivityCallback {
        void onGetMoreActivitySuccess(List<ActivityEntry> activities);

        void onGetMoreActivityError(ErrorWrapper errorWrapper);
    }

    interface NotifyUserViewedActivityFeedCallback {
        void onNotifyUserViewedActivityFeedSuccess();

        void onNotifyUserViewedActivityFeedError(ErrorWrapper errorWrapper);
    }

    interface GetActivityConfigCallback {
        void onGetActivityConfigSuccess(ActivityConfig config);

        void onGetActivityConfigError(ErrorWrapper errorWrapper);
    }

    interface UpdateActivityConfigCallback {
        void onUpdateActivityConfigSuccess(ActivityConfig config);

        /**
         * Unlike the get callback, the error method here also receives the ActivityConfig, so the
         * listener knows which settings the failed update carried.
         */
        void onUpdateActivityConfigError(ErrorWrapper errorWrapper, ActivityConfig config);
    }

    void getActivity(GetActivityCallback getActivityCallback);

    void getRecentActivity(GetRecentActivityCallback getRecentActivity);

    /**
     * page chooses which page of entries to fetch. It is the only paging value in this interface,
     * and no range or starting number is set here.
     */
    void getMoreActivity(int page, GetMoreActivityCallback getMoreActivity);

    void notifyUserViewedActivityFeed(NotifyUserViewedActivityFeedCallback notifyUserViewedActivityFeedCallback);

    void getActivityConfig(GetActivityConfigCallback callback);

    void updateActivityConfig(ActivityConfig config, UpdateActivityConfigCallback callback);
}
