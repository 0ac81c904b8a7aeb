/*
 * Shows the activity feed filter settings: one toggle per notification kind, plus two radio cells
 * choosing everyone or players only. Each resume, and each retry from the network error view, asks
 * ActivityRepository for the current ActivityConfig. On success the cells are enabled and painted;
 * on failure the scroll view is hidden behind a retry view. Clicks change activityConfig in place,
 * repaint at once and send it through updateActivityConfig, whose callbacks repaint from the
 * config they return. The host's progress bar is shown before every request and hidden in each
 * callback that passes the attached check.
 */
package privovex.rippple.features.notifications.fragments;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.activity.ActivityConfig;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.source.ActivityDataSource;
import privovex.rippple.data.source.repositories.ActivityRepository;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.notifications.NotificationsSettingsActivity;
import privovex.rippple.util.SnackBarHelper;
import privovex.rippple.util.widget.NetworkErrorManager;
import privovex.rippple.util.widget.NetworkErrorView;
import privovex.rippple.util.widget.cellviews.RadioCellView;
import privovex.rippple.util.widget.cellviews.ToggleCellView;

public class ActivityFeedSettingsFragment extends BaseFragment
        implements ActivityDataSource.GetActivityConfigCallback, ActivityDataSource.UpdateActivityConfigCallback,
        NetworkErrorView.OnNetworkErrorClickListener {

    /**
     * The binding class in this package assigns these fields directly, so they cannot be private;
     * they are null again after unbind.
     */
    protected CoordinatorLayout coordinatorLayout;
    protected ScrollView scrollView;
    protected ImageView filtersInfoTip;
    protected ToggleCellView filterBuckets;
    protected ToggleCellView filterComments;
    protected ToggleCellView filterCommentLikes;
    protected ToggleCellView filterFollowers;
    protected ToggleCellView filterLikes;
    protected ToggleCellView filterMentions;
    protected ToggleCellView filterRebounds;
    protected ToggleCellView filterOther;
    protected RadioCellView filterEveryone;
    protected RadioCellView filterPlayersOnly;

    /**
     * Working settings, null until the first successful load; every click handler except the info
     * tip reads it.
     */
    private ActivityConfig activityConfig = null;
    private boolean isHelpShown = false;

    public static ActivityFeedSettingsFragment newInstance() {
        Bundle args = new Bundle();
        ActivityFeedSettingsFragment fragment = new ActivityFeedSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsWrapper.get().trackScreen("Activity Feed Settings Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings_notifications_activity_feed, container, false);
        ButterKnife.bind(this, v);
        // Cells stay disabled until onGetActivityConfigSuccess sets activityConfig, since the
        // toggle and radio handlers dereference it.
        enableViews(false);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((NotificationsSettingsActivity) getBaseActivity()).showProgressBar();
        // Reloads on every resume, not only the first, so the screen shows the server state each
        // time it comes back; the fragment itself receives the result.
        ActivityRepository.get().getActivityConfig(this);
    }

    @Override
    public void onGetActivityConfigSuccess(ActivityConfig config) {
        // The callback can arrive after the fragment is detached; without this check the view and
        // host-activity calls below would run with no host.
        if (isAdded() && getActivity() != null) {
            scrollView.setVisibility(View.VISIBLE);
            NetworkErrorManager.hideNetworkError(coordinatorLayout);
            // Later clicks change this new instance, not the object the callback passed in.
            activityConfig = new ActivityConfig(config);
            enableViews(true);
            updateViews(activityConfig);
            ((NotificationsSettingsActivity) getBaseActivity()).hideProgressBar();
        }
    }

    @Override
    public void onGetActivityConfigError(ErrorWrapper errorWrapper) {
        if (isAdded() && getActivity() != null) {
            // The settings are replaced by the error view, whose retry click lands in
            // onNetworkErrorClick.
            scrollView.setVisibility(View.GONE);
            NetworkErrorManager.showNetworkError(coordinatorLayout,
                    errorWrapper.getFormattedMessage(), this);
            ((NotificationsSettingsActivity) getBaseActivity()).hideProgressBar();
        }
    }

    @Override
    public void onUpdateActivityConfigSuccess(ActivityConfig config) {
        if (isAdded() && getActivity() != null) {
            activityConfig = new ActivityConfig(config);
            // Repaints from the server's answer, replacing the state the click handler painted
            // before the request.
            updateViews(activityConfig);
            // Tell the caller that the settings have changed
            getBaseActivity().setResult(GlobalVars.RESULT_CODE_SETTINGS_CHANGED);
            ((NotificationsSettingsActivity) getBaseActivity()).hideProgressBar();
        }
    }

    @Override
    public void onUpdateActivityConfigError(ErrorWrapper errorWrapper, ActivityConfig config) {
        if (isAdded() && getActivity() != null) {
            // The config passed with the error is painted over the tapped state, so the cells show
            // that config; the message goes to a snack bar rather than the full error view.
            activityConfig = new ActivityConfig(config);
            updateViews(activityConfig);
            SnackBarHelper.showErrorSnackBar(coordinatorLayout, errorWrapper.getFormattedMessage());
            ((NotificationsSettingsActivity) getBaseActivity()).hideProgressBar();
        }
    }

    //region Click Handlers
    protected void onFilterBucketsClick() {
        // Each handler passes the same key that updateViews checks; a different string would
        // change a filter whose cell never shows as checked.
        addOrRemoveFilter("buckets");
    }

    protected void onFilterCommentsClick() {
        addOrRemoveFilter("comments");
    }

    protected void onFilterComment_likesClick() {
        addOrRemoveFilter("comment_likes");
    }

    protected void onFilterFollowersClick() {
        addOrRemoveFilter("followers");
    }

    protected void onFilterLikesClick() {
        addOrRemoveFilter("likes");
    }

    protected void onFilterMentionsClick() {
        addOrRemoveFilter("mentions");
    }

    protected void onFilterReboundsClick() {
        addOrRemoveFilter("rebounds");
    }

    protected void onFilterOtherClick() {
        addOrRemoveFilter("other");
    }

    /**
     * Flips one key. With filters holding only likes, tapping Comments gives likes and comments,
     * and tapping it again removes comments. Because contains is checked first, a key is never
     * added twice. The cell is repainted before the request, and the update callbacks repaint
     * again.
     */
    private void addOrRemoveFilter(String filterName) {
        if (activityConfig.filters.contains(filterName)) {
            activityConfig.filters.remove(filterName);
        } else {
            activityConfig.filters.add(filterName);
        }
        updateViews(activityConfig);
        ((NotificationsSettingsActivity) getBaseActivity()).showProgressBar();
        ActivityRepository.get().updateActivityConfig(activityConfig, this);
    }

    private void updateViews(ActivityConfig activityConfig) {
        filterBuckets.setChecked(activityConfig.filters.contains("buckets"));
        filterComments.setChecked(activityConfig.filters.contains("comments"));
        filterCommentLikes.setChecked(activityConfig.filters.contains("comment_likes"));
        filterFollowers.setChecked(activityConfig.filters.contains("followers"));
        filterLikes.setChecked(activityConfig.filters.contains("likes"));
        filterMentions.setChecked(activityConfig.filters.contains("mentions"));
        filterRebounds.setChecked(activityConfig.filters.contains("rebounds"));
        filterOther.setChecked(activityConfig.filters.contains("other"));

        // The two radio cells are always painted as opposites of the single playersOnly flag.
        filterEveryone.setChecked(!activityConfig.playersOnly);
        filterPlayersOnly.setChecked(activityConfig.playersOnly);
    }

    /**
     * The info tip is not included, so it works before the config has loaded.
     */
    private void enableViews(boolean isEnabled) {
        filterBuckets.setEnabled(isEnabled);
        filterComments.setEnabled(isEnabled);
        filterCommentLikes.setEnabled(isEnabled);
        filterFollowers.setEnabled(isEnabled);
        filterLikes.setEnabled(isEnabled);
        filterMentions.setEnabled(isEnabled);
        filterRebounds.setEnabled(isEnabled);
        filterOther.setEnabled(isEnabled);

        filterEveryone.setEnabled(isEnabled);
        filterPlayersOnly.setEnabled(isEnabled);
    }

    protected void onFilterEveryoneClick() {
        // Tapping the option that is already selected returns early, so no request is sent when
        // playersOnly is already false.
        if (!activityConfig.playersOnly) {
            return;
        }
        activityConfig.playersOnly = false;
        filterEveryone.setChecked(true);
        filterPlayersOnly.setChecked(false);
        ((NotificationsSettingsActivity) getBaseActivity()).showProgressBar();
        ActivityRepository.get().updateActivityConfig(activityConfig, this);
    }

    protected void onFilterPlayersOnlyClick() {
        if (activityConfig.playersOnly) {
            return;
        }
        // Both radios are painted directly here; the update callbacks repaint every cell
        // afterwards.
        activityConfig.playersOnly = true;
        filterEveryone.setChecked(false);
        filterPlayersOnly.setChecked(true);
        ((NotificationsSettingsActivity) getBaseActivity()).showProgressBar();
        ActivityRepository.get().updateActivityConfig(activityConfig, this);
    }

    public void onFiltersInfoTipClick() {
        // Starts false, so the first tap shows the subtitles of the eight filter toggles and the
        // next tap hides them; the radio cells are not touched.
        isHelpShown = !isHelpShown;
        filterBuckets.setShowSubtitle(isHelpShown);
        filterComments.setShowSubtitle(isHelpShown);
        filterCommentLikes.setShowSubtitle(isHelpShown);
        filterFollowers.setShowSubtitle(isHelpShown);
        filterLikes.setShowSubtitle(isHelpShown);
        filterMentions.setShowSubtitle(isHelpShown);
        filterRebounds.setShowSubtitle(isHelpShown);
        filterOther.setShowSubtitle(isHelpShown);
    }
    //endregion

    //region Network Errors
    @Override
    public void onNetworkErrorClick() {
        ((NotificationsSettingsActivity) getBaseActivity()).showProgressBar();
        // Repeats the onResume load; success hides the error view and shows the scroll view again.
        ActivityRepository.get().getActivityConfig(this);
    }
    //endregion
}
