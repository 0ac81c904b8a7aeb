/*
 * Checks which feed tabs Home shows and which shots each tab loads, reading the titles straight
 * from each tab page's ShotsAdapter. Each test first points the app or signs in with StandIn, then
 * builds MainActivity. home() finds the Home fragment by its tag, and loadedTitles() waits on a
 * page until its list is not empty. The unreachable-server test aims the REST clients at a port
 * that was just freed, then points the app back and retries from the error view.
 */
package privovex.rippple.features.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.data.api.RestClientProvider;
import privovex.rippple.data.models.Shot;
import privovex.rippple.features.details.BottomSheetOptionsActivity;
import privovex.rippple.features.shots.ShotsAdapter;
import privovex.rippple.managers.SuperUserPreferencesManager;

/** Browsing Home: the feeds a user sees signed out and signed in, and a feed that cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void signedOutShowsPopularAndRecentEachInItsOwnOrder() {
        // The app is pointed at the service with no sign-in, which is the signed-out case.
        StandIn.pointApp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(activity);
        // The titles are read from the TabLayout in order, so the list also checks their order.
        assertEquals(Arrays.asList("Popular", "Recent"), tabTitles(home));
        // Popular: most liked first (then newest), the low-profile shot left out; Recent: newest first.
        assertEquals(Arrays.asList("Harbor poster", "Harbor poster rebound", "Night ride", "Loading loop", "Studio mark"),
                loadedTitles(home, HomeFragment.TAG_POPULAR));
        // Recent holds six shots, one more than Popular: the shot that Popular leaves out comes
        // last here.
        assertEquals(Arrays.asList("Harbor poster rebound", "Night ride", "Loading loop", "Harbor poster", "Studio mark", "Palette study"),
                loadedTitles(home, HomeFragment.TAG_RECENT));
        // The upload item is hidden when no one is signed in.
        assertFalse(toolbarMenu(activity).findItem(R.id.action_upload).isVisible());
    }

    @Test
    public void signedInAddsTheFollowingFeedFirst() {
        // The sign-in comes before the activity is built, so Home creates its tabs for an account.
        StandIn.signIn("cleo@example.test", "cleo-pass-3");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(activity);
        // Following is added in front, and the signed-out tabs keep their order after it.
        assertEquals(Arrays.asList("Following", "Popular", "Recent"), tabTitles(home));
        // Cleo follows Ada and the northwind team: their shots, none of Ben's own.
        assertEquals(Arrays.asList("Loading loop", "Harbor poster", "Studio mark"), loadedTitles(home, HomeFragment.TAG_FOLLOWING));
        // Cleo cannot post shots
        assertFalse(toolbarMenu(activity).findItem(R.id.action_upload).isVisible());
    }

    @Test
    public void theUploadItemShowsToAUserWhoCanPostAndOpensTheUploadOptions() {
        StandIn.signIn("ada@example.test", "ada-pass-1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu is read only after the Popular page has loaded, so Home has settled by then.
        loadedTitles(home(activity), HomeFragment.TAG_POPULAR);
        assertTrue(toolbarMenu(activity).findItem(R.id.action_upload).isVisible());
        // performIdentifierAction runs the item's handler as a tap would; the upload options are
        // started for a result.
        toolbarMenu(activity).performIdentifierAction(R.id.action_upload, 0);
        assertEquals(BottomSheetOptionsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // On the Activity tab, with Home hidden, only that tab's item is left.
        activity.findViewById(R.id.activityEntry).performClick();
        // Lets the tab switch run; the toolbar menu is then rebuilt for the Activity tab.
        shadowOf(Looper.getMainLooper()).idle();
        // The upload item is gone from the menu, not just hidden: findItem returns null.
        assertNull(toolbarMenu(activity).findItem(R.id.action_upload));
        assertTrue(toolbarMenu(activity).findItem(R.id.action_activity_settings).isVisible());
    }

    @Test
    public void anUnreachableServerShowsTheNetworkErrorAndRetryLoadsTheFeed() throws Exception {
        StandIn.pointApp();
        // Binding port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there, so connections are refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        SuperUserPreferencesManager settings = SuperUserPreferencesManager.get();
        settings.setCustomRootUrl("http://127.0.0.1:" + closedPort);
        // The custom root URL takes effect only once the clients are built again from the
        // settings.
        RestClientProvider.initClients(settings);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = home(activity).getChildFragmentManager().findFragmentByTag(HomeFragment.TAG_POPULAR).getView();
        // The error view appears on the page only after the failed request, so the test waits for
        // it.
        StandIn.idleUntil(() -> page.findViewById(R.id.networkErrorView) != null);
        View error = page.findViewById(R.id.networkErrorView);
        assertTrue(error.isShown());
        // contains() matches whether the two lines come from one text view or from two, since
        // texts() ends each text with a newline.
        assertTrue(texts(error).contains("Please check your internet connection!\nTap anywhere to retry."));

        // Points the app back at the working service before the retry.
        StandIn.pointApp();
        error.performClick();
        // Success means the error view is removed and the five signed-out Popular shots have
        // loaded.
        StandIn.idleUntil(() -> page.findViewById(R.id.networkErrorView) == null
                && shots(page).size() == 5);
    }

    static HomeFragment home(MainActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
    }

    static Menu toolbarMenu(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    static List<String> tabTitles(HomeFragment home) {
        TabLayout tabs = home.getView().findViewById(R.id.home_tabs);
        List<String> titles = new ArrayList<>();
        // String.valueOf turns a null tab text into "null" instead of throwing.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    /** Waits for the page of the given tab to load and gives the titles of its shots, in order. */
    static List<String> loadedTitles(HomeFragment home, String tag) {
        View page = home.getChildFragmentManager().findFragmentByTag(tag).getView();
        // A feed that stays empty never meets this wait.
        StandIn.idleUntil(() -> !shots(page).isEmpty());
        List<String> titles = new ArrayList<>();
        for (Shot shot : shots(page)) titles.add(shot.title);
        return titles;
    }

    static List<Shot> shots(View page) {
        // The items come from the ShotsAdapter behind the page's list, not from what is on screen,
        // so rows that are not yet bound count too.
        return ((ShotsAdapter) ((RecyclerView) page.findViewById(R.id.shots_recyclerview)).getAdapter()).getItems();
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only shown text views count, and each adds a trailing newline; view groups are then
        // walked depth first, children in order.
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.append(texts(group.getChildAt(i)));
        }
        return out.toString();
    }
}
