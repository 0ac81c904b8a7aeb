package privovex.rippple.features.about.changelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import privovex.rippple.R;
import privovex.rippple.StandIn;

/** The changelog: rate and contact links, and the close button that shows once scrolled down. */
@RunWith(RobolectricTestRunner.class)
public class ChangelogActivityTest {

    @Test
    public void theChangelogLinksAndItsCloseButton() {
        StandIn.pointApp();
        ChangelogActivity changelog = Robolectric.buildActivity(ChangelogActivity.class).setup().get();
        changelog.findViewById(R.id.give_5_stars_button).performClick();
        assertEquals("market://details?id=privovex.rippple", shadowOf(changelog).getNextStartedActivity().getDataString());
        StandIn.idleUntil(() -> true);
        changelog.findViewById(R.id.contact_me_button).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(changelog).getNextStartedActivity().getAction());
        StandIn.idleUntil(() -> true);

        assertEquals(View.GONE, changelog.closeFab.getVisibility());
        // The placeholder release notes are too short to scroll 600px: the scroll is reported as the view would.
        changelog.onScrollChange(changelog.scrollView, 0, 700, 0, 0);
        assertEquals(View.VISIBLE, changelog.closeFab.getVisibility());
        changelog.closeFab.performClick();
        assertTrue(changelog.isFinishing());
    }
}
