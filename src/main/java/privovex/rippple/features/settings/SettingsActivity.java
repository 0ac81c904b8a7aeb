/*
 * Runs the settings screen: theme, image data saver, GIF autoplay, link handling, cache and
 * search-history clearing, links to the notification settings, sign-in and sign-out, and a
 * password-gated super-user section for choosing the backend environment and full logs. Values are
 * read from and written to the UserPreferencesManager and SuperUserPreferencesManager singletons,
 * and each toggle stores its new value and then re-reads it to redraw its cell. The int field
 * result records whether the caller must recreate its screens; it is kept in the instance-state
 * bundle and handed back through setResult in finish(). Sign-out and environment changes follow
 * the same order: delete the push subscription first, then clear the repositories, whether or not
 * the deletion succeeded.
 */
package privovex.rippple.features.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.notifications.PushNotificationsConfig;
import privovex.rippple.data.source.PushNotificationsDataSource;
import privovex.rippple.data.source.repositories.BucketsRepository;
import privovex.rippple.data.source.repositories.CommentsRepository;
import privovex.rippple.data.source.repositories.ProjectsRepository;
import privovex.rippple.data.source.repositories.PushNotificationsRepository;
import privovex.rippple.data.source.repositories.ShotsRepository;
import privovex.rippple.data.source.repositories.UsersRepository;
import privovex.rippple.features.about.AboutActivity;
import privovex.rippple.features.base.BaseActivity;
import privovex.rippple.features.notifications.NotificationsSettingsActivity;
import privovex.rippple.features.profile.UserActivity;
import privovex.rippple.features.search.SearchSuggestionsManager;
import privovex.rippple.features.signin.ui.SignInActivity;
import privovex.rippple.managers.IntentHelper;
import privovex.rippple.managers.SuperUserPreferencesManager;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.AnimUtils;
import privovex.rippple.util.DBLog;
import privovex.rippple.util.KeyboardUtils;
import privovex.rippple.util.SnackBarHelper;
import privovex.rippple.util.images.GlideRequestOptions;
import privovex.rippple.util.widget.cellviews.ToggleCellView;
import privovex.rippple.util.widget.cellviews.ValueCellView;

import okhttp3.HttpUrl;

/**
 * Also acts as the callback for ClearCacheTask, so the cache result comes back to onCacheCleared
 * or onClearCacheError on this activity.
 */
public class SettingsActivity extends BaseActivity implements ClearCacheTask.OnClearCacheCallback {

    public static final String TAG = SettingsActivity.class.getSimpleName();
    /**
     * Used as the key both in the saved-instance bundle and as an intent extra when the screen
     * restarts itself for a theme change.
     */
    private static final String KEY_SETTINGS_RESULT = "settingsResult";
    /**
     * Intent extra holding the vertical scroll offset in pixels, put in by onToggleNightModeClick
     * and read back in onCreate.
     */
    private static final String KEY_SETTINGS_SCROLL_Y = "scrollY";

    protected Toolbar toolbar;
    protected ScrollView scrollView;
    protected ViewGroup container;
    protected ToggleCellView nightMode;
    protected ToggleCellView dataSaver;
    protected ToggleCellView gifsAutoPlay;
    protected TextView settingsNotificationsLabel;
    protected ValueCellView activityFeedNotificationsCellView;
    protected ValueCellView pushNotificationsCellView;
    protected ToggleCellView openLinksInApp;
    /**
     * 0 means nothing changed. setShouldRecreateAfter sets it to RESULT_CODE_SETTINGS_CHANGED, and
     * nothing here sets it back to 0, so one change stays reported even if it is later undone.
     */
    private int result = 0;

    // region SuperUserMode

    private static final String PASSWORD = "<SUPER_USER_PASSWORD>";
    /**
     * The super-user label, environment cell and full-logs toggle are shown only while super-user
     * mode is enabled. The custom root URL cell also needs the custom environment to be selected.
     */
    protected TextView superUserModeLabel;
    protected ToggleCellView fullLogs;
    protected ValueCellView environmentCellView;
    protected ValueCellView customRootUrlCellView;
    /**
     * Dims the screen behind the environments sheet. Its alpha follows the sheet's slide offset,
     * and it is GONE whenever the sheet is collapsed; tapping it collapses the sheet.
     */
    protected View overlay;
    protected ViewGroup environmentsBottomSheet;
    /**
     * One cell for each environment option. updateEnvironmentSelection gives the selected one a
     * check icon on a pink circle.
     */
    protected ValueCellView envProductionCellView;
    protected ValueCellView envCustomCellView;
    protected ValueCellView stagingBravoCellView;
    protected ValueCellView stagingCharlieCellView;
    protected ValueCellView stagingDeltaCellView;
    protected ValueCellView stagingEchoCellView;
    /**
     * Created in initEnvironmentsOptionsBottomSheet during onCreate, so it is null until then.
     */
    private BottomSheetBehavior<View> environmentsSheetBehavior;
    // endregion

    // region Profile
    protected ViewGroup profileContainer;
    protected ValueCellView logInLogOut;
    protected TextView profileName;
    protected TextView profileInfo;
    protected ImageView profilePicture;
    // endregion

    private UserPreferencesManager userPreferencesManager;
    private SuperUserPreferencesManager superUserPreferencesManager;

    /**
     * The caller gets result as the resultCode in onActivityResult: 0 when nothing changed, or
     * RESULT_CODE_SETTINGS_CHANGED.
     */
    public static void startSettingsActivityForResult(BaseActivity activity, int requestCode) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startHorizontalActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both managers must be set before initSettings and onResume read from them.
        userPreferencesManager = UserPreferencesManager.get();
        superUserPreferencesManager = SuperUserPreferencesManager.get();
        AnalyticsWrapper.get().trackScreen("Settings Screen");
        // The theme has to be applied before super.onCreate and setContentView, otherwise the
        // inflated views would keep the default theme.
        setTheme(ThemeManager.get(this).getLightNavBarTheme());
        super.onCreate(savedInstanceState);
        // On a fresh start there is no bundle, so result stays 0. After rotation it is restored,
        // so an earlier change is still reported.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_SETTINGS_RESULT)) {
                result = savedInstanceState.getInt(KEY_SETTINGS_RESULT);
            }
        }
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // This extra is put in by onToggleNightModeClick when it relaunches the screen.
        if ((getIntent().getExtras() != null) && getIntent().getExtras().containsKey(KEY_SETTINGS_SCROLL_Y)) {
            // Let's make sure this is executed after the full scrollView is fully measured
            scrollView.post(() -> scrollView.scrollTo(0,
                    getIntent().getExtras().getInt(KEY_SETTINGS_SCROLL_Y)));
        }

        initActionBar();
        // Must run after setContentView, because it writes into the layout's cell views.
        initSettings();

        // environments bottom sheet
        initEnvironmentsOptionsBottomSheet();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a configuration change does not lose the changed flag.
        outState.putInt(KEY_SETTINGS_RESULT, result);
    }

    @Override
    protected void onResume() {
        // The profile and notification sections are refreshed on every resume, not just in
        // onCreate, so coming back from sign-in shows the new signed-in state.
        super.onResume();

        // profile settings
        populateDribbbleProfile();

        // notifications
        updateNotificationsOptionsVisibility(userPreferencesManager.isAuthenticated());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // super user mode
        if (id == R.id.action_super_user_mode) {
            // Turning the mode off needs no password. That path also switches back to production,
            // which restarts the app. Turning it on asks for the password first.
            if (superUserPreferencesManager.isSuperUserModeEnabled()) {
                toggleSuperUserMode(false);
            } else {
                showSuperUserModeDialog();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void initActionBar() {
        setSupportActionBar(toolbar);
        // Not null-checked, because setSupportActionBar was just called with the toolbar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow_gray_24dp);
        actionBar.setTitle(R.string.drawer_settings);
    }

    private void initSettings() {
        // Sets each control from its stored value, so the screen opens matching the saved
        // preferences.
        nightMode.setChecked(ThemeManager.get(this).isDarkTheme());
        updateDataSaver();
        updateGifsAutoPlay();
        updateOpenLinksInApp();

        // The super-user cells are filled even when they are hidden, so they already hold current
        // values if the mode is switched on later.
        environmentCellView.setValue(superUserPreferencesManager.getEnvironmentForDisplay());
        customRootUrlCellView.setValue(superUserPreferencesManager.getCustomRootUrl());
        fullLogs.setChecked(superUserPreferencesManager.isFullLogsEnabled());
        updateSuperUserOptionsVisibility(superUserPreferencesManager.isSuperUserModeEnabled());
    }

    // region Profile
    private void populateDribbbleProfile() {
        // When signed in, shows the profile card with the name, "@" plus the username (username
        // "jane" shows as "@jane"), and the avatar loaded through Glide with a cross-fade. The
        // button then reads sign out, with a divider above it. When signed out, the card is hidden
        // and the button reads sign in with no divider.
        if (userPreferencesManager.isAuthenticated()) {
            profileContainer.setVisibility(View.VISIBLE);
            profileName.setText(userPreferencesManager.getAuthenticatedUser().name);
            profileInfo.setText("@" + userPreferencesManager.getAuthenticatedUser().username);
            Glide.with(this)
                    .load(userPreferencesManager.getAuthenticatedUser().avatarUrl)
                    .apply(GlideRequestOptions.getUserThumbnailRequestOptions())
                    .transition(DrawableTransitionOptions
                            .withCrossFade(GlideRequestOptions.getDrawableCrossFadeFactory()))
                    .into(profilePicture);

            logInLogOut.setTitle(getString(R.string.sign_out));
            logInLogOut.setShowTopDivider(true);
        } else {
            profileContainer.setVisibility(View.GONE);
            logInLogOut.setTitle(getString(R.string.sign_in_tip));
            logInLogOut.setShowTopDivider(false);
        }
    }

    protected void onProfileClick() {
        // Reads the authenticated user's id without a check, so it relies on the profile card
        // being visible only while signed in.
        startHorizontalActivity(UserActivity.getIntentForUserActivity(this,
                userPreferencesManager.getAuthenticatedUser().id));
    }

    protected void onLoginLogoutClick() {
        // Signed in: ask for confirmation, and only the positive button goes on to delete the
        // subscription and sign out. Signed out: open the sign-in screen.
        if (userPreferencesManager.isAuthenticated()) {
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(R.string.sign_out)
                    .backgroundColor(ContextCompat.getColor(this,
                            ThemeManager.get(this).getBackgroundColor()))
                    .content(R.string.sign_out_confirmation)
                    .positiveText(R.string.sign_out)
                    .negativeColor(getResources().getColor(R.color.gray))
                    .negativeText(R.string.cancel)
                    .cancelable(true)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            dialog.dismiss();
                            deletePushNotificationsSubscriptionBeforeLogout();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
        } else {
            SignInActivity.startLoginActivity(this);
        }
    }

    private void deletePushNotificationsSubscriptionBeforeLogout() {
        // The progress dialog stays up until signOut hides it.
        showProgressDialog(getString(R.string.signing_out));
        PushNotificationsRepository.get().deletePushNotificationsSubscription(
                new PushNotificationsDataSource.DeletePushNotificationsSubscriptionCallback() {
                    @Override
                    public void onDeletePushNotificationsSubscriptionSuccess(PushNotificationsConfig pushNotificationsConfig) {
                        DBLog.d("PushNotifsSubscription", "SettingsActivity: Deleted subscription.");
                        signOut();
                    }

                    @Override
                    public void onDeletePushNotificationsSubscriptionError(ErrorWrapper errorWrapper,
                                                                           PushNotificationsConfig pushNotificationsConfig) {
                        // An error still leads to sign-out, so a failed server call never leaves
                        // the user stuck signed in.
                        signOut();
                    }
                });
    }

    private void signOut() {
        // Logged before removeAuthenticatedUser, because the event needs the user id that the next
        // step removes.
        AnalyticsWrapper.get().trackEvent("Signed Out", new AnalyticsProperties()
                .put("user_id", userPreferencesManager.getAuthenticatedUser().id));

        userPreferencesManager.removeAuthenticatedUser();
        // The subscription was deleted above, so the next sign-in subscribes this device again.
        userPreferencesManager.removeKey("KEY_PUSH_NOTIFICATIONS_SUBSCRIPTION_DONE");
        // Clears the cached shots, users, buckets, projects and comments, so the next session does
        // not show this account's data.
        ShotsRepository.get().clearShots();
        UsersRepository.get().clearUsers();
        BucketsRepository.get().clearBuckets();
        ProjectsRepository.get().clearProjects();
        CommentsRepository.get().clearComments();

        hideProgressDialog();

        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK starts MainActivity as the only activity in a new
        // task. This screen and everything under it are dropped, so Back cannot return to
        // signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    // endregion

    // region Theme
    protected void onToggleNightModeClick() {
        // Flips the cell first and then stores its new state, so the stored theme matches what the
        // toggle shows.
        nightMode.setChecked(!nightMode.isChecked());
        ThemeManager.get(this).setIsDarkTheme(nightMode.isChecked());
        setShouldRecreateAfter();

        // Restart the settings screen so the new theme is applied, keeping scroll position and result
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra(KEY_SETTINGS_SCROLL_Y, scrollView.getScrollY());
        intent.putExtra(KEY_SETTINGS_RESULT, result);
        // finish() runs the overridden version below, which sets the result and its slide
        // animation. The next line then replaces that animation with a fade.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        startActivity(intent);
    }
    // endregion

    // region Media
    protected void onToggleDataSaverClick() {
        // The new value is the opposite of the current check state. updateDataSaver then re-reads
        // the stored value, so the check and the subtitle follow what was actually saved.
        userPreferencesManager.setDataSaverModeEnabled(!dataSaver.isChecked());
        updateDataSaver();
    }

    private void updateDataSaver() {
        // The subtitle is chosen from the same stored flag as the check state, so the two always
        // match.
        dataSaver.setChecked(userPreferencesManager.isDataSaverModeEnabled());
        dataSaver.setSubtitle((userPreferencesManager.isDataSaverModeEnabled()) ?
                "Lower resolution images will be loaded in lists to reduce data usage" :
                "Images will be loaded at the best resolution available in lists");
    }

    protected void onToggleGifsAutoPlayClick() {
        // Turning autoplay off happens at once. Turning it on first shows a warning, and the
        // setting changes only if the user accepts it.
        if (userPreferencesManager.isGifsAutoPlayEnabled()) {
            toggleGifsAutoPlay(false);
        } else {
            showGifsAutoPlayWarning();
        }
    }

    private void showGifsAutoPlayWarning() {
        // With autoDismiss(false), the only path that closes the dialog and enables autoplay is
        // the positive handler. Cancelling leaves autoplay off.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("Warning")
                .backgroundColor(ContextCompat.getColor(this,
                        ThemeManager.get(this).getBackgroundColor()))
                .content("This feature is unstable and can cause your app to crash occasionally. " +
                        "If you experience lots of crashes, please turn off this option.\n\nPS: We are " +
                        "currently working on fixing this issue.")
                .positiveText("Got it")
                .autoDismiss(false)
                .cancelable(true)
                .onPositive((dialog1, which) -> {
                    dialog1.dismiss();
                    toggleGifsAutoPlay(true);
                })
                .build();

        dialog.show();
    }

    private void toggleGifsAutoPlay(boolean enabled) {
        // Marks the result as changed, because autoplay affects how the calling screens play their
        // lists.
        userPreferencesManager.setGifsAutoPlayEnabled(enabled);
        updateGifsAutoPlay();
        setShouldRecreateAfter();
    }

    private void updateGifsAutoPlay() {
        gifsAutoPlay.setChecked(userPreferencesManager.isGifsAutoPlayEnabled());
        gifsAutoPlay.setSubtitle((userPreferencesManager.isGifsAutoPlayEnabled()) ?
                "GIFs will automatically be played in lists" :
                "GIFs will only be played in details screens");
    }

    protected void onClearCacheClick() {
        // The progress dialog appears at once, and the task starts 500 ms later. The result flag
        // and the analytics event are set right away, before the cache has actually been cleared.
        showProgressDialog("Clearing cache...");

        // Start clearing the cache after a short delay
        new Handler().postDelayed(() -> new ClearCacheTask(this).execute(), 500);
        setShouldRecreateAfter();
        AnalyticsWrapper.get().trackEvent("Images Cache Cleared");
    }

    @Override
    public void onCacheCleared() {
        // In both callbacks the progress dialog is hidden before the snackbar shows the outcome.
        hideProgressDialog();
        SnackBarHelper.showSuccessSnackBar(container,
                getString(R.string.cache_successfully_cleared));
    }

    @Override
    public void onClearCacheError(ErrorWrapper errorWrapper) {
        hideProgressDialog();
        // The snackbar text comes from the ErrorWrapper that the task reported.
        SnackBarHelper.showErrorSnackBar(container, errorWrapper.getFormattedMessage());
    }
    // endregion

    // region Notifications
    private void updateNotificationsOptionsVisibility(boolean visible) {
        // Called from onResume with the signed-in state, so the notification entries appear only
        // while a user is signed in.
        if (visible) {
            settingsNotificationsLabel.setVisibility(View.VISIBLE);
            activityFeedNotificationsCellView.setVisibility(View.VISIBLE);
            pushNotificationsCellView.setVisibility(View.VISIBLE);
        } else {
            settingsNotificationsLabel.setVisibility(View.GONE);
            activityFeedNotificationsCellView.setVisibility(View.GONE);
            pushNotificationsCellView.setVisibility(View.GONE);
        }
    }

    protected void onActivityFeedNotificationsClick() {
        // Both notification entries open the same settings screen; only the request type passed in
        // differs.
        startHorizontalActivity(
                NotificationsSettingsActivity.getIntentForNotificationsSettings(this, GlobalVars.REQUEST_TYPE_NOTIFICATIONS_SETTINGS_ACTIVITY_FEED));
    }

    protected void onPushNotificationsClick() {
        startHorizontalActivity(
                NotificationsSettingsActivity.getIntentForNotificationsSettings(this, GlobalVars.REQUEST_TYPE_NOTIFICATIONS_SETTINGS_PUSH));
    }
    // endregion

    // region Open links in app
    protected void toggleOpenLinksInApp() {
        // Works like the data-saver toggle: store the inverse of the shown state, then redraw from
        // the stored value.
        userPreferencesManager.setOpenLinksInApp(!openLinksInApp.isChecked());
        updateOpenLinksInApp();
    }

    private void updateOpenLinksInApp() {
        openLinksInApp.setChecked(userPreferencesManager.openLinksInApp());
        openLinksInApp.setSubtitle((userPreferencesManager.openLinksInApp()) ?
                "Links will open in Dribbble" :
                "Links will send you to the browser");
    }
    // endregion

    // region Search History
    protected void onClearSearchHistoryClick() {
        // Runs synchronously on this thread, so the success snackbar is shown straight after it.
        SearchSuggestionsManager.get().clearSuggestions();
        SnackBarHelper.showSuccessSnackBar(container,
                getString(R.string.history_successfully_cleared));
        AnalyticsWrapper.get().trackEvent("Search History Cleared");
    }
    // endregion

    // region SuperUserMode
    private void showSuperUserModeDialog() {
        // Inflated with no parent, because the dialog becomes its container.
        View customView = LayoutInflater.from(this).inflate(
                R.layout.view_dialog_super_user_mode, null);
        final EditText password = (EditText) customView.findViewById(R.id.super_user_mode_password);
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("Enter password to turn on SuperUser mode:")
                .backgroundColor(ContextCompat.getColor(this,
                        ThemeManager.get(this).getBackgroundColor()))
                .customView(customView, false)
                .positiveText("Let's go!")
                .negativeColor(getResources().getColor(R.color.gray))
                .autoDismiss(false)
                .negativeText(R.string.cancel)
                .cancelable(true)
                .onPositive((dialog1, which) -> {
                    // An empty field fails at once; otherwise the text must equal PASSWORD
                    // exactly. A wrong entry leaves the dialog open, because of
                    // autoDismiss(false), and plays AnimUtils.nope on the field.
                    if ((!TextUtils.isEmpty(password.getText())) &&
                            password.getText().toString().equals(PASSWORD)) {
                        toggleSuperUserMode(true);
                        dialog1.dismiss();
                    } else {
                        AnimUtils.nope(password);
                    }
                })
                .onNegative((dialog12, which) -> dialog12.dismiss())
                .build();

        dialog.show();
        // Called after show() so the field is attached when it asks for the keyboard.
        KeyboardUtils.showKeyboard(this, password);
    }

    private void toggleSuperUserMode(boolean enable) {
        // Enabling only stores the flag and reveals the options. Disabling also turns full logs
        // off and switches to production through the subscription-deletion path, which ends in an
        // app restart.
        if (enable) {
            superUserPreferencesManager.setSuperUserModeEnabled(true);
            SnackBarHelper.showSuccessSnackBar(container,
                    "Yay! SuperUser mode is now enabled!" + " \uD83E\uDD29");
            updateSuperUserOptionsVisibility(true);
        } else {
            superUserPreferencesManager.setSuperUserModeEnabled(false);
            deletePushNotificationsSubscriptionBeforeEnvironmentUpdate(GlobalVars.ENVIRONMENT_PRODUCTION);
            toggleFullLogs(false);
            SnackBarHelper.showSuccessSnackBar(container,
                    "SuperUser mode is no longer enabled. Bye! \uD83D\uDC4B");
            updateSuperUserOptionsVisibility(false);
        }
    }

    private void updateSuperUserOptionsVisibility(boolean showSuperUserOptions) {
        superUserModeLabel.setVisibility(showSuperUserOptions ? View.VISIBLE : View.GONE);
        environmentCellView.setVisibility(showSuperUserOptions ? View.VISIBLE : View.GONE);
        fullLogs.setVisibility(showSuperUserOptions ? View.VISIBLE : View.GONE);
        // Handled separately, because the custom URL cell also depends on which environment is
        // selected.
        updateCustomRootUrlVisibility();
    }

    protected void onFullLogsClick() {
        // The new value is the inverse of what the cell currently shows.
        toggleFullLogs(!fullLogs.isChecked());
    }

    private void toggleFullLogs(boolean enable) {
        // Updates the cell, the stored flag and the result together, so all three stay in step.
        fullLogs.setChecked(enable);
        superUserPreferencesManager.setFullLogsEnabled(enable);
        setShouldRecreateAfter();
    }

    private void initEnvironmentsOptionsBottomSheet() {
        environmentsSheetBehavior = BottomSheetBehavior.from(environmentsBottomSheet);
        environmentsSheetBehavior.setBottomSheetCallback(
                new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // The overlay is made visible for every state except collapsed, including
                        // dragging and settling. Its alpha then follows onSlide, from 0 when
                        // collapsed to 1 when expanded.
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            overlay.setVisibility(View.GONE);
                        } else {
                            if (overlay.getVisibility() == View.GONE) {
                                overlay.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                        overlay.setAlpha(slideOffset);
                    }
                });
        // Starts collapsed with the overlay hidden, because no state change has fired yet to hide
        // it.
        environmentsSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        overlay.setVisibility(View.GONE);
    }

    protected void onEnvironmentClick() {
        toggleEnvironmentsBottomSheetVisibility(true);
    }

    protected void onOverlayClick() {
        toggleEnvironmentsBottomSheetVisibility(false);
    }

    public void toggleEnvironmentsBottomSheetVisibility(boolean show) {
        if (show) {
            // The checkmarks are refreshed before expanding, so they show the current environment
            // rather than the one from the last time the sheet was opened.
            updateEnvironmentSelection();
            environmentsSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            environmentsSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    protected void onProductionEnvironmentClick() {
        // Each environment option starts the subscription deletion, which later stores the
        // environment and restarts the app, and collapses the sheet right away.
        deletePushNotificationsSubscriptionBeforeEnvironmentUpdate(GlobalVars.ENVIRONMENT_PRODUCTION);
        toggleEnvironmentsBottomSheetVisibility(false);
    }

    protected void onStagingBravoEnvironmentClick() {
        deletePushNotificationsSubscriptionBeforeEnvironmentUpdate(GlobalVars.ENVIRONMENT_STAGING_BRAVO);
        toggleEnvironmentsBottomSheetVisibility(false);
    }

    protected void onStagingCharlieEnvironmentClick() {
        deletePushNotificationsSubscriptionBeforeEnvironmentUpdate(GlobalVars.ENVIRONMENT_STAGING_CHARLIE);
        toggleEnvironmentsBottomSheetVisibility(false);
    }

    protected void onStagingDeltaEnvironmentClick() {
        deletePushNotificationsSubscriptionBeforeEnvironmentUpdate(GlobalVars.ENVIRONMENT_STAGING_DELTA);
        toggleEnvironmentsBottomSheetVisibility(false);
    }

    protected void onStagingEchoEnvironmentClick() {
        deletePushNotificationsSubscriptionBeforeEnvironmentUpdate(GlobalVars.ENVIRONMENT_STAGING_ECHO);
        toggleEnvironmentsBottomSheetVisibility(false);
    }

    protected void onCustomEnvironmentClick() {
        deletePushNotificationsSubscriptionBeforeEnvironmentUpdate(GlobalVars.ENVIRONMENT_CUSTOM);
        toggleEnvironmentsBottomSheetVisibility(false);
    }

    private void deletePushNotificationsSubscriptionBeforeEnvironmentUpdate(int environmentId) {
        // The progress dialog stays up until the delayed restart in updateEnvironment hides it.
        showProgressDialog("Updating environment and restarting app...");
        PushNotificationsRepository.get().deletePushNotificationsSubscription(
                new PushNotificationsDataSource.DeletePushNotificationsSubscriptionCallback() {
                    @Override
                    public void onDeletePushNotificationsSubscriptionSuccess(PushNotificationsConfig pushNotificationsConfig) {
                        DBLog.d("PushNotifsSubscription", "Environment update: Deleted subscription.");
                        // Either outcome clears the subscription-done flag before switching, so
                        // the device subscribes again under the new environment. A failed deletion
                        // does not block the switch.
                        UserPreferencesManager.get().removeKey("KEY_PUSH_NOTIFICATIONS_SUBSCRIPTION_DONE");
                        updateEnvironment(environmentId);
                    }

                    @Override
                    public void onDeletePushNotificationsSubscriptionError(ErrorWrapper errorWrapper,
                                                                           PushNotificationsConfig pushNotificationsConfig) {
                        UserPreferencesManager.get().removeKey("KEY_PUSH_NOTIFICATIONS_SUBSCRIPTION_DONE");
                        updateEnvironment(environmentId);
                    }
                });
    }

    private void updateEnvironment(int environmentId) {
        // Restart the app in the new environment after a short delay
        new Handler().postDelayed(() -> {
            hideProgressDialog();
            restartApplication();
        }, 2000);

        superUserPreferencesManager.setEnvironment(environmentId);
        ShotsRepository.get().clearShots();
        UsersRepository.get().clearUsers();
        BucketsRepository.get().clearBuckets();
        ProjectsRepository.get().clearProjects();
        CommentsRepository.get().clearComments();
        updateEnvironmentSelection();
        environmentCellView.setValue(superUserPreferencesManager.getEnvironmentForDisplay());
        updateCustomRootUrlVisibility();
        setShouldRecreateAfter();
        // The status bar turns pink whenever the selected environment is not production.
        setPinkStatusBar(!superUserPreferencesManager.isProductionEnvironment());
    }

    private void updateEnvironmentSelection() {
        // For each cell: if the stored environment equals its constant, show the white check on a
        // pink circle; otherwise show a transparent icon on an outlined gray circle.
        envProductionCellView.setIcon((superUserPreferencesManager.getEnvironment() == GlobalVars.ENVIRONMENT_PRODUCTION) ?
                R.drawable.ic_check_white_16dp : R.color.transparent);
        envProductionCellView.setIconBackground((superUserPreferencesManager.getEnvironment() == GlobalVars.ENVIRONMENT_PRODUCTION) ?
                R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);

        stagingBravoCellView.setIcon((superUserPreferencesManager.getEnvironment() == GlobalVars.ENVIRONMENT_STAGING_BRAVO) ?
                R.drawable.ic_check_white_16dp : R.color.transparent);
        stagingBravoCellView.setIconBackground((superUserPreferencesManager.getEnvironment() == GlobalVars.ENVIRONMENT_STAGING_BRAVO) ?
                R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);

        stagingCharlieCellView.setIcon((superUserPreferencesManager.getEnvironment() == GlobalVars.ENVIRONMENT_STAGING_CHARLIE) ?
                R.drawable.ic_check_white_16dp : R.color.transparent);
        stagingCharlieCellView.setIconBackground((superUserPreferencesManager.getEnvironment() == GlobalVars.ENVIRONMENT_STAGING_CHARLIE) ?
                R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);

        stagingDeltaCellView.setIcon((superUserPreferencesManager.getEnvironment() == GlobalVars.ENVIRONMENT_STAGING_DELTA) ?
                R.drawable.ic_check_white_16dp : R.color.transparent);
        stagingDeltaCellView.setIconBackground((superUserPreferencesManager.getEnvironment() == GlobalVars.ENVIRONMENT_STAGING_DELTA) ?
                R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);

        stagingEchoCellView.setIcon((superUserPreferencesManager.getEnvironment() == GlobalVars.ENVIRONMENT_STAGING_ECHO) ?
                R.drawable.ic_check_white_16dp : R.color.transparent);
        stagingEchoCellView.setIconBackground((superUserPreferencesManager.getEnvironment() == GlobalVars.ENVIRONMENT_STAGING_ECHO) ?
                R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);

        envCustomCellView.setIcon((superUserPreferencesManager.getEnvironment() == GlobalVars.ENVIRONMENT_CUSTOM) ?
                R.drawable.ic_check_white_16dp : R.color.transparent);
        envCustomCellView.setIconBackground((superUserPreferencesManager.getEnvironment() == GlobalVars.ENVIRONMENT_CUSTOM) ?
                R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);
    }

    private void updateCustomRootUrlVisibility() {
        // Visible only when super-user mode is on and the custom environment is selected; either
        // one alone keeps it hidden.
        customRootUrlCellView.setVisibility(superUserPreferencesManager.isSuperUserModeEnabled() &&
                superUserPreferencesManager.isCustomEnvironment() ?
                View.VISIBLE : View.GONE);
    }

    protected void onCustomRootUrlClick() {
        View customView = LayoutInflater.from(this).inflate(
                R.layout.view_dialog_custom_root_url, null);
        final EditText customRootUrlEditText = (EditText) customView.findViewById(R.id.customRootUrlEditText);
        // Pre-filled with the stored URL, so the user can edit the current value.
        customRootUrlEditText.setText(superUserPreferencesManager.getCustomRootUrl());
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("Enter a custom root url:")
                .backgroundColor(ContextCompat.getColor(this,
                        ThemeManager.get(this).getBackgroundColor()))
                .customView(customView, false)
                .positiveText("Let's go!")
                .negativeColor(getResources().getColor(R.color.gray))
                .autoDismiss(false)
                .negativeText(R.string.cancel)
                .cancelable(true)
                .onPositive((dialog1, which) -> {
                    String customRootUrl = customRootUrlEditText.getText().toString();
                    // Accepted only if the text is not empty and HttpUrl.parse returns non-null,
                    // which OkHttp does only for http and https URLs it can parse. Anything else
                    // leaves the dialog open and plays AnimUtils.nope on the field.
                    if ((!TextUtils.isEmpty(customRootUrl)) &&
                            (HttpUrl.parse(customRootUrl) != null)) {
                        // Remove trailing slash if any
                        if (customRootUrl.endsWith("/")) {
                            // Removes exactly one trailing slash: "host/api/" becomes "host/api",
                            // and "host/api//" becomes "host/api/".
                            customRootUrl = customRootUrl.substring(0, customRootUrl.length() - 1);
                        }
                        superUserPreferencesManager.setCustomRootUrl(customRootUrl);
                        customRootUrlCellView.setValue(superUserPreferencesManager.getCustomRootUrl());
                        // Saving a URL also selects the custom environment, which goes through the
                        // subscription deletion and the app restart.
                        deletePushNotificationsSubscriptionBeforeEnvironmentUpdate(GlobalVars.ENVIRONMENT_CUSTOM);
                        dialog1.dismiss();
                    } else {
                        AnimUtils.nope(customRootUrlEditText);
                    }
                })
                .onNegative((dialog12, which) -> dialog12.dismiss())
                .build();

        dialog.show();
        KeyboardUtils.showKeyboard(this, customRootUrlEditText);
    }

    // endregion

    // region About
    protected void onOpenAboutScreenClick() {
        // Each entry in the About and Contact sections hands off to another screen or to an
        // IntentHelper method.
        AboutActivity.startAboutActivity(this);
    }

    protected void onShareAppClick() {
        IntentHelper.shareRipppleLink(this);
    }

    protected void onRateAppClick() {
        IntentHelper.openDribbbleInPlayStore(this, "Settings Link");
    }
    // endregion

    // region Contact / Report
    protected void reportBug() {
        IntentHelper.openBugReportIntent(this);
    }

    protected void contact() {
        IntentHelper.openContactIntent(this);
    }
    // endregion

    // region Helpers
    private void setShouldRecreateAfter() {
        // The only place that changes result after onCreate. The value reaches the caller through
        // finish().
        result = GlobalVars.RESULT_CODE_SETTINGS_CHANGED;
    }

    private void restartApplication() {
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same request code and
        // intent, so the newly built one is used.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 123456,
                new Intent(this, MainActivity.class),
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The alarm launches MainActivity 100 ms from now, and System.exit(0) ends the process
        // straight away. The app then starts fresh, with all in-memory singletons rebuilt under
        // the new settings.
        am.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
        System.exit(0);
    }

    @Override
    public void finish() {
        // Every way of closing this screen, including Back, reports result to the caller before
        // the slide-out animation runs.
        Intent returnIntent = new Intent();
        setResult(result, returnIntent);
        super.finish();
        overridePendingTransition(R.anim.screen_slide_in_from_left,
                R.anim.screen_slide_out_to_right);
    }
    // endregion
}
