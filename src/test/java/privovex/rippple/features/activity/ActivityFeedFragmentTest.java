/*
 * Drives MainActivity's Activity tab under Robolectric, with accounts signed in through StandIn.
 * The tests check that each feed entry shows a readable title and opens the right screen, that
 * opening the tab turns the unread badge off, and that a refresh broadcast brings the badge back
 * for a newer like. They also check that the signed-out tab shows a sign-in prompt. Each test
 * keeps its activity controller in a shared field so that tearDown can stop it, and the feed is
 * read straight from the ActivityFeedAdapter's items.
 */
package privovex.rippple.features.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.activity.ActivityEntry;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.source.ShotsDataSource;
import privovex.rippple.data.source.repositories.ShotsRepository;
import privovex.rippple.features.details.DetailsActivity;
import privovex.rippple.features.notifications.NotificationsSettingsActivity;
import privovex.rippple.features.profile.UserActivity;
import privovex.rippple.features.shot.ShotActivity;
import privovex.rippple.features.signin.ui.SignInActivity;
import privovex.rippple.managers.UserPreferencesManager;

/** The Activity tab: every event type, where each entry leads, marking the feed viewed, the signed-out state. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedFragmentTest {

    /**
     * Set by start and read by tearDown; it stays null in any test that never calls start.
     */
    private ActivityController<MainActivity> controller;

    @Test
    public void everyEventTypeIsShownAndOpensItsUserShotOrBucket() {
        signIn("ada@example.test", "ada-pass-1");
        MainActivity main = start();
        main.findViewById(R.id.activityEntry).performClick();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The feed loads asynchronously, so the test waits for at least nine entries, ids 1001 to
        // 1009, before any row is looked up.
        StandIn.idleUntil(() -> entries(list).size() >= 9);

        // entry id -> what a tap on the row opens
        Object[][] expected = {
                {1001, UserActivity.class, "id", 3},
                {1002, UserActivity.class, "id", 2},
                {1003, ShotActivity.class, "KEY_COMMENT_ID", 503},
                {1004, DetailsActivity.class, "bucket", 302},
                {1005, ShotActivity.class, "KEY_COMMENT_ID", 501},
                {1006, ShotActivity.class, "KEY_COMMENT_ID", 504},
                {1007, ShotActivity.class, "shotId", 101},
                {1008, UserActivity.class, "id", 3},
        };
        // Each row is checked in three ways: the title must differ from the raw "eventType
        // subjectType secondarySubjectType" string, the subtitle must be non-empty, and a tap must
        // start the expected class with the expected int extra. For example, entry 1003 must open
        // ShotActivity with KEY_COMMENT_ID 503, and the default of -1 makes a missing extra fail.
        for (Object[] e : expected) {
            ActivityFeedAdapter.ActivityEntryHolder row = row(list, (Integer) e[0]);
            String title = row.title.getText().toString();
            // getAdapterPosition maps the holder back to the entry it is bound to, so the
            // raw-types string is built from that same entry.
            ActivityEntry entry = entries(list).get(row.getAdapterPosition());
            assertNotEquals("known event shown as raw types", entry.eventType + " " + entry.subjectType + " " + entry.secondarySubjectType, title);
            assertFalse(row.subtitle.getText().toString().isEmpty());
            row.container.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent that its own click started.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals("entry " + e[0], ((Class<?>) e[1]).getName(), opened.getComponent().getClassName());
            assertEquals("entry " + e[0], e[3], opened.getIntExtra((String) e[2], -1));
        }
        // Entry 1009 is checked on its own because it opens a web page rather than an app screen,
        // and its title must contain the count 2.
        ActivityFeedAdapter.ActivityEntryHolder invitations = row(list, 1009);
        assertTrue(invitations.title.getText().toString().contains("2"));
        invitations.container.performClick();
        assertEquals("https://dribbble.com/designers/prospects", shadowOf(main).getNextStartedActivity().getDataString());
        // Entry 1003 is a comment event, so its row also shows the comment body.
        assertTrue(row(list, 1003).commentBody.getText().toString().contains("Great ride."));
        // A row tapped while the list is refreshed, before it is laid out again, opens nothing.
        ActivityFeedAdapter.ActivityEntryHolder refreshing = row(list, 1001);
        // After notifyDataSetChanged, a holder has no known adapter position until the next
        // layout, so the click has no entry to open. The assertNull also relies on every earlier
        // intent having already been taken from the queue.
        list.getAdapter().notifyDataSetChanged();
        refreshing.container.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // The toolbar's settings item opens the activity filters; their result 15 reloads the feed.
        assertTrue(toolbarMenu(main).findItem(R.id.action_activity_settings).isVisible());
        // The item is run as if it were picked from the menu, and the start is read as a
        // for-result start so that its extras can be checked.
        toolbarMenu(main).performIdentifierAction(R.id.action_activity_settings, 0);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NotificationsSettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(37, started.intent.getIntExtra("requestType", -1));
        // Result code 15 is delivered back with a null data intent, and the feed must be emptied
        // at once, both in the adapter's items and in its item count.
        shadowOf(main).receiveResult(started.intent, 15, null);
        assertTrue(entries(list).isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        // The reload is awaited after a pause and resume of the activity, waiting for the same
        // nine entries.
        controller.pause().resume();
        StandIn.idleUntil(() -> entries(list).size() >= 9);
    }

    @Test
    public void openingTheTabMarksTheFeedViewedAndTheIndicatorFollows() {
        signIn("ada@example.test", "ada-pass-1");
        // Keeps the viewed-at time from before the tab opens, so the test can detect that opening
        // the tab stored a new one.
        String viewedBefore = UserPreferencesManager.get().getAuthenticatedUser().incomingActivityViewedAt;
        MainActivity main = start();
        main.findViewById(R.id.activityEntry).performClick();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> entries(list).size() >= 9);
        // Once incomingActivityViewedAt differs from the old value, the tab counts as viewed and
        // the badge must be off.
        StandIn.idleUntil(() -> !UserPreferencesManager.get().getAuthenticatedUser().incomingActivityViewedAt.equals(viewedBefore));
        assertFalse(isBadgeShown(main, R.id.activityEntry));

        // Back on Home, ben likes one of ada's shots and a push asks the feed to refresh: the dot comes on.
        main.findViewById(R.id.homeEntry).performClick();
        // The wait comes before the like so that the new entry's time falls strictly after the
        // viewed time just stored.
        sleepPastTheSecond();
        // likeAsBen signs in as ben, so ada is signed in again afterwards. signIn also waits until
        // the stored user really is ada.
        likeAsBen(102);
        signIn("ada@example.test", "ada-pass-1");
        // the stand-in kept the time PUT activity stored
        assertNotEquals(viewedBefore, UserPreferencesManager.get().getAuthenticatedUser().incomingActivityViewedAt);
        // The refresh is requested by a local broadcast with this action; the badge must then come
        // on because the newest entry, ben's like, is unread.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("privovex.rippple.INTENT_ACTION_REFRESH_ACTIVITY_FEED"));
        StandIn.idleUntil(() -> isBadgeShown(main, R.id.activityEntry));
        ActivityEntry newest = entries(list).get(0);
        assertEquals("Like", newest.subjectType);
        assertTrue(newest.isUnread());

        // Opening the tab again marks the feed viewed once more, which turns the badge off.
        main.findViewById(R.id.activityEntry).performClick();
        StandIn.idleUntil(() -> !isBadgeShown(main, R.id.activityEntry));
    }

    @Test
    public void signedOutShowsTheSignInEmptyState() {
        // No account is signed in here, so the tab must show its signed-out state.
        StandIn.pointApp();
        MainActivity main = start();
        main.findViewById(R.id.activityEntry).performClick();
        View window = main.getWindow().getDecorView();
        StandIn.idleUntil(() -> find(window, "Your notifications will appear here.") != null);
        // findItem returns null only when the item is absent from the menu, so this checks that
        // the item is missing, not merely hidden.
        assertNull(toolbarMenu(main).findItem(R.id.action_activity_settings));
        find(window, "Sign in").performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** MainActivity, stopped after the test so that its tab fragments leave the push broadcasts to the next test's. */
    private MainActivity start() {
        // setup runs create, start, postCreate, resume and visible in that order, and the
        // controller is kept for tearDown.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        // Runs pause, stop and destroy in lifecycle order. A test that failed before calling start
        // leaves controller null and is skipped here.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Ben opens the shot and likes it. */
    private static void likeAsBen(int shotId) {
        signIn("ben@example.test", "ben-pass-2");
        // A one-element array gives the anonymous callbacks a flag that the enclosing method can
        // wait on. It is reset between the fetch and the like.
        boolean[] done = {false};
        // The shot is fetched before it is liked. Any error fails the test through the
        // AssertionError thrown in the callback.
        ShotsRepository.get().getShot(shotId, new ShotsDataSource.GetShotCallback() {
            @Override
            public void onGetShotError(ErrorWrapper error) {
                throw new AssertionError(error.getMessage());
            }

            @Override
            public void onGetShotSuccess(Shot shot) {
                done[0] = true;
            }

            // Refreshes are ignored; only the first success sets the flag.
            @Override
            public void onShotRefreshed(Shot shot) {
            }
        });
        StandIn.idleUntil(() -> done[0]);
        done[0] = false;
        ShotsRepository.get().likeShot(shotId, new ShotsDataSource.LikeShotCallback() {
            @Override
            public void onShotLikeSuccess(int id) {
                done[0] = true;
            }

            @Override
            public void onShotLikeError(int id, ErrorWrapper error) {
                throw new AssertionError(error.getMessage());
            }
        });
        StandIn.idleUntil(() -> done[0]);
    }

    /** The stand-in keeps times to the second; a new entry must come after the stored viewed time. */
    private static void sleepPastTheSecond() {
        try {
            // Sleeping 1100 ms guarantees that the whole-second time moves on. A viewed time of
            // 12.999 s is stored as 12, and 1.1 s later it is 14.099, stored as 14; starting at
            // 12.0 gives 13.1, stored as 13, which is still later than 12.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean isBadgeShown(MainActivity main, int entry) {
        // The cast only holds if the id belongs to a bottom bar entry.
        return ((privovex.rippple.util.widget.BottomNavBarItemView) main.findViewById(entry)).isBadgeVisible();
    }

    private static Menu toolbarMenu(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    private static List<ActivityEntry> entries(RecyclerView list) {
        // Copies the adapter's items, so later feed changes do not alter a list that a test is
        // iterating over or waiting on.
        return new ArrayList<>(((ActivityFeedAdapter) list.getAdapter()).getItems());
    }

    private static ActivityFeedAdapter.ActivityEntryHolder row(RecyclerView list, int entryId) {
        List<ActivityEntry> entries = entries(list);
        int position = -1;
        // The scan has no break, so if an id were listed twice the last position would win; -1
        // means the entry is not listed.
        for (int i = 0; i < entries.size(); i++) if (entries.get(i).id == entryId) position = i;
        assertTrue("entry " + entryId + " listed", position >= 0);
        // The row may be off screen. Scrolling to it, idling with an always-true condition, and
        // then measuring and laying out the list at its current size makes RecyclerView bind a
        // holder for that position.
        list.scrollToPosition(position);
        StandIn.idleUntil(() -> true);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return (ActivityFeedAdapter.ActivityEntryHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static View find(View view, String text) {
        // A match must be a shown TextView whose text equals the string exactly, so hidden copies
        // of the same text are skipped.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        // Searches depth-first through the children in order. The first match wins, and null means
        // no view matched.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** StandIn.signIn, then waits for the account itself: a second sign-in in one JVM can report success first. */
    private static void signIn(String login, String password) {
        StandIn.signIn(login, password);
        StandIn.idleUntil(() -> UserPreferencesManager.get().getAuthenticatedUser() != null
                && login.startsWith(UserPreferencesManager.get().getAuthenticatedUser().username + "@"));
    }
}
