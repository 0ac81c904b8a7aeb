/*
 * Follows the activity feed filters from the main screen through the interstitial settings screen
 * to the filters screen and back. The interstitial is opened with request type 37, and its
 * activity feed cell must start a screen with 34. That screen loads its toggles, turns likes off
 * and players-only on, and sets result code 15. The test passes that code back through the
 * interstitial, then opens the Activity tab and checks which entry ids it lists and in what order.
 */
package privovex.rippple.features.notifications.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.data.models.activity.ActivityEntry;
import privovex.rippple.features.activity.ActivityFeedAdapter;
import privovex.rippple.features.notifications.NotificationsSettingsActivity;
import privovex.rippple.util.widget.cellviews.ToggleCellView;

/** Activity filters: the settings screens read activity/config, save a change, and the Activity tab follows. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedSettingsFragmentTest {

    @Test
    public void filtersAreReadSavedAndTheFeedFollows() {
        StandIn.signIn("ada@example.test", "ada-pass-1");
        // Controllers are kept so the interstitial can be paused and resumed around the filters
        // screen.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // As the Activity tab's settings item does (see the report: that item does not show here).
        ActivityController<NotificationsSettingsActivity> interstitialController = Robolectric.buildActivity(
                NotificationsSettingsActivity.class, NotificationsSettingsActivity.getIntentForNotificationsSettings(main, 37)).setup();
        NotificationsSettingsActivity interstitial = interstitialController.get();
        interstitial.findViewById(R.id.activityFeedNotificationsCellView).performClick();
        Intent filtersIntent = shadowOf(interstitial).getNextStartedActivity();
        assertEquals(34, filtersIntent.getIntExtra("requestType", -1));
        // Paused so the result arrives while it is not in the foreground, as when the filters
        // screen covers it on a device.
        interstitialController.pause();

        NotificationsSettingsActivity filters = Robolectric.buildActivity(NotificationsSettingsActivity.class, filtersIntent).setup().get();
        ToggleCellView likes = filters.findViewById(R.id.filterLikes);
        // The cells stay disabled until the filters are read, so the wait on isEnabled marks the
        // end of the load; likes and other start checked.
        StandIn.idleUntil(likes::isEnabled);
        assertTrue(likes.isChecked());
        assertTrue(((ToggleCellView) filters.findViewById(R.id.filterOther)).isChecked());

        likes.performClick();
        // The wait on result code 15 after the likes click keeps the players-only click from
        // overlapping the first save.
        StandIn.idleUntil(() -> shadowOf(filters).getResultCode() == 15);
        filters.findViewById(R.id.filterPlayersOnly).performClick();
        View progress = filters.findViewById(R.id.progressBar);
        // The progress bar leaves the visible state once the players-only save ends; likes must
        // still be off after it.
        StandIn.idleUntil(() -> progress.getVisibility() != View.VISIBLE);
        assertFalse(likes.isChecked());

        // "Settings changed" goes back through the interstitial screen to its caller.
        shadowOf(interstitial).receiveResult(filtersIntent, shadowOf(filters).getResultCode(), null);
        interstitialController.resume();
        // The interstitial sets as its own result the same code 15 it received.
        assertEquals(15, shadowOf(interstitial).getResultCode());

        // The Activity tab now gets no likes and nothing by cleo, a prospect, as only players are shown.
        main.findViewById(R.id.activityEntry).performClick();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> !ids(list).isEmpty());
        // Ids in adapter order; any change in the filters or the sort changes this list.
        assertEquals(List.of(1007, 1003, 1004, 1005, 1008, 1009), ids(list));
    }

    /**
     * Reads the adapter's items rather than the rows on screen, so entries not laid out still
     * count, in adapter order.
     */
    private static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (ActivityEntry e : ((ActivityFeedAdapter) list.getAdapter()).getItems()) ids.add(e.id);
        return ids;
    }

}
