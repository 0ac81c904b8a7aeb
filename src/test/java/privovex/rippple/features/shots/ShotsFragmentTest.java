/*
 * Robolectric tests start MainActivity, find one Home tab's shot list by its fragment tag and
 * drive it: scrolling to load a second page, pulling to refresh, and tapping like icons in rows.
 * titles reads every item the adapter holds, while row looks only at rows currently laid out on
 * screen. likedByMe asks the server for the signed-in user's likes, and upload posts a new shot
 * straight to StandIn with the stored access token, so both need an earlier StandIn.signIn. The
 * @Before step clears the shot repository so each test's feeds come from the server.
 */
package privovex.rippple.features.shots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.ShotsRequestConfig;
import privovex.rippple.data.source.ShotsDataSource;
import privovex.rippple.data.source.remote.ShotsRemoteDataSource;
import privovex.rippple.data.source.repositories.ShotsRepository;
import privovex.rippple.features.home.HomeFragment;
import privovex.rippple.features.signin.ui.SignInActivity;
import privovex.rippple.managers.UserPreferencesManager;

/** A feed page: paging on scroll, pull to refresh, and liking a shot from the feed. */
@RunWith(RobolectricTestRunner.class)
public class ShotsFragmentTest {

    @Before
    public void forgetCachedFeeds() {
        // The repository is reached through get() and may still hold feeds from an earlier test;
        // clearing it makes each feed load anew.
        ShotsRepository.get().clearShots();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        StandIn.signIn("ben@example.test", "ben-pass-2");
        // Uploads come before pointApp because upload sends the access token that signIn stored.
        for (int i = 1; i <= 33; i++) upload("Sketch " + i);
        StandIn.pointApp();
        RecyclerView list = feed(HomeFragment.TAG_RECENT);
        // 33 uploads overflow the 32-item first page, so at least one upload and every older shot,
        // Palette study among them, can only come from page two.
        StandIn.idleUntil(() -> titles(list).size() == 32);
        assertTrue(titles(list).contains("Sketch 33"));
        assertFalse(titles(list).contains("Palette study"));

        // Each poll scrolls another 3000 px, so the list keeps moving toward its end until a
        // second page adds items.
        StandIn.idleUntil(() -> {
            list.scrollBy(0, 3000);
            return titles(list).size() > 32;
        });
        // After page two arrives, the oldest shot, Palette study, sits at the very end.
        assertEquals("Palette study", titles(list).get(titles(list).size() - 1));
    }

    @Test
    public void pullingDownReloadsTheFeed() throws Exception {
        StandIn.signIn("ben@example.test", "ben-pass-2");
        RecyclerView list = feed(HomeFragment.TAG_RECENT);
        // The first load must finish before uploading, so the new shot is missing from the shown
        // list until a refresh.
        StandIn.idleUntil(() -> !titles(list).isEmpty());
        upload("Fresh sketch");
        assertFalse(titles(list).contains("Fresh sketch"));

        // The cast relies on the SwipeRefreshLayout being the list's direct parent.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        pullDown(swipe);
        // The drag alone puts the layout into its refreshing state.
        assertTrue(swipe.isRefreshing());
        // The spinner calls its listener when its settle animation ends in a drawn frame, which this
        // host does not draw; the listener it was given is the feed's own.
        ((ShotsFragment) ((MainActivity) list.getContext()).getSupportFragmentManager().findFragmentByTag("HomeFragment")
                .getChildFragmentManager().findFragmentByTag(HomeFragment.TAG_RECENT)).onRefresh();
        // After the reload, the newest shot, Fresh sketch, must head the feed.
        StandIn.idleUntil(() -> !titles(list).isEmpty() && titles(list).get(0).equals("Fresh sketch"));
    }

    @Test
    public void likingSignedOutAsksToSignIn() {
        StandIn.pointApp();
        RecyclerView list = feed(HomeFragment.TAG_POPULAR);
        // row only finds laid-out children, so this waits for both the load and the layout.
        StandIn.idleUntil(() -> row(list, "Harbor poster") != null);
        // pointApp alone leaves no user, so the like tap must go to sign-in.
        row(list, "Harbor poster").likesCountView.findViewById(R.id.countIconImageView).performClick();
        assertEquals(SignInActivity.class.getName(), Shadows.shadowOf((MainActivity) list.getContext())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void likingSignedInStoresTheLikeAndLikingAgainTakesItBack() {
        StandIn.signIn("ada@example.test", "ada-pass-1");
        RecyclerView list = feed(HomeFragment.TAG_POPULAR);
        StandIn.idleUntil(() -> row(list, "Harbor poster") != null);
        ShotsAdapter.ShotViewHolder row = row(list, "Harbor poster");
        row.likesCountView.findViewById(R.id.countIconImageView).performClick();
        // The server is checked before the view, then a second of idling lets the row redraw
        // before its state is read.
        StandIn.idleUntil(() -> likedByMe().contains("Harbor poster"));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(row.likesCountView.isHighlighted());
        assertEquals("3", ((android.widget.TextView) row.likesCountView.findViewById(R.id.highlightCountTextView)).getText().toString());

        // Tapping the same icon again takes the like back on the server and clears the highlight.
        row.likesCountView.findViewById(R.id.countIconImageView).performClick();
        StandIn.idleUntil(() -> !likedByMe().contains("Harbor poster"));
        assertFalse(row.likesCountView.isHighlighted());
    }

    /** Signed in, tapping one shot and at once another opens the second and likes neither. */
    @Test
    @Config(qualifiers = "w400dp-h2400dp")
    public void tappingTwoShotsQuicklyOpensTheSecondAndLikesNeither() {
        StandIn.signIn("ada@example.test", "ada-pass-1");
        RecyclerView list = feed(HomeFragment.TAG_POPULAR);
        StandIn.idleUntil(() -> row(list, "Harbor poster") != null && row(list, "Studio mark") != null);
        // Both taps hit the row containers, not the like icons, and go out before the looper runs.
        row(list, "Harbor poster").container.performClick();
        row(list, "Studio mark").container.performClick();
        // Idling a second runs whatever the two taps posted.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = Shadows.shadowOf((MainActivity) list.getContext()).getNextStartedActivity();
        // The started intent carries shotId 105, which the test name ties to the second shot
        // tapped.
        assertEquals(105, next.getIntExtra("shotId", -1));
        assertFalse(likedByMe().contains("Harbor poster"));
        assertFalse(likedByMe().contains("Studio mark"));
    }

    /** The signed-in user's likes as the server now has them, read through the app's remote data source. */
    private static List<String> likedByMe() {
        final List<String> titles = new ArrayList<>();
        final boolean[] done = {false};
        // Only page 1 of the user's likes is read, so a like beyond the first page would not be
        // seen.
        ShotsRemoteDataSource.get().getMoreShots(new ShotsRequestConfig().withUserLikesFilter(
                UserPreferencesManager.get().getAuthenticatedUser()), 1, new ShotsDataSource.GetShotsCallback() {
            @Override
            public void onGetShotsSuccess(List<Shot> shots, ShotsRequestConfig config) {
                for (Shot shot : shots) titles.add(shot.title);
                done[0] = true;
            }

            @Override
            public void onGetShotsError(ErrorWrapper error) {
                throw new AssertionError(error.getMessage());
            }
        });
        // done is set only in onGetShotsSuccess; the error path throws instead.
        StandIn.idleUntil(() -> done[0]);
        return titles;
    }

    /** Starts the app and gives the list of the Home tab with the given tag. */
    static RecyclerView feed(String tag) {
        // setup() runs the create, start and resume steps, and each call builds a new
        // MainActivity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // The tab fragment must already have its view, or getView() gives null here.
        return home.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.shots_recyclerview);
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Adapter items include shots scrolled off screen, unlike row().
        for (Shot shot : ((ShotsAdapter) list.getAdapter()).getItems()) titles.add(shot.title);
        return titles;
    }

    /** The row on screen that shows the shot with this title. */
    static ShotsAdapter.ShotViewHolder row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // shotTitle is checked for null because compact cells have no title view, as
            // ShotsOptionsTest shows for the small cell without infos.
            if (holder instanceof ShotsAdapter.ShotViewHolder && ((ShotsAdapter.ShotViewHolder) holder).shotTitle != null
                    && title.contentEquals(((ShotsAdapter.ShotViewHolder) holder).shotTitle.getText())) {
                return (ShotsAdapter.ShotViewHolder) holder;
            }
        }
        // null means no on-screen row shows that title yet.
        return null;
    }

    /** A finger pulls the list down by 400 dp and lets go. */
    private static void pullDown(SwipeRefreshLayout layout) {
        float x = layout.getWidth() / 2f;
        // The finger starts mid-width, a quarter of the way down.
        float y = layout.getHeight() / 4f;
        // Ten moves of 60 dp each carry the finger 600 dp below its start; at density 2 that is
        // 1200 px.
        float step = layout.getResources().getDisplayMetrics().density * 60;
        // All events share one down time; moves are 10 ms apart and the release comes at 120 ms.
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
        // A second of idling lets the layout settle after the release.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Posts a small PNG as a new shot of the signed-in user, straight to the stand-in. */
    private static void upload(String title) throws Exception {
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAEElEQVR4nGNwaDgARww4OQBZNhIB0175YwAAAABJRU5ErkJggg==");
        // The access token rides as a query parameter, and the path is under the StandIn root.
        HttpURLConnection c = (HttpURLConnection) new URL(StandIn.root() + "/i1/shots?access_token="
                + UserPreferencesManager.get().getAccessToken()).openConnection();
        c.setDoOutput(true);
        // The boundary named here must match the delimiters written below; the final one ends with
        // two extra dashes.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
        // Closing the stream in try-with-resources finishes the body before the response code is
        // read.
        try (DataOutputStream out = new DataOutputStream(c.getOutputStream())) {
            out.write(("--b0undary\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\n" + title
                    + "\r\n--b0undary\r\nContent-Disposition: form-data; name=\"image\"; filename=\"s.png\"\r\n"
                    + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(png);
            out.write("\r\n--b0undary--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // Only 202 passes; any other status fails the test.
        assertEquals(202, c.getResponseCode());
        c.disconnect();
    }
}
