/*
 * Robolectric tests open a shot screen through ShotActivityTest.open and Screen, wait for the
 * shot's title and then tap the likes or buckets count views. They check both what the screen
 * shows and what the StandIn server now holds. remoteShot reads a shot directly from
 * ShotsRemoteDataSource and blocks in StandIn.idleUntil until its callback fills a one-element
 * array, so checks see server state rather than the repository's cache. Each test sets up its own
 * session first, either signing in or only pointing the app at StandIn.
 */
package privovex.rippple.features.shot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static privovex.rippple.features.shot.Screen.texts;
import static privovex.rippple.features.shot.Screen.waitForText;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.source.ShotsDataSource;
import privovex.rippple.data.source.remote.ShotsRemoteDataSource;
import privovex.rippple.features.details.BottomSheetDetailsActivity;
import privovex.rippple.features.signin.ui.SignInActivity;

/** Liking and unliking a shot; who liked it (sheet type 8) and which buckets hold it (type 9). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ShotLikesTest {

    @Test
    public void likeShowsInTheLikersSheetAndUnlikeIsStored() {
        // Signing in comes first because tapping like while signed out starts SignInActivity
        // instead, as the last test shows.
        Screen.signIn("ada", "ada-pass-1");
        ShotActivity shot = ShotActivityTest.open(107);
        waitForText(shot, "Palette study");
        View likes = shot.findViewById(R.id.likesCountView);

        likes.findViewById(R.id.countIconImageView).performClick();
        // A liked count is read from highlightCountTextView, while the unliked count further down
        // is read from normalCountTextView.
        Screen.idleFor(1000);
        assertEquals("1", ((TextView) likes.findViewById(R.id.highlightCountTextView)).getText().toString());
        // The screen alone would not prove the like was stored, so this polls the server copy
        // until its count goes from 0 to 1.
        StandIn.idleUntil(() -> remoteShot(107).likesCount == 1);

        // Tapping the count text, not the icon, opens the likers sheet; the icon toggles the like.
        likes.findViewById(R.id.highlightCountTextView).performClick();
        BottomSheetDetailsActivity sheet = Screen.startNext(shot, BottomSheetDetailsActivity.class);
        waitForText(sheet, "Ada Stone");
        assertTrue(texts(sheet).contains("1 like"));

        // A second tap on the same icon takes the like back.
        likes.findViewById(R.id.countIconImageView).performClick();
        Screen.idleFor(1000);
        assertEquals("0", ((TextView) likes.findViewById(R.id.normalCountTextView)).getText().toString());
        StandIn.idleUntil(() -> remoteShot(107).likesCount == 0);
    }

    @Test
    public void theBucketsSheetListsTheBucketsHoldingTheShot() {
        // No sign-in here: viewing the buckets sheet needs no user.
        StandIn.pointApp();
        ShotActivity shot = ShotActivityTest.open(103);
        waitForText(shot, "Night ride");
        shot.findViewById(R.id.bucketsCountView).findViewById(R.id.normalCountTextView).performClick();
        BottomSheetDetailsActivity sheet = Screen.startNext(shot, BottomSheetDetailsActivity.class);
        waitForText(sheet, "Motion");
        String texts = texts(sheet);
        // Passing the collected texts as the message prints everything on screen when the check
        // fails.
        assertTrue(texts, texts.contains("Inspiration") && texts.contains("2") && texts.contains("buckets"));
    }

    @Test
    public void likingSignedOutOpensSignIn() {
        StandIn.pointApp();
        ShotActivity shot = ShotActivityTest.open(101);
        waitForText(shot, "Harbor poster");
        shot.findViewById(R.id.likesCountView).findViewById(R.id.countIconImageView).performClick();
        assertEquals(SignInActivity.class.getName(),
                Shadows.shadowOf(shot).getNextStartedActivity().getComponent().getClassName());
    }

    /** The shot as the stand-in now holds it, read past the repository's cache. */
    static Shot remoteShot(int id) {
        // A one-element array lets the anonymous callback hand back a value, since captured locals
        // must be effectively final.
        final Shot[] read = {null};
        ShotsRemoteDataSource.get().getShot(id, new ShotsDataSource.GetShotCallback() {
            public void onGetShotSuccess(Shot s) { read[0] = s; }
            public void onShotRefreshed(Shot s) { }
            public void onGetShotError(ErrorWrapper e) { throw new AssertionError(e.getMessage()); }
        });
        // Only onGetShotSuccess ends the wait; onShotRefreshed is ignored.
        StandIn.idleUntil(() -> read[0] != null);
        return read[0];
    }
}
