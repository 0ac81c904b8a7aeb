/*
 * Tests the Muzei art source by subscribing and requesting artwork through MuzeiHost, then reading
 * what it published and what it left in its preferences. One test checks which shots are chosen
 * and how a shot's fields map onto the artwork, the other that a failed fetch schedules a retry
 * alarm which publishes once the API answers again. ApiStandIn.unavailable is static, so tearDown
 * resets it after each test.
 */
package privovex.rippple.muzei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.apps.muzei.api.Artwork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import privovex.rippple.StandIn;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.source.ShotsDataSource;
import privovex.rippple.data.source.repositories.ShotsRepository;
import privovex.rippple.host.MuzeiHost;
import stand.api.ApiStandIn;

/** The Muzei art source, driven as Muzei drives it (MuzeiHost), against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RipppleMuzeiArtSourceTest {

    @Before
    public void setUp() {
        StandIn.pointApp();
    }

    @After
    public void tearDown() {
        // The flag is static; resetting it keeps a failed run from making later tests' requests
        // fail.
        ApiStandIn.unavailable = false;
    }

    @Test
    public void nextPublishesAPopularShotNeverAGifNorTheOneOnScreen() {
        ServiceController<RipppleMuzeiArtSource> source = MuzeiHost.subscribe(); // the first subscriber updates
        String onScreen = MuzeiHost.publishedArtwork().getToken();
        // Twenty requests in a row, each checked against the one before, so no request may publish
        // the artwork already on screen.
        for (int i = 0; i < 20; i++) {
            MuzeiHost.requestNext(source);
            Artwork artwork = MuzeiHost.publishedArtwork();
            assertNotNull(artwork);
            assertNotEquals("102", artwork.getToken()); // "Loading loop", the popular GIF
            assertNotEquals(onScreen, artwork.getToken());
            onScreen = artwork.getToken();
            if (i == 0) {
                // The token is the shot id as text, so the first artwork is checked field by field
                // against the same shot read through the repository.
                Shot shot = shot(Integer.parseInt(artwork.getToken()));
                assertEquals(shot.title, artwork.getTitle());
                assertEquals(shot.user.username, artwork.getByline());
                assertEquals(shot.images.getLargest(), artwork.getImageUri().toString());
                assertEquals(Intent.ACTION_VIEW, artwork.getViewIntent().getAction());
                assertEquals(shot.htmlUrl, artwork.getViewIntent().getDataString());
            }
        }
    }

    @Test
    public void aServerErrorSchedulesARetryThatThenPublishes() {
        ApiStandIn.unavailable = true;
        ServiceController<RipppleMuzeiArtSource> source = MuzeiHost.subscribe(); // the first subscriber updates
        // With the API failing, the first subscribe publishes nothing and records one retry
        // attempt.
        assertNull(MuzeiHost.publishedArtwork());
        assertEquals(1, MuzeiHost.sourcePrefs().getInt("retry_attempt", 0));

        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm retry = alarms.getNextScheduledAlarm();
        // The alarm's trigger time minus now must fall in (0, 10,000] ms, so the retry is set for
        // no later than ten seconds ahead.
        long delay = retry.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue("retry in " + delay + " ms", delay > 0 && delay <= 10_000);

        ApiStandIn.unavailable = false;
        // Sends the alarm's saved intent to the running service as a new start command, as if the
        // alarm had fired.
        source.withIntent(Shadows.shadowOf(retry.operation).getSavedIntent()).startCommand(0, 3);
        assertNotNull(MuzeiHost.publishedArtwork());
        // After a successful update, the retry counter's key is removed from the prefs, not set
        // back to 0.
        assertFalse(MuzeiHost.sourcePrefs().contains("retry_attempt"));
    }

    /** The shot as the app's own repository reads it from the stand-in. */
    private static Shot shot(int id) {
        // One-element array, so the callback can store the shot for the wait below.
        Shot[] found = {null};
        ShotsRepository.get().getShot(id, new ShotsDataSource.GetShotCallback() {
            @Override
            public void onGetShotSuccess(Shot shot) {
                found[0] = shot;
            }

            @Override
            public void onGetShotError(ErrorWrapper error) {
                throw new AssertionError(error.getMessage());
            }

            @Override
            public void onShotRefreshed(Shot shot) {
            }
        });
        StandIn.idleUntil(() -> found[0] != null);
        return found[0];
    }
}
