/*
 * Signs a user in with a push token registered, then signs out the way a user would. The path runs
 * from MainActivity's more entry and the settings cell to the log-out row and its confirmation.
 * The tests check that the access token and push config are cleared, the flags of the restart
 * intent, the signed-out start screen, and that a later sign-in re-enables notifications. Every
 * click in signOutFromSettings idles the main looper, so work each click posts has run before the
 * next step.
 */
package privovex.rippple.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.data.source.repositories.PushNotificationsRepository;
import privovex.rippple.features.notifications.PushNotificationsService;
import privovex.rippple.managers.UserPreferencesManager;

/** Sign-out from Settings, reached from the start screen's More tab. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    /**
     * The order matters. The token is delivered before sign-in, and the assertion waits until
     * sign-in finished. Each test therefore starts with notifications enabled, which makes their
     * later disabling a real change.
     */
    @Before
    public void setUp() {
        // The device's push token, as Firebase hands it to the app.
        Robolectric.buildService(PushNotificationsService.class).get().onNewToken("device-token-t5");
        StandIn.signIn("ada@example.test", "ada-pass-1");
        StandIn.idleUntil(UserPreferencesManager.get()::isAuthenticated);
        assertTrue(PushNotificationsRepository.get().getPushNotificationsConfig().notificationsEnabled);
    }

    @Test
    public void signOutDeletesThePushSubscriptionAndRestartsSignedOut() {
        Intent restart = signOutFromSettings();
        assertFalse(UserPreferencesManager.get().isAuthenticated());
        // Sign-out also clears the stored access token, not just the authenticated flag.
        assertNull(UserPreferencesManager.get().getAccessToken());
        assertFalse(PushNotificationsRepository.get().getPushNotificationsConfig().notificationsEnabled);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Equality, not a mask test: the restart intent carries exactly these two flags and no
        // others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        // Building MainActivity from the restart intent shows the screen a signed-out user lands
        // on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        View window = main.getWindow().getDecorView();
        StandIn.idleUntil(() -> texts(window).contains("Popular"));
        // texts() here skips views that are not shown, so a hidden "Following" label cannot make
        // this check fail.
        assertFalse(texts(window).contains("Following"));
    }

    @Test
    public void signingInAgainSubscribesThePushNotificationsAgain() {
        signOutFromSettings();
        // A different user signs in after the sign-out, so the re-subscription is not tied to the
        // first account.
        StandIn.signIn("ben@example.test", "ben-pass-2");
        StandIn.idleUntil(UserPreferencesManager.get()::isAuthenticated);
        assertTrue(PushNotificationsRepository.get().getPushNotificationsConfig().notificationsEnabled);
    }

    /**
     * Settings is opened from the intent MainActivity started for result, as the real navigation
     * does. The method returns the next intent Settings started once the user is signed out.
     */
    private Intent signOutFromSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.moreEntry));
        click(main.findViewById(R.id.settingsCV));
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        click(settings.findViewById(R.id.logInLogOut));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        click(dialog.getActionButton(DialogAction.POSITIVE));
        StandIn.idleUntil(() -> !UserPreferencesManager.get().isAuthenticated());
        return shadowOf(settings).getNextStartedActivity();
    }

    /**
     * Idling after the click runs any work the click handler posted before the caller continues.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
