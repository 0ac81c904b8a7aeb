/*
 * Opens profiles while signed in as ben and checks the bottom sheet lists they lead to. For each
 * sheet it checks the toolbar title, that an expected user is listed, and the id extra of the
 * profile that a tapped row opens. sheet and clickRow are public static so that BucketsTest reuses
 * them. sheet builds the started BottomSheetDetailsActivity from the intent a click queued, and
 * clickRow finds a row by its text among the laid-out children.
 */
package privovex.rippple.features.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static privovex.rippple.features.profile.UserActivityTest.idle;
import static privovex.rippple.features.profile.UserActivityTest.open;
import static privovex.rippple.features.profile.UserActivityTest.texts;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.features.profile.UserActivity;

/** The user lists a profile opens in the bottom sheet: followers, following, team members and a user's teams. */
@RunWith(RobolectricTestRunner.class)
public class BottomSheetDetailsActivityTest {

    @Test
    public void listsFollowersAndFollowingAndOpensTheirProfiles() {
        StandIn.signIn("ben@example.test", "ben-pass-2");
        UserActivity ada = open(1);

        BottomSheetDetailsActivity followers = sheet(ada, R.id.userFollowersCount, "Cleo Park");
        assertEquals("Ada Stone's followers", title(followers));
        assertTrue(texts(followers.getWindow().getDecorView()).contains("Ben Ortiz"));
        // clickRow returns the started intent, whose id extra is the id of the user the row opens;
        // 0 is the default when the extra is absent.
        assertEquals(3, clickRow(followers, R.id.recyclerView, "Cleo Park").getIntExtra("id", 0));

        BottomSheetDetailsActivity following = sheet(ada, R.id.userFollowingsCount, "Northwind Studio");
        assertEquals("Followed by Ada Stone", title(following));
        assertTrue(texts(following.getWindow().getDecorView()).contains("Ben Ortiz"));
        // A team, Northwind Studio with id 39, appears among the users Ada follows.
        assertEquals(39, clickRow(following, R.id.recyclerView, "Northwind Studio").getIntExtra("id", 0));
    }

    @Test
    public void listsATeamsMembersAndAUsersTeams() {
        StandIn.signIn("ben@example.test", "ben-pass-2");
        // The same teamsContainer view opens a team's members on a team's profile and a user's
        // teams on a user's profile.
        BottomSheetDetailsActivity members = sheet(open(39), R.id.teamsContainer, "Ada Stone");
        assertEquals("Members of Northwind Studio", title(members));
        assertEquals(2, clickRow(members, R.id.recyclerView, "Ben Ortiz").getIntExtra("id", 0));

        BottomSheetDetailsActivity teams = sheet(open(1), R.id.teamsContainer, "Northwind Studio");
        assertEquals("Ada Stone's teams", title(teams));
        assertEquals(39, clickRow(teams, R.id.recyclerView, "Northwind Studio").getIntExtra("id", 0));
    }

    /** Clicks a view of the screen, starts the bottom sheet it asked for and waits for the sheet to show the text. */
    public static BottomSheetDetailsActivity sheet(Activity from, int viewId, String shown) {
        return sheet(from, from.findViewById(viewId), shown);
    }

    /** Clicks the view and starts the bottom sheet it asked for. */
    public static BottomSheetDetailsActivity sheet(Activity from, View clicked, String shown) {
        clicked.performClick();
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // Fails at once if the click started anything other than BottomSheetDetailsActivity.
        assertEquals(BottomSheetDetailsActivity.class.getName(), intent.getComponent().getClassName());
        BottomSheetDetailsActivity sheet = Robolectric.buildActivity(BottomSheetDetailsActivity.class, intent).setup().get();
        View window = sheet.getWindow().getDecorView();
        // the sheet slides in 200 ms after the screen starts
        idle(Duration.ofMillis(300));
        // After the fixed idle, the test still waits for the expected text, because the list loads
        // on its own.
        StandIn.idleUntil(() -> texts(window).contains(shown));
        return sheet;
    }

    /** Clicks the row of the list that shows the text and returns the intent the row started. */
    public static Intent clickRow(Activity screen, int listId, String text) {
        RecyclerView list = screen.findViewById(listId);
        // Only children currently laid out are searched. The first row whose texts contain the
        // string is clicked, and on failure the message lists all of the list's texts.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                row.performClick();
                return Shadows.shadowOf(screen).getNextStartedActivity();
            }
        }
        throw new AssertionError(text + " not in\n" + texts(list));
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.toolbarTitle)).getText().toString();
    }
}
