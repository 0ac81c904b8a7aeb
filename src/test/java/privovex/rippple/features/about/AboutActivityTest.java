/*
 * Runs AboutActivity under Robolectric. One test clicks each link row and checks the intent that
 * was started: either a view intent for a URL or an explicit screen. The other clicks the ball to
 * open the hidden game, then plays it with the frames and touch helpers. frames steps the looper
 * clock and draws the window; touch sends synthetic MotionEvents at the ball. The best score is
 * stored through UserPreferencesManager, so the test resets it first and reads it back through a
 * second activity.
 */
package privovex.rippple.features.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.features.about.changelog.ChangelogActivity;
import privovex.rippple.features.about.licenses.LicensesActivity;
import privovex.rippple.features.profile.UserActivity;
import privovex.rippple.managers.UserPreferencesManager;

/** About: its links, and the game hidden behind the ball (a point per throw that lands, the best score kept). */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /** ButterKnife's click debouncing is re-armed by a posted task: run it before the next test. */
    @After
    public void tearDown() {
        // A condition that is always true returns after a single idle of the main looper, which is
        // enough to run the posted task.
        StandIn.idleUntil(() -> true);
    }

    @Test
    public void eachLinkOpensItsPageOrScreen() {
        StandIn.pointApp();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Each row pairs a view id with either the exact URL expected in a view intent or the
        // activity class the click must start.
        Object[][] links = {
                {R.id.about_beta, "https://play.google.com/apps/testing/com.example.rippple"},
                {R.id.about_shop, "https://shop.dribbble.com/"},
                {R.id.about_stories, "https://dribbble.com/stories/"},
                {R.id.about_twitter, "https://twitter.com/Dribbble"},
                {R.id.about_instagram, "https://www.instagram.com/dribbble/"},
                {R.id.about_facebook, "https://www.facebook.com/dribbble/"},
                {R.id.about_team_profile, UserActivity.class},
                {R.id.about_release_note, ChangelogActivity.class},
                {R.id.about_licenses, LicensesActivity.class}};
        for (Object[] link : links) {
            about.findViewById((Integer) link[0]).performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only what its own
            // click started; if a click starts nothing, the next line fails on null.
            Intent opened = shadowOf(about).getNextStartedActivity();
            if (link[1] instanceof String) {
                assertEquals(Intent.ACTION_VIEW, opened.getAction());
                assertEquals(link[1], opened.getDataString());
            } else {
                assertEquals(((Class<?>) link[1]).getName(), opened.getComponent().getClassName());
                // The team profile row must also carry 39 in the id extra; 0 is what a missing
                // extra reads as.
                if (link[1] == UserActivity.class) assertEquals(39, opened.getIntExtra("id", 0));
            }
            // Runs posted tasks between clicks, so the click debouncing re-arms and the next row's
            // click is not dropped.
            StandIn.idleUntil(() -> true);
        }
    }

    @Test
    public void theBallStartsTheGameAThrowThatLandsScoresAndTheBestIsKept() {
        StandIn.pointApp();
        // Resets the stored best, so the "Previous best: 1" checks reflect only this test.
        UserPreferencesManager.get().setAboutGameBestScore(0);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.dribbbleBall.performClick();
        assertEquals(View.VISIBLE, about.physicsFrameLayout.getVisibility());
        assertEquals(View.VISIBLE, about.aboutGameTitle.getVisibility());
        // INVISIBLE hides the body while it keeps its space in the layout.
        assertEquals(View.INVISIBLE, about.bodyContainer.getVisibility());
        // 120 frames of 16 ms each advance about two seconds of clock before the first touch.
        frames(about, 120);
        // The ball is taken as the first child of the physics layout.
        View ball = about.physicsFrameLayout.getChildAt(0);

        // Lift the ball, let go: it falls, bounces off the floor and scores.
        touch(about, ball, MotionEvent.ACTION_DOWN, 0);
        // Moving the finger 150 px above the ball's centre lifts it; after 60 frames the finger
        // lets go.
        touch(about, ball, MotionEvent.ACTION_MOVE, -150);
        frames(about, 60);
        touch(about, ball, MotionEvent.ACTION_UP, 0);
        // Steps one frame at a time, up to 240 frames (about 3.8 s), and stops as soon as the
        // score reads 1.
        for (int i = 0; i < 240 && !"1".contentEquals(about.gameScoreView.getText()); i++) frames(about, 1);
        assertEquals("1", about.gameScoreView.getText().toString());
        // Another 60 frames, about a second, pass before the next grab.
        frames(about, 60);

        // Grabbing it twice without a bounce ends the round and keeps the best score.
        touch(about, ball, MotionEvent.ACTION_DOWN, 0);
        touch(about, ball, MotionEvent.ACTION_UP, 0);
        touch(about, ball, MotionEvent.ACTION_DOWN, 0);
        touch(about, ball, MotionEvent.ACTION_UP, 0);
        // Two grab-and-release pairs with no frames between them give no bounce: the score drops
        // to 0 and the best of 1 is kept.
        assertEquals("0", about.gameScoreView.getText().toString());
        assertEquals("Previous best: 1", about.gameBestScoreView.getText().toString());

        // Back ends the game: the title becomes GONE and the body is visible again.
        about.onBackPressed();
        assertEquals(View.GONE, about.aboutGameTitle.getVisibility());
        assertEquals(View.VISIBLE, about.bodyContainer.getVisibility());
        // A fresh activity reads the best score from preferences, so its label shows it before any
        // round is played.
        AboutActivity again = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Previous best: 1", again.gameBestScoreView.getText().toString());
    }

    /** Draws frames as the phone would, 60 a second: each draw steps the game's world. */
    private static void frames(AboutActivity about, int count) {
        View window = about.getWindow().getDecorView();
        // A bitmap the size of the window gives draw a canvas to render into; the size comes from
        // the layout pass that setup ran.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            // Advances the looper clock 16 ms before each draw, so 60 frames give about 0.96 s of
            // game time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    /** A finger on the ball's centre (moved up by dy pixels), sent to the window. */
    private static void touch(AboutActivity about, View ball, int action, float dy) {
        int[] at = new int[2];
        ball.getLocationInWindow(at);
        float x = at[0] + ball.getWidth() / 2f;
        // dy shifts the touch point vertically from the centre; a negative value is above it, so
        // -150 means 150 px up.
        float y = at[1] + ball.getHeight() / 2f + dy;
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, and metaState is 0; the event is
        // recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Only ACTION_DOWN must be consumed by the window; move and up may return false without
        // failing the test.
        assertTrue(about.getWindow().getDecorView().dispatchTouchEvent(event) || action != MotionEvent.ACTION_DOWN);
        event.recycle();
    }
}
