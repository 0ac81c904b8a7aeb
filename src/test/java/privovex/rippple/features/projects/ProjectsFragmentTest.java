/*
 * Checks that the profile's project count opens a user's projects in a bottom sheet, and that
 * picking one opens DetailsActivity with that project's shots. It reuses open, shotTitles and
 * texts from UserActivityTest, and sheet and clickRow from BottomSheetDetailsActivityTest. sheet
 * is given the profile, the count view id and the row text "Rides", and clickRow returns the
 * intent that the row's click starts.
 */
package privovex.rippple.features.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static privovex.rippple.features.details.BottomSheetDetailsActivityTest.clickRow;
import static privovex.rippple.features.details.BottomSheetDetailsActivityTest.sheet;
import static privovex.rippple.features.profile.UserActivityTest.open;
import static privovex.rippple.features.profile.UserActivityTest.shotTitles;
import static privovex.rippple.features.profile.UserActivityTest.texts;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.features.details.BottomSheetDetailsActivity;
import privovex.rippple.features.details.DetailsActivity;

/** A user's projects, opened from the profile, and a project's shots. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsFragmentTest {

    @Test
    public void listsAUsersProjectsAndOpensAProjectsShots() {
        StandIn.signIn("ada@example.test", "ada-pass-1");
        // open(2) waits until that profile's shots are listed before the projects count is used.
        BottomSheetDetailsActivity projects = sheet(open(2), R.id.userProjectsCount, "Rides");
        assertEquals("Ben Ortiz's projects", ((TextView) projects.findViewById(R.id.toolbarTitle)).getText().toString());
        assertTrue(texts(projects.getWindow().getDecorView()).contains("Clips and stills."));

        Intent opened = clickRow(projects, R.id.projectsRecyclerView, "Rides");
        // DetailsActivity is built from the intent the row click started, so its title and shots
        // come from that intent.
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, opened).setup().get();
        View window = details.getWindow().getDecorView();
        StandIn.idleUntil(() -> !shotTitles(window).isEmpty());
        assertEquals("Rides", details.getSupportActionBar().getTitle());
        // Titles in adapter order, which must list only this project's two shots.
        assertEquals(List.of("Harbor poster rebound", "Night ride"), shotTitles(window));
    }
}
