/*
 * Exercises the bucket screens under Robolectric with accounts signed in through StandIn, reusing
 * the sheet, row-click and text helpers of BottomSheetDetailsActivityTest and UserActivityTest.
 * Each change seen on screen is also confirmed by a separate read through BucketsRepository. In
 * that read, names resets the feed for a request config and collects the bucket names its callback
 * returns. The add-to-bucket sheet is reached from a ShotActivity by clicking the icon of its
 * buckets count once that count is shown.
 */
package privovex.rippple.features.buckets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static privovex.rippple.features.details.BottomSheetDetailsActivityTest.clickRow;
import static privovex.rippple.features.details.BottomSheetDetailsActivityTest.sheet;
import static privovex.rippple.features.profile.UserActivityTest.idle;
import static privovex.rippple.features.profile.UserActivityTest.open;
import static privovex.rippple.features.profile.UserActivityTest.shotTitles;
import static privovex.rippple.features.profile.UserActivityTest.texts;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowActivity;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.data.models.Bucket;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.BucketsRequestConfig;
import privovex.rippple.data.source.BucketsDataSource;
import privovex.rippple.data.source.repositories.BucketsRepository;
import privovex.rippple.features.buckets.create.EditBucketActivity;
import privovex.rippple.features.details.BottomSheetDetailsActivity;
import privovex.rippple.features.details.DetailsActivity;
import privovex.rippple.features.shot.ShotActivity;
import privovex.rippple.managers.UserPreferencesManager;

/** Buckets: adding a shot to one of one's buckets and removing it, creating a bucket, a user's buckets and a bucket's shots. */
@RunWith(RobolectricTestRunner.class)
public class BucketsTest {

    @Test
    public void addsTheShotToABucketAndRemovesIt() {
        StandIn.signIn("ada@example.test", "ada-pass-1");
        BottomSheetDetailsActivity sheet = addToBucketSheet(101);
        // Rows are found by their text, and a row's selected state tells whether the shot is in
        // that bucket.
        assertFalse(row(sheet, "Inspiration").isSelected());

        clickRow(sheet, R.id.bucketsRecyclerView, "Inspiration");
        // A short idle lets the click's change of state show before the row is read. The progress
        // bar is then waited on to hide before the repository is asked directly.
        idle(Duration.ofMillis(50));
        assertTrue(row(sheet, "Inspiration").isSelected());
        StandIn.idleUntil(() -> !sheet.findViewById(R.id.progressBar).isShown());
        assertTrue(bucketsHolding(101).contains("Inspiration"));

        // A second click on the same row reverses the first and removes the shot from the bucket.
        clickRow(sheet, R.id.bucketsRecyclerView, "Inspiration");
        idle(Duration.ofMillis(50));
        assertFalse(row(sheet, "Inspiration").isSelected());
        StandIn.idleUntil(() -> !sheet.findViewById(R.id.progressBar).isShown());
        assertFalse(bucketsHolding(101).contains("Inspiration"));
    }

    @Test
    public void createsABucketAndRefusesAnEmptyName() {
        StandIn.signIn("ada@example.test", "ada-pass-1");
        BottomSheetDetailsActivity sheet = addToBucketSheet(102);
        ShadowActivity shadowSheet = Shadows.shadowOf(sheet);
        // clickMenuItem returns true only if the item was found and handled. The create screen is
        // then built from the intent that the sheet started.
        assertTrue(shadowSheet.clickMenuItem(R.id.action_create_bucket));
        Intent create = shadowSheet.getNextStartedActivity();
        EditBucketActivity edit = Robolectric.buildActivity(EditBucketActivity.class, create).setup().get();
        View save = edit.findViewById(R.id.progressButton);
        TextView nameError = edit.findViewById(R.id.nameError);

        // Saving with an empty name must show the error and leave the screen open.
        save.performClick();
        idle(Duration.ofSeconds(1));
        assertTrue(nameError.isShown());
        assertEquals("Clank! Name can't be blank.", nameError.getText().toString());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.nameEditText)).setText("Type specimens");
        assertFalse(nameError.isShown());
        save.performClick();
        idle(Duration.ofMillis(400));
        // The save button's own text changes to the success message. The one-second idle that
        // follows gives the screen time to finish with RESULT_OK.
        StandIn.idleUntil(() -> texts(save).contains("Bucket created!"));
        idle(Duration.ofSeconds(1));
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());

        // The result is passed back to the sheet by hand, with the intent that started the create
        // screen and the result intent the create screen set.
        shadowSheet.receiveResult(create, Activity.RESULT_OK, Shadows.shadowOf(edit).getResultIntent());
        idle(Duration.ofMillis(100));
        RecyclerView list = sheet.findViewById(R.id.bucketsRecyclerView);
        // The new bucket must come first, both in the sheet's list and in the user's buckets read
        // from the repository.
        assertTrue(texts(list.getChildAt(0)).contains("Type specimens"));
        assertEquals(List.of("Type specimens", "Inspiration"), bucketsOf(UserPreferencesManager.get().getAuthenticatedUser()));
    }

    /**
     * Signed in, the user opens the add-to-bucket sheet of a shot the service does not have (999):
     * the full-screen error shows, and a tap on it retries and shows it again, with no bucket rows.
     */
    @Test
    public void theSheetOfAMissingShotShowsTheErrorAgainOnRetry() {
        StandIn.signIn("ada@example.test", "ada-pass-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomSheetDetailsActivity.startAddToBucketActivity(main, 999);
        // startAddToBucketActivity queues the start on main, and the sheet is then built from that
        // queued intent.
        BottomSheetDetailsActivity sheet = Robolectric.buildActivity(BottomSheetDetailsActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        idle(Duration.ofMillis(300));
        // The error view is waited on by its presence, not its visibility, both here and after the
        // retry.
        StandIn.idleUntil(() -> sheet.findViewById(R.id.networkErrorView) != null);

        sheet.findViewById(R.id.networkErrorView).performClick();
        StandIn.idleUntil(() -> sheet.findViewById(R.id.networkErrorView) != null);
        assertFalse(texts(sheet.getWindow().getDecorView()).contains("Inspiration"));
    }

    @Test
    public void listsAUsersBucketsAndOpensABucketsShots() {
        StandIn.signIn("ben@example.test", "ben-pass-2");
        // The sheet is opened from the userBucketsCount view of the screen that open(1) returns,
        // and it must list Inspiration.
        BottomSheetDetailsActivity buckets = sheet(open(1), R.id.userBucketsCount, "Inspiration");
        assertTrue(texts(buckets.getWindow().getDecorView()).contains("Work I like."));

        Intent opened = clickRow(buckets, R.id.bucketsRecyclerView, "Inspiration");
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, opened).setup().get();
        View window = details.getWindow().getDecorView();
        StandIn.idleUntil(() -> !shotTitles(window).isEmpty());
        assertEquals("Inspiration", details.getSupportActionBar().getTitle());
        // Titles are compared in order, so the order in which the bucket's shots are listed
        // matters.
        assertEquals(List.of("Harbor poster rebound", "Night ride"), shotTitles(window));
    }

    private static BottomSheetDetailsActivity addToBucketSheet(int shotId) {
        ShotActivity shot = Robolectric.buildActivity(ShotActivity.class,
                ShotActivity.getIntentForShotActivity(RuntimeEnvironment.getApplication(), shotId, "test")).setup().get();
        View window = shot.getWindow().getDecorView();
        // The count view may not exist yet, so it is checked for null as well as for being shown.
        StandIn.idleUntil(() -> {
            View count = window.findViewById(R.id.bucketsCountView);
            return count != null && count.isShown();
        });
        // The click goes to the icon inside the count view, not to the count view itself.
        return sheet(shot, window.findViewById(R.id.bucketsCountView).findViewById(R.id.countIconImageView), "Inspiration");
    }

    private static View row(Activity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.bucketsRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // Only rows currently laid out as children are searched; a row that is off screen fails
        // with an AssertionError carrying the text.
        throw new AssertionError(text);
    }

    private static List<String> bucketsHolding(int shotId) {
        return names(new BucketsRequestConfig().forShotBuckets(shotId));
    }

    private static List<String> bucketsOf(privovex.rippple.data.models.User user) {
        return names(new BucketsRequestConfig().forUserBuckets(user));
    }

    private static List<String> names(BucketsRequestConfig config) {
        List<String> names = new ArrayList<>();
        boolean[] done = {false};
        // The feed for the config is reset before each read, because
        // addsTheShotToABucketAndRemovesIt reads the same shot's buckets twice and each read must
        // see the current state.
        BucketsRepository.get().resetFeed(config);
        BucketsRepository.get().getBuckets(config, new BucketsDataSource.GetBucketsCallback() {
            @Override
            public void onGetBucketsSuccess(List<Bucket> buckets) {
                // Names are kept in callback order, which bucketsOf's caller compares exactly.
                for (Bucket b : buckets) names.add(b.name);
                done[0] = true;
            }

            @Override
            public void onGetBucketsError(ErrorWrapper error) {
                throw new AssertionError(error.getMessage());
            }
        });
        // The error callback throws, so only a success ends the wait.
        StandIn.idleUntil(() -> done[0]);
        return names;
    }
}
