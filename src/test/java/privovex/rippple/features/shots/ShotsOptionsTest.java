/*
 * Tests drive the Popular tab's header buttons, which open BottomSheetOptionsActivity for a
 * result. choose taps a button and checks the requested activity, then pauses MainActivity and
 * builds the sheet by hand from the captured intent. It taps an option, waits for the sheet to
 * finish and hands its result code and intent back to MainActivity before resuming it, so the
 * result arrives in the order a device would give. The tests then wait for the list to reload and
 * check the row layout, the stored preference, the filter labels and the empty state.
 */
package privovex.rippple.features.shots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.features.details.BottomSheetOptionsActivity;
import privovex.rippple.features.home.HomeFragment;
import privovex.rippple.managers.UserPreferencesManager;

/** The feed's display and filter sheets (BottomSheetOptionsActivity): the feed reloads with the choice. */
@RunWith(RobolectricTestRunner.class)
public class ShotsOptionsTest {

    @Test
    public void aNewDisplayTypeReloadsTheFeedInItsLayout() {
        StandIn.pointApp();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View page = popularPage(main);
        // Waiting for a titled row shows the feed is drawn in its first layout before the change.
        StandIn.idleUntil(() -> ShotsFragmentTest.row(list(page), "Harbor poster") != null);

        choose(main, list(page).findViewById(R.id.shotsDisplayTypeButton), R.id.smallWithoutInfosCellView);
        // Five titles and more than one child mean the reloaded feed is laid out again.
        StandIn.idleUntil(() -> ShotsFragmentTest.titles(list(page)).size() == 5 && list(page).getChildCount() > 1);
        assertEquals(1011, UserPreferencesManager.get().getDisplayType());
        // The option buttons sit inside the list itself, so the shot row is read from child 1
        // rather than child 0.
        RecyclerView.ViewHolder row = list(page).getChildViewHolder(list(page).getChildAt(1));
        assertTrue(row instanceof ShotsAdapter.ShotViewHolder);
        // The small cell without infos has no title view, so shotTitle stays null.
        assertNull(((ShotsAdapter.ShotViewHolder) row).shotTitle);
    }

    @Test
    public void timeframeAndListFiltersReloadTheFeedAndAnEmptyOneShowsTheEmptyState() {
        StandIn.pointApp();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View page = popularPage(main);
        StandIn.idleUntil(() -> ShotsFragmentTest.titles(list(page)).size() == 5);

        choose(main, list(page).findViewById(R.id.shotsTimeframeFiltersButton), R.id.timeframeWeek);
        // The week filter cuts the feed from five shots to four.
        StandIn.idleUntil(() -> ShotsFragmentTest.titles(list(page)).size() == 4);
        assertEquals(Arrays.asList("Harbor poster", "Harbor poster rebound", "Night ride", "Loading loop"),
                ShotsFragmentTest.titles(list(page)));
        assertEquals("This past week", text(list(page).findViewById(R.id.shotsTimeframeFiltersButton)));

        choose(main, list(page).findViewById(R.id.shotsListFiltersButton), R.id.listTeam);
        // The empty state is looked up on the page, not the list, and it only counts once the view
        // exists at all.
        StandIn.idleUntil(() -> page.findViewById(R.id.emptyStateView) != null);
        assertTrue(ShotsFragmentTest.titles(list(page)).isEmpty());
        // The button label follows the choice even when the list is empty.
        assertEquals("Team shots", text(list(page).findViewById(R.id.shotsListFiltersButton)));
    }

    /** Taps a header button, picks an option in the sheet it opens, and hands the sheet's result back. */
    private static void choose(ActivityController<MainActivity> main, View button, int optionId) {
        button.performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(BottomSheetOptionsActivity.class.getName(), started.intent.getComponent().getClassName());
        // Main is paused while the sheet covers it and resumed only after the result is delivered.
        main.pause();
        BottomSheetOptionsActivity sheet = Robolectric.buildActivity(BottomSheetOptionsActivity.class, started.intent).setup().get();
        // Idling lets the sheet's own setup run before an option is tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sheet.findViewById(optionId).performClick();
        // Each poll advances the looper 100 ms, so a finish posted with a delay is still reached.
        StandIn.idleUntil(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return sheet.isFinishing();
        });
        Intent result = Shadows.shadowOf(sheet).getResultIntent();
        // The result goes back with the original request intent so MainActivity can match it to
        // its request.
        Shadows.shadowOf(main.get()).receiveResult(started.intent, Shadows.shadowOf(sheet).getResultCode(), result);
        main.resume();
    }

    private static View popularPage(ActivityController<MainActivity> main) {
        HomeFragment home = (HomeFragment) main.get().getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // getView() is non-null only once the Popular tab's fragment has created its view.
        return home.getChildFragmentManager().findFragmentByTag(HomeFragment.TAG_POPULAR).getView();
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.shots_recyclerview);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
