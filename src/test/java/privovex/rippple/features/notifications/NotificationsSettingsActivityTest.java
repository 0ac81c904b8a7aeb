/*
 * Drives the notification settings screens through Robolectric against StandIn. The first test
 * registers a token, signs in, opens push settings from Settings, and toggles filters. It expects
 * the stored subscription body to follow each change and to be removed when push is switched off.
 * The second test expects a refused change to be reverted on the checkbox. The third expects the
 * interstitial screen to start each settings screen with its own request type. The tests share the
 * token constant and the cell helper, and tearDown runs after each test so pending main-thread
 * work cannot carry over.
 */
package privovex.rippple.features.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.features.notifications.fragments.InterstitialNotificationsSettingsFragment;
import privovex.rippple.features.notifications.fragments.PushNotificationsSettingsFragment;
import privovex.rippple.features.settings.SettingsActivity;
import privovex.rippple.util.widget.cellviews.ToggleCellView;

/** Push settings reached from Settings: the filters and "players only" are PUT, turning push off DELETEs. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsSettingsActivityTest {

    /**
     * The same string is registered with the service and looked up through StandIn.subscription,
     * so the waits on the subscription can only end if both match.
     */
    private static final String TOKEN = "device-token-settings";

    /** ButterKnife's click debouncing is re-armed by a posted task: run it before the next test. */
    @After
    public void tearDown() {
        StandIn.idleUntil(() -> true);
    }

    @Test
    public void pushSettingsPutTheFiltersAndDeleteTheSubscription() {
        // The token reaches the service before sign-in, and the wait below ends only once a
        // subscription exists for it, so the settings screen opens with push already on.
        Robolectric.buildService(PushNotificationsService.class).create().get().onNewToken(TOKEN);
        StandIn.signIn("ada@example.test", "ada-pass-1");
        StandIn.idleUntil(() -> StandIn.subscription(TOKEN) != null);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Under Robolectric the click only records the started intent; that intent is then used to
        // build the push settings screen by hand.
        settings.findViewById(R.id.pushNotificationsCellView).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        NotificationsSettingsActivity screen = Robolectric.buildActivity(NotificationsSettingsActivity.class, next).setup().get();
        Fragment push = screen.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        assertEquals("Push notifications", screen.toolbar.getTitle().toString());
        assertTrue(push instanceof PushNotificationsSettingsFragment);
        // The toggle starts checked because the subscription was created before the screen opened.
        assertTrue(cell(push, R.id.pushNotificationsToggle).isChecked());

        // Each click is followed by a wait on the stored body, so the next click cannot overlap
        // the previous save: buckets adds "bucketing", likes removes "like", and players-only sets
        // it to true.
        cell(push, R.id.filterBuckets).performClick();
        StandIn.idleUntil(() -> StandIn.subscription(TOKEN).contains("\"bucketing\""));
        cell(push, R.id.filterLikes).performClick();
        StandIn.idleUntil(() -> !StandIn.subscription(TOKEN).contains("\"like\""));
        // Clicked as a plain View rather than through cell, so this view is never cast to
        // ToggleCellView.
        push.getView().findViewById(R.id.filterPlayersOnly).performClick();
        StandIn.idleUntil(() -> StandIn.subscription(TOKEN).contains("\"players_only\":true"));
        assertTrue(cell(push, R.id.filterBuckets).isChecked());
        assertFalse(cell(push, R.id.filterLikes).isChecked());

        cell(push, R.id.pushNotificationsToggle).performClick();
        // Switching push off must both remove the subscription and disable the filter cells before
        // the toggle is checked.
        StandIn.idleUntil(() -> StandIn.subscription(TOKEN) == null && !cell(push, R.id.filterBuckets).isEnabled());
        assertFalse(cell(push, R.id.pushNotificationsToggle).isChecked());
    }

    @Test
    public void aRefusedChangeIsUndoneOnScreen() {
        Robolectric.buildService(PushNotificationsService.class).create().get().onNewToken(TOKEN);
        StandIn.pointApp();
        // Built straight from an intent with requestType 35, which yields the push fragment;
        // unlike the first test, nobody is signed in.
        NotificationsSettingsActivity screen = Robolectric.buildActivity(NotificationsSettingsActivity.class,
                new Intent().putExtra("requestType", 35)).setup().get();
        Fragment push = screen.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        assertTrue(push instanceof PushNotificationsSettingsFragment);
        boolean before = cell(push, R.id.filterComments).isChecked();

        // Signed out, the stand-in refuses the PUT (401).
        cell(push, R.id.filterComments).performClick();
        // The checkbox flips at once on click, before any answer, and the wait then expects it
        // back at its starting value.
        assertEquals(!before, cell(push, R.id.filterComments).isChecked());
        StandIn.idleUntil(() -> cell(push, R.id.filterComments).isChecked() == before);
        // The refused change left no subscription stored for the token.
        assertNull(StandIn.subscription(TOKEN));
    }

    @Test
    public void theInterstitialOpensActivityFeedAndPushSettings() {
        StandIn.signIn("ada@example.test", "ada-pass-1");
        // requestType 37 selects the interstitial fragment.
        NotificationsSettingsActivity screen = Robolectric.buildActivity(NotificationsSettingsActivity.class,
                new Intent().putExtra("requestType", 37)).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.frameContainer)
                instanceof InterstitialNotificationsSettingsFragment);

        screen.findViewById(R.id.activityFeedNotificationsCellView).performClick();
        assertEquals(34, shadowOf(screen).getNextStartedActivity().getIntExtra("requestType", 0));
        // Lets the posted task that re-arms click debouncing run; without it the second click
        // would be dropped.
        StandIn.idleUntil(() -> true);
        screen.findViewById(R.id.pushNotificationsCellView).performClick();
        assertEquals(35, shadowOf(screen).getNextStartedActivity().getIntExtra("requestType", 0));
    }

    /**
     * The generic findViewById result is cast to ToggleCellView here, so passing the id of another
     * view type fails with ClassCastException, and a fragment without a view fails with
     * NullPointerException.
     */
    private static ToggleCellView cell(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }
}
