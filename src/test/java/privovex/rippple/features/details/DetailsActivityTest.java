/*
 * Checks the ways a shot leads to other shots and to lists: a rebound thumbnail, the rebounds
 * list, a project link in the subtitle, and the bucket and user-likes lists of DetailsActivity.
 * Each next screen is built from the intent the previous one queued, through Screen.startNext, and
 * text is awaited with waitForText. The w400dp-h2400dp qualifiers give every test a tall screen.
 */
package privovex.rippple.features.details;

import static org.junit.Assert.assertTrue;
import static privovex.rippple.features.shot.Screen.texts;
import static privovex.rippple.features.shot.Screen.waitForText;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.data.models.Bucket;
import privovex.rippple.data.models.User;
import privovex.rippple.features.shot.Screen;
import privovex.rippple.features.shot.ShotActivity;

/** Rebounds on the shot page and the shots lists of DetailsActivity: rebounds, a project, a bucket, a user's likes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class DetailsActivityTest {

    @Test
    public void aReboundThumbnailOpensTheRebound() {
        StandIn.pointApp();
        ShotActivity shot = open(101);
        ViewGroup rebounds = shot.findViewById(R.id.reboundsLayout);
        // Shot 101 must have exactly one rebound thumbnail.
        StandIn.idleUntil(() -> rebounds.getChildCount() == 1);
        rebounds.getChildAt(0).performClick();
        ShotActivity rebound = Screen.startNext(shot, ShotActivity.class);
        waitForText(rebound, "Harbor poster rebound");
        // the rebound shows its source, which opens it
        waitForText(rebound, "Harbor poster\n");
        rebound.findViewById(R.id.reboundSourceContainer).performClick();
        waitForText(Screen.startNext(rebound, ShotActivity.class), "Lovely colours!");
    }

    @Test
    public void theReboundsListOpensARebound() {
        StandIn.pointApp();
        ShotActivity shot = open(101);
        DetailsActivity.startShotDetailsActivity(shot, 14, 101, 1);
        // startShotDetailsActivity queues the start on the shot screen, and startNext builds the
        // list from that intent.
        DetailsActivity list = Screen.startNext(shot, DetailsActivity.class);
        waitForText(list, "Harbor poster rebound");
        assertTrue(texts(list).contains("1 rebound"));
        list.findViewById(R.id.shotContainer).performClick();
        Screen.idleFor(1000);
        waitForText(Screen.startNext(list, ShotActivity.class), "Harbor poster rebound");
    }

    @Test
    public void theShotsProjectOpensItsList() {
        StandIn.pointApp();
        ShotActivity shot = open(103);
        TextView subtitle = shot.findViewById(R.id.subtitle);
        Spanned text = (Spanned) subtitle.getText();
        // Only the clickable span whose text contains "Rides" is triggered, by calling its onClick
        // directly with the subtitle view.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().contains("Rides")) span.onClick(subtitle);
        }
        DetailsActivity list = Screen.startNext(shot, DetailsActivity.class);
        waitForText(list, "Harbor poster rebound");
        assertTrue(texts(list).contains("Night ride"));
    }

    @Test
    public void bucketAndUserLikesListsShowTheirShots() {
        StandIn.pointApp();
        ShotActivity shot = open(101);
        Bucket bucket = new Bucket();
        bucket.id = 303;
        bucket.name = "Motion";
        // The bucket list is built straight from getIntentForBucketDetails, with only the Bucket's
        // id and name set.
        DetailsActivity list = Robolectric.buildActivity(DetailsActivity.class, DetailsActivity.getIntentForBucketDetails(shot, bucket)).setup().get();
        waitForText(list, "Loading loop");
        assertTrue(texts(list).contains("Night ride"));

        User ada = new User();
        ada.id = 1;
        ada.name = "Ada Stone";
        // The user-likes list is given a User with only its id and name set.
        DetailsActivity.startUserDetailsActivity(shot, 2, ada);
        list = Screen.startNext(shot, DetailsActivity.class);
        waitForText(list, "Harbor poster rebound");
        assertTrue(texts(list).contains("Night ride"));
    }

    private static ShotActivity open(int id) {
        ShotActivity shot = Robolectric.buildActivity(ShotActivity.class,
                ShotActivity.getIntentForShotActivity(RuntimeEnvironment.getApplication(), id, "PARENT_ACTIVITY_VARIOUS")).setup().get();
        // A shot screen counts as loaded once some text on it contains "comment".
        StandIn.idleUntil(() -> texts(shot).contains("comment"));
        return shot;
    }
}
