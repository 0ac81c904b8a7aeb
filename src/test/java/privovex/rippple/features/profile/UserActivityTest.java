/*
 * Opens UserActivity for user and team ids under different signed-in users and reads the screen
 * back as visible text and shot titles. The first test checks a profile header, its shots and its
 * links. The second checks a team's member row and shots, and that the follow button is gone on
 * one's own profile. The third follows and unfollows, then checks the count on screen against the
 * server's answer. The static helpers open, idle, shotTitles and texts are also imported by
 * ProjectsFragmentTest, so changes to them affect both classes.
 */
package privovex.rippple.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.source.UsersDataSource;
import privovex.rippple.data.source.repositories.UsersRepository;
import privovex.rippple.features.shots.ShotsAdapter;

/** A user's or a team's profile, and following or unfollowing the user shown. */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    @Test
    public void showsAUsersHeaderLinksTeamsAndShots() {
        StandIn.signIn("ben@example.test", "ben-pass-2");
        UserActivity activity = open(1);
        View window = activity.getWindow().getDecorView();
        // One string of every shown TextView's text, each followed by a newline, searched for each
        // expected piece below.
        String texts = texts(window);
        for (String s : new String[]{"Ada Stone", "Harbor Town", "Posters and type.", "PRO", "Northwind Studio",
                "3 shots", "1 bucket", "1 project", "2 followers", "2 following", "Following"}) {
            // The whole collected text is part of the failure message, so a miss shows what was on
            // screen.
            assertTrue(s + " in\n" + texts, texts.contains(s));
        }
        // Titles in adapter order, so a change in sort order also fails here.
        assertEquals(List.of("Loading loop", "Harbor poster", "Studio mark"), shotTitles(window));

        // Her website opens in a custom tab (or a browser), her unset Facebook link is hidden.
        assertEquals(View.GONE, window.findViewById(R.id.userFacebook).getVisibility());
        window.findViewById(R.id.userWebsite).performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://ada.example.test", opened.getDataString());
    }

    @Test
    public void showsATeamsMembersAndShotsAndNoFollowButtonOnOnesOwnProfile() {
        StandIn.signIn("ada@example.test", "ada-pass-1");
        View team = open(39).getWindow().getDecorView();
        assertTrue(texts(team).contains("TEAM"));
        ViewGroup members = team.findViewById(R.id.teamsContainer);
        // Exactly two children, and the second must be an ImageView.
        assertEquals(2, members.getChildCount());
        assertTrue(members.getChildAt(1) instanceof ImageView);
        assertEquals(List.of("Studio mark"), shotTitles(team));
        TextView follow = team.findViewById(R.id.userFollowButton);
        // The button must be shown and read "Following", which it can only do after the follow
        // state has loaded.
        StandIn.idleUntil(() -> follow.isShown() && "Following".contentEquals(follow.getText()));

        // Signed in as the owner of id 1, so this profile is one's own and hides the button.
        View self = open(1).getWindow().getDecorView();
        assertEquals(View.GONE, self.findViewById(R.id.userFollowButton).getVisibility());
    }

    @Test
    public void followsAndUnfollowsAUser() {
        StandIn.signIn("cleo@example.test", "cleo-pass-3");
        View window = open(2).getWindow().getDecorView();
        TextView follow = window.findViewById(R.id.userFollowButton);
        StandIn.idleUntil(() -> follow.isShown() && "Follow".contentEquals(follow.getText()));

        follow.performClick();
        // The label flips at once on click, before the server answers; the wait then checks the
        // count and the server's state.
        assertEquals("Following", follow.getText().toString());
        StandIn.idleUntil(() -> texts(window).contains("2 followers"));
        assertTrue(followedOnServer(2));

        follow.performClick();
        assertEquals("Follow", follow.getText().toString());
        // The newline that texts appends keeps this from matching "1 followers", which contains "1
        // follower".
        StandIn.idleUntil(() -> texts(window).contains("1 follower\n"));
        assertFalse(followedOnServer(2));
    }

    /**
     * Builds and sets up the activity, waits for the name to be shown, and advances the clock one
     * second, which covers the 200 plus 250 ms noted below. It then waits for shot titles, so a
     * profile with no shots never satisfies that last wait.
     */
    public static UserActivity open(int id) {
        UserActivity activity = Robolectric.buildActivity(UserActivity.class,
                UserActivity.getIntentForUserActivity(RuntimeEnvironment.getApplication(), id)).setup().get();
        View window = activity.getWindow().getDecorView();
        StandIn.idleUntil(() -> window.findViewById(R.id.userName).isShown());
        // the shots list is added 200 ms after the user has loaded, and asks for its shots 250 ms later
        idle(Duration.ofSeconds(1));
        StandIn.idleUntil(() -> !shotTitles(window).isEmpty());
        return activity;
    }

    private static boolean followedOnServer(int id) {
        // A one-element array lets the anonymous callback store the answer; null means no answer
        // yet.
        Boolean[] followed = {null};
        UsersRepository.get().isUserFollowed(id, new UsersDataSource.IsFollowedCallback() {
            @Override
            public void onIsFollowedSuccess(boolean f) {
                followed[0] = f;
            }

            @Override
            public void onIsFollowedError(ErrorWrapper error) {
                throw new AssertionError(error.getMessage());
            }
        });
        StandIn.idleUntil(() -> followed[0] != null);
        // Unboxed on return, which is only reached once the wait has seen a non-null value.
        return followed[0];
    }

    public static void idle(Duration duration) {
        // Advances the main looper's clock by the duration, running the tasks that fall due within
        // it.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    public static List<String> shotTitles(View window) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = window.findViewById(R.id.shots_recyclerview);
        // Returns an empty list while the RecyclerView is not yet in the view tree, which is what
        // open waits past.
        if (list != null) for (Shot shot : ((ShotsAdapter) list.getAdapter()).getItems()) titles.add(shot.title);
        return titles;
    }

    /**
     * Walks the tree depth first and keeps only TextViews that are shown, so hidden views and GONE
     * parents add nothing.
     */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
