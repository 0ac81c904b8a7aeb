/*
 * Starts LicensesActivity under Robolectric and checks the rows it adds to librariesContainer. It
 * checks how many rows there are, the name and licence shown on one row, and the ACTION_VIEW
 * intent that a tap on that row's container starts. That intent is read back from the activity's
 * shadow.
 */
package privovex.rippple.features.about.licenses;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import privovex.rippple.R;
import privovex.rippple.StandIn;

/** The licences list: a row per library, each opening the library's page. */
@RunWith(RobolectricTestRunner.class)
public class LicensesActivityTest {

    @Test
    public void eachLibraryIsListedAndOpensItsPage() {
        StandIn.pointApp();
        LicensesActivity licenses = Robolectric.buildActivity(LicensesActivity.class).setup().get();
        ViewGroup rows = licenses.librariesContainer;
        // Index 5 is the sixth row, which must be Glide, so the assertions depend on the order in
        // which the activity adds the libraries.
        assertEquals(17, rows.getChildCount());
        assertEquals("Glide", ((TextView) rows.getChildAt(5).findViewById(R.id.library_name)).getText().toString());
        assertEquals("BSD, part MIT and Apache 2.0", ((TextView) rows.getChildAt(5).findViewById(R.id.library_license)).getText().toString());

        rows.getChildAt(5).findViewById(R.id.library_container).performClick();
        Intent page = shadowOf(licenses).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://github.com/bumptech/glide", page.getDataString());
    }
}
