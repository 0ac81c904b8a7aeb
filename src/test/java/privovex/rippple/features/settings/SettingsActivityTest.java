/*
 * Robolectric tests drive SettingsActivity through its switches, rows, menu and dialogs, then
 * check the preference managers, the intents the screen starts and the texts in its window. Each
 * test builds a fresh activity with settings(). Most tests first call StandIn.pointApp(); the
 * signed-in test signs in instead. Clicks that follow one another are separated by
 * StandIn.idleUntil calls so that click debouncing is re-armed. Dialogs are taken from
 * ShadowDialog.getLatestDialog and confirmed with their positive button. texts() flattens a view
 * tree so snackbar messages can be waited for.
 */
package privovex.rippple.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.features.notifications.NotificationsSettingsActivity;
import privovex.rippple.features.notifications.PushNotificationsService;
import privovex.rippple.features.profile.UserActivity;
import privovex.rippple.features.search.SearchSuggestionsManager;
import privovex.rippple.features.signin.ui.SignInActivity;
import privovex.rippple.managers.SuperUserPreferencesManager;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.managers.UserPreferencesManager;

/** Settings: the display toggles, the caches, the account rows and super-user mode. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** ButterKnife's click debouncing is re-armed by a posted task: run it before the next test. */
    @After
    public void tearDown() {
        StandIn.idleUntil(() -> true);
    }

    @Test
    public void nightModeRestartsTheScreenInTheDarkTheme() {
        StandIn.pointApp();
        // The theme is forced to light first, so the click must switch it to dark whatever an
        // earlier test left stored.
        ThemeManager.get(RuntimeEnvironment.getApplication()).setIsDarkTheme(false);
        SettingsActivity settings = settings();
        settings.nightMode.performClick();
        assertTrue(ThemeManager.get(settings).isDarkTheme());
        assertTrue(settings.isFinishing());
        // The screen restarts itself: it is finishing, and the next intent it started targets
        // SettingsActivity again.
        Intent again = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), again.getComponent().getClassName());
        // The result code 15 is the value this test expects the screen to leave for its caller.
        assertEquals(15, shadowOf(settings).getResultCode());
        // A new instance built from the restart intent must read the stored dark theme and show
        // the switch checked.
        assertTrue(Robolectric.buildActivity(SettingsActivity.class, again).setup().get().nightMode.isChecked());
    }

    @Test
    public void dataSaverGifsAndLinksAreStored() {
        StandIn.pointApp();
        UserPreferencesManager prefs = UserPreferencesManager.get();
        // Autoplay starts off, so the click below takes the confirmation path rather than turning
        // it off.
        prefs.setGifsAutoPlayEnabled(false);
        SettingsActivity settings = settings();
        // Data saver and in-app links are read before the clicks because their starting values are
        // whatever is stored. The assertions only require each click to flip its value.
        boolean saver = prefs.isDataSaverModeEnabled();
        boolean links = prefs.openLinksInApp();

        settings.dataSaver.performClick();
        // Lets the debounce reset run; without it the next click could be dropped.
        StandIn.idleUntil(() -> true);
        settings.openLinksInApp.performClick();
        StandIn.idleUntil(() -> true);
        assertEquals(!saver, prefs.isDataSaverModeEnabled());
        assertEquals(!saver, settings.dataSaver.isChecked());
        assertEquals(!links, prefs.openLinksInApp());

        // Autoplay asks first: only "Got it" turns it on.
        settings.gifsAutoPlay.performClick();
        // The first click only opens the confirmation dialog, so the preference is still false
        // here.
        assertFalse(prefs.isGifsAutoPlayEnabled());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(prefs.isGifsAutoPlayEnabled());
        assertTrue(settings.gifsAutoPlay.isChecked());
    }

    @Test
    public void clearCacheAndSearchHistory() throws IOException {
        StandIn.pointApp();
        SettingsActivity settings = settings();
        // A one-byte file in the cache directory gives the clear action something whose deletion
        // can be observed.
        File cached = new File(settings.getCacheDir(), "old-image.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(1);
        }
        // Adds a suggestion so that clearing the history has something to remove.
        SearchSuggestionsManager.get().addOrMoveSuggestionAtFirstPosition("poster");

        settings.findViewById(R.id.clearCacheCellView).performClick();
        // Advances the main looper clock by 500 ms so delayed work posted by the click gets to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StandIn.idleUntil(() -> texts(settings.container).contains("Cache cleared"));
        assertFalse(cached.exists());

        settings.findViewById(R.id.clearSearchHistoryCellView).performClick();
        // The history is checked straight after the click, with no waiting.
        assertTrue(SearchSuggestionsManager.get().getSuggestions().isEmpty());
        // One snackbar at a time: this one shows once the first has gone.
        StandIn.idleUntil(() -> {
            // Each poll advances the clock by another 500 ms, so the first snackbar can time out
            // and the second can appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return texts(settings.container).contains("Search history cleared");
        });
    }

    @Test
    public void signedOutTheScreenOffersSignInOnly() {
        StandIn.pointApp();
        SettingsActivity settings = settings();
        // Signed out, the profile and push notification rows are hidden.
        assertEquals(View.GONE, settings.profileContainer.getVisibility());
        assertEquals(View.GONE, settings.pushNotificationsCellView.getVisibility());
        settings.logInLogOut.performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInTheProfileAndNotificationRowsShowAndSignOutEndsTheSubscription() {
        // The push token reaches the service before sign-in, and the next wait requires a
        // subscription for that token to exist. The sign-out at the end must then remove it.
        Robolectric.buildService(PushNotificationsService.class).create().get().onNewToken("device-token-signout");
        StandIn.signIn("ada@example.test", "ada-pass-1");
        StandIn.idleUntil(() -> StandIn.subscription("device-token-signout") != null);
        SettingsActivity settings = settings();
        assertEquals("Ada Stone", settings.profileName.getText().toString());
        assertEquals("@ada", settings.profileInfo.getText().toString());

        settings.profileContainer.performClick();
        // Tapping the profile starts an activity whose id extra is 1.
        assertEquals(1, shadowOf(settings).getNextStartedActivity().getIntExtra("id", 0));
        StandIn.idleUntil(() -> true);
        settings.activityFeedNotificationsCellView.performClick();
        Intent feedSettings = shadowOf(settings).getNextStartedActivity();
        assertEquals(NotificationsSettingsActivity.class.getName(), feedSettings.getComponent().getClassName());
        // The notification row opens NotificationsSettingsActivity with the requestType extra 34.
        assertEquals(34, feedSettings.getIntExtra("requestType", 0));
        StandIn.idleUntil(() -> true);

        settings.logInLogOut.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        StandIn.idleUntil(() -> !UserPreferencesManager.get().isAuthenticated());
        assertNull(StandIn.subscription("device-token-signout"));
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home intent must carry FLAG_ACTIVITY_CLEAR_TASK, so no earlier screen stays under
        // it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void superUserModeOpensTheEnvironmentsAndRefusesAnInvalidRootUrl() {
        StandIn.pointApp();
        SuperUserPreferencesManager superUser = SuperUserPreferencesManager.get();
        // Forces super-user mode off so the hidden environment row and the password dialog can be
        // checked from a known state.
        superUser.setSuperUserModeEnabled(false);
        SettingsActivity settings = settings();
        assertEquals(View.GONE, settings.environmentCellView.getVisibility());

        shadowOf(settings).clickMenuItem(R.id.action_super_user_mode);
        MaterialDialog password = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) password.getCustomView().findViewById(R.id.super_user_mode_password)).setText("wrong");
        password.getActionButton(DialogAction.POSITIVE).performClick();
        // A wrong password keeps the dialog open and leaves the mode off.
        assertTrue(password.isShowing());
        assertFalse(superUser.isSuperUserModeEnabled());
        StandIn.idleUntil(() -> true);
        ((EditText) password.getCustomView().findViewById(R.id.super_user_mode_password)).setText("<SUPER_USER_PASSWORD>");
        password.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(superUser.isSuperUserModeEnabled());
        assertEquals(View.VISIBLE, settings.environmentCellView.getVisibility());
        assertEquals(View.VISIBLE, settings.customRootUrlCellView.getVisibility());
        StandIn.idleUntil(() -> true);

        settings.environmentCellView.performClick();
        // One second of looper time lets the bottom sheet settle into its expanded state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(settings.environmentsBottomSheet).getState());
        assertEquals(View.VISIBLE, settings.overlay.getVisibility());
        // Tapping the overlay collapses the sheet and hides the overlay again.
        settings.overlay.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(settings.environmentsBottomSheet).getState());
        assertEquals(View.GONE, settings.overlay.getVisibility());

        settings.customRootUrlCellView.performClick();
        MaterialDialog rootUrl = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText url = rootUrl.getCustomView().findViewById(R.id.customRootUrlEditText);
        url.setText("not a url");
        rootUrl.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(rootUrl.isShowing());
        // Invalid input keeps the dialog open, and the stored root URL stays equal to
        // StandIn.root().
        assertEquals(StandIn.root(), superUser.getCustomRootUrl());

        url.setText("http://127.0.0.1:9/");
        rootUrl.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(rootUrl.isShowing());
        assertEquals("http://127.0.0.1:9", superUser.getCustomRootUrl());
        StandIn.idleUntil(() -> true);
        // The app restarts two seconds later (the clock is not run on here: it would end this process).
        assertEquals(GlobalVars.ENVIRONMENT_CUSTOM, superUser.getEnvironment());
    }

    /**
     * setup() runs create, start and resume and makes the activity visible, so its views are laid
     * out before any click.
     */
    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Walks the tree depth first and appends each TextView's text and a newline. An EditText
     * counts, and so do hidden views. Example: a group holding TextViews "A" and "B" gives
     * "A\nB\n".
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
