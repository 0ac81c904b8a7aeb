/*
 * Shows and edits the user's push notification settings: a master toggle, eight event-type filters
 * identified by string keys, and an everyone/players-only choice. onResume copies the repository's
 * current config into pushNotifsConfig and draws it. Each click changes that working copy, redraws
 * at once, shows the activity's progress bar and sends the whole config to the repository, or
 * deletes the subscription when the master toggle is switched off. The repository answers through
 * the four callback methods. They replace the working copy with the config it returns, redraw and
 * hide the progress bar, and on success mark the activity's result as changed. updateViews also
 * checks whether the system allows this app's notifications, and greys out the controls while it
 * does not.
 */
package privovex.rippple.features.notifications.fragments;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import privovex.rippple.DribbbleApp;
import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.notifications.PushNotificationsConfig;
import privovex.rippple.data.source.PushNotificationsDataSource;
import privovex.rippple.data.source.repositories.PushNotificationsRepository;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.notifications.NotificationsSettingsActivity;
import privovex.rippple.managers.IntentHelper;
import privovex.rippple.util.SnackBarHelper;
import privovex.rippple.util.widget.cellviews.RadioCellView;
import privovex.rippple.util.widget.cellviews.ToggleCellView;

public class PushNotificationsSettingsFragment extends BaseFragment
        implements PushNotificationsDataSource.UpdatePushNotificationsSubscriptionCallback,
        PushNotificationsDataSource.DeletePushNotificationsSubscriptionCallback {

    /**
     * Working copy that every click handler reads and changes. It stays null until onResume fills
     * it, so the handlers assume onResume has already run.
     */
    private PushNotificationsConfig pushNotifsConfig = null;
    /**
     * Whether the filter subtitles are showing. It is not saved, so each new instance starts with
     * them hidden.
     */
    private boolean isHelpShown = false;

    protected CoordinatorLayout coordinatorLayout;
    protected ViewGroup notificationsDisabledContainer;
    protected ToggleCellView pushNotificationsToggle;
    protected ImageView filtersInfoTip;
    protected ToggleCellView filterBuckets;
    protected ToggleCellView filterComments;
    protected ToggleCellView filterCommentLikes;
    protected ToggleCellView filterFollowers;
    protected ToggleCellView filterLikes;
    protected ToggleCellView filterMentions;
    protected ToggleCellView filterRebounds;
    protected ToggleCellView filterMessages;
    protected RadioCellView filterEveryone;
    protected RadioCellView filterPlayersOnly;

    /**
     * Passes an empty Bundle, so the fragment needs no arguments.
     */
    public static PushNotificationsSettingsFragment newInstance() {
        Bundle args = new Bundle();
        PushNotificationsSettingsFragment fragment = new PushNotificationsSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, so the screen is tracked once per creation rather than on every
        // resume.
        AnalyticsWrapper.get().trackScreen("Push Notifications Settings Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings_notifications_push, container, false);
        ButterKnife.bind(this, rootView);

        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so the screen shows the repository's latest state, for example
        // after returning from the system settings. Wrapping it in a new PushNotificationsConfig
        // gives the fragment its own top-level object to change.
        pushNotifsConfig = new PushNotificationsConfig(PushNotificationsRepository.get().getPushNotificationsConfig());
        updateViews(pushNotifsConfig);
        // Makes sure the toolbar progress bar is off once the freshly read config is drawn.
        showToolbarProgressBar(false);
    }

    @SuppressWarnings("unused")
    protected void onOpenSettingsButton() {
        // On return, onResume runs again and updateViews re-reads the system permission, so the
        // disabled banner and the toggles follow whatever the user changed.
        IntentHelper.openAndroidNotificationSettings(getBaseActivity());
    }

    @SuppressWarnings("unused")
    protected void onPushNotificationsToggleClick() {
        // Optimistic flip: the UI changes before the server confirms. An error callback later
        // replaces the copy with the config it receives, or with defaults.
        pushNotifsConfig.notificationsEnabled = !pushNotifsConfig.notificationsEnabled;
        updateViews(pushNotifsConfig);

        showToolbarProgressBar(true);
        // Turning on sends the full config, including filters and playersOnly. Turning off deletes
        // the subscription instead of sending notificationsEnabled = false.
        if (pushNotifsConfig.notificationsEnabled) {
            PushNotificationsRepository.get().updatePushNotificationsSubscriptions(pushNotifsConfig, this);
        } else {
            PushNotificationsRepository.get().deletePushNotificationsSubscription(this);
        }
    }

    /**
     * Each filter handler passes a fixed key. These strings must match the ones updateViews
     * checks, or a cell will not show its own state.
     */
    @SuppressWarnings("unused")
    protected void onFilterBucketsClick() {
        addOrRemoveFilter("bucketing");
    }

    @SuppressWarnings("unused")
    protected void onFilterCommentsClick() {
        addOrRemoveFilter("comment");
    }

    @SuppressWarnings("unused")
    protected void onFilterCommentLikesClick() {
        addOrRemoveFilter("comment_like");
    }

    @SuppressWarnings("unused")
    protected void onFilterFollowersClick() {
        addOrRemoveFilter("follow");
    }

    @SuppressWarnings("unused")
    protected void onFilterLikesClick() {
        addOrRemoveFilter("like");
    }

    @SuppressWarnings("unused")
    protected void onFilterMentionsClick() {
        addOrRemoveFilter("mention");
    }

    @SuppressWarnings("unused")
    protected void onFilterOtherClick() {
        addOrRemoveFilter("message");
    }

    @SuppressWarnings("unused")
    protected void onFilterReboundsClick() {
        addOrRemoveFilter("rebound");
    }

    /**
     * Toggles membership of key, then sends the whole config. For example, filters {"like",
     * "follow"} with key "like" becomes {"follow"}, and that set is what the repository receives.
     */
    private void addOrRemoveFilter(String key) {
        if (pushNotifsConfig.filters.contains(key)) {
            pushNotifsConfig.filters.remove(key);
        } else {
            pushNotifsConfig.filters.add(key);
        }
        updateViews(pushNotifsConfig);

        showToolbarProgressBar(true);
        PushNotificationsRepository.get().updatePushNotificationsSubscriptions(pushNotifsConfig, this);
    }

    @SuppressWarnings("unused")
    protected void onFilterEveryoneClick() {
        // Tapping the option that is already selected returns early, so no redundant request is
        // sent.
        if (!pushNotifsConfig.playersOnly) {
            return;
        }
        pushNotifsConfig.playersOnly = false;

        // Sets both radio cells directly instead of calling updateViews, so exactly one of them
        // appears checked straight away.
        filterEveryone.setChecked(true);
        filterPlayersOnly.setChecked(false);

        ((NotificationsSettingsActivity) getBaseActivity()).showProgressBar();
        PushNotificationsRepository.get().updatePushNotificationsSubscriptions(pushNotifsConfig, this);
    }

    @SuppressWarnings("unused")
    protected void onFilterPlayersOnlyClick() {
        if (pushNotifsConfig.playersOnly) {
            return;
        }
        pushNotifsConfig.playersOnly = true;

        filterEveryone.setChecked(false);
        filterPlayersOnly.setChecked(true);

        ((NotificationsSettingsActivity) getBaseActivity()).showProgressBar();
        PushNotificationsRepository.get().updatePushNotificationsSubscriptions(pushNotifsConfig, this);
    }

    @Override
    public void onUpdatePushNotificationsSubscriptionSuccess(PushNotificationsConfig pushNotificationsConfig) {
        // A reply can arrive after the fragment has left its activity. The guard then skips all
        // view and activity work, and the reply is dropped.
        if (isAdded() && getActivity() != null) {
            pushNotifsConfig = new PushNotificationsConfig(pushNotificationsConfig);
            updateViews(pushNotifsConfig);

            // Tells the activity's caller that settings changed, once the server has confirmed a
            // change.
            getBaseActivity().setResult(GlobalVars.RESULT_CODE_SETTINGS_CHANGED);
            showToolbarProgressBar(false);
        }
    }

    @Override
    public void onUpdatePushNotificationsSubscriptionError(ErrorWrapper error,
                                                           PushNotificationsConfig config) {
        if (isAdded() && getActivity() != null) {
            // With no config in the error, the working copy falls back to a default-constructed
            // config rather than keeping the optimistic edit.
            if (config == null) {
                pushNotifsConfig = new PushNotificationsConfig();
            } else {
                pushNotifsConfig = new PushNotificationsConfig(config);
            }
            updateViews(pushNotifsConfig);

            SnackBarHelper.showErrorSnackBar(coordinatorLayout, error.getFormattedMessage());
            showToolbarProgressBar(false);
        }
    }

    @Override
    public void onDeletePushNotificationsSubscriptionSuccess(PushNotificationsConfig pushNotificationsConfig) {
        if (isAdded() && getActivity() != null) {
            // Disabling succeeded. The returned config replaces the working copy, so the toggle
            // reflects what the server reports.
            pushNotifsConfig = new PushNotificationsConfig(pushNotificationsConfig);
            updateViews(pushNotifsConfig);

            getBaseActivity().setResult(GlobalVars.RESULT_CODE_SETTINGS_CHANGED);
            showToolbarProgressBar(false);
        }
    }

    @Override
    public void onDeletePushNotificationsSubscriptionError(ErrorWrapper error,
                                                           PushNotificationsConfig config) {
        if (isAdded() && getActivity() != null) {
            // Same fallback as the update error: use defaults when the error carries no config.
            if (config == null) {
                pushNotifsConfig = new PushNotificationsConfig();
            } else {
                pushNotifsConfig = new PushNotificationsConfig(config);
            }
            updateViews(pushNotifsConfig);

            SnackBarHelper.showErrorSnackBar(coordinatorLayout, error.getFormattedMessage());
            showToolbarProgressBar(false);
        }
    }

    /**
     * The parameter hides the field of the same name, so drawing uses only the argument. Every
     * filter and audience cell is enabled only when both the system permission and
     * notificationsEnabled are true. Their checked states still follow the config, so disabled
     * cells keep showing the saved choices.
     */
    private void updateViews(PushNotificationsConfig pushNotifsConfig) {
        // The system-level check is separate from the user's server-side setting. When it is off,
        // the master toggle is disabled and shown unchecked whatever the config says.
        boolean areNotificationsEnabled = NotificationManagerCompat.from(DribbbleApp.getAppContext()).areNotificationsEnabled();
        notificationsDisabledContainer.setVisibility(areNotificationsEnabled ?
                View.GONE : View.VISIBLE);

        pushNotificationsToggle.setEnabled(areNotificationsEnabled);
        pushNotificationsToggle.setChecked(areNotificationsEnabled &&
                pushNotifsConfig.notificationsEnabled);
        // Uses the same condition as the checked state, so the title and the switch always agree.
        pushNotificationsToggle.setTitle(areNotificationsEnabled && pushNotifsConfig.notificationsEnabled ?
                "Push notifications enabled" :
                "Push notifications disabled");

        filterBuckets.setEnabled(areNotificationsEnabled && pushNotifsConfig.notificationsEnabled);
        filterComments.setEnabled(areNotificationsEnabled && pushNotifsConfig.notificationsEnabled);
        filterCommentLikes.setEnabled(areNotificationsEnabled && pushNotifsConfig.notificationsEnabled);
        filterFollowers.setEnabled(areNotificationsEnabled && pushNotifsConfig.notificationsEnabled);
        filterLikes.setEnabled(areNotificationsEnabled && pushNotifsConfig.notificationsEnabled);
        filterMentions.setEnabled(areNotificationsEnabled && pushNotifsConfig.notificationsEnabled);
        filterRebounds.setEnabled(areNotificationsEnabled && pushNotifsConfig.notificationsEnabled);
        filterMessages.setEnabled(areNotificationsEnabled && pushNotifsConfig.notificationsEnabled);
        filterEveryone.setEnabled(areNotificationsEnabled && pushNotifsConfig.notificationsEnabled);
        filterPlayersOnly.setEnabled(areNotificationsEnabled && pushNotifsConfig.notificationsEnabled);

        // The keys here mirror the ones sent by the click handlers above.
        filterBuckets.setChecked(pushNotifsConfig.filters.contains("bucketing"));
        filterComments.setChecked(pushNotifsConfig.filters.contains("comment"));
        filterCommentLikes.setChecked(pushNotifsConfig.filters.contains("comment_like"));
        filterFollowers.setChecked(pushNotifsConfig.filters.contains("follow"));
        filterLikes.setChecked(pushNotifsConfig.filters.contains("like"));
        filterMentions.setChecked(pushNotifsConfig.filters.contains("mention"));
        filterRebounds.setChecked(pushNotifsConfig.filters.contains("rebound"));
        filterMessages.setChecked(pushNotifsConfig.filters.contains("message"));

        filterEveryone.setChecked(!pushNotifsConfig.playersOnly);
        filterPlayersOnly.setChecked(pushNotifsConfig.playersOnly);
    }

    /**
     * Flips isHelpShown and applies it to the subtitles of the eight filter toggles only. The two
     * audience radio cells are not affected.
     */
    @SuppressWarnings("unused")
    public void onFiltersInfoTipClick() {
        //noinspection SimplifiableIfStatement
        if (isHelpShown) {
            isHelpShown = false;
        } else {
            isHelpShown = true;
        }
        filterBuckets.setShowSubtitle(isHelpShown);
        filterComments.setShowSubtitle(isHelpShown);
        filterCommentLikes.setShowSubtitle(isHelpShown);
        filterFollowers.setShowSubtitle(isHelpShown);
        filterLikes.setShowSubtitle(isHelpShown);
        filterMentions.setShowSubtitle(isHelpShown);
        filterRebounds.setShowSubtitle(isHelpShown);
        filterMessages.setShowSubtitle(isHelpShown);
    }

    /**
     * Casts the host to NotificationsSettingsActivity, so this fragment must live in that
     * activity. The null check lets late callbacks or lifecycle calls skip safely when the
     * fragment is detached.
     */
    private void showToolbarProgressBar(boolean show) {
        final NotificationsSettingsActivity activity = (NotificationsSettingsActivity) getActivity();
        if (activity != null) {
            if (show) {
                activity.showProgressBar();
            } else {
                activity.hideProgressBar();
            }
        }
    }
}
