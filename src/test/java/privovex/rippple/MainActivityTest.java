/*
 * Launches MainActivity under Robolectric against the local server set up by StandIn. The test
 * checks that the home screen ends up showing both the Popular label and the first shot of the
 * feed. texts walks the view tree and collects the text of every visible TextView, so assertions
 * match substrings of the whole window.
 */
package privovex.rippple;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher shows Home with the popular feed from the API. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, so the REST clients point at the StandIn server and no sign-in
        // left by an earlier test carries over.
        StandIn.pointApp();
    }

    @Test
    public void startShowsThePopularFeed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        // The feed arrives asynchronously, so the looper runs until a shot title appears before
        // the Popular label is checked.
        StandIn.idleUntil(() -> texts(window).contains("Harbor poster"));
        assertTrue(texts(window).contains("Popular"));
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // isShown is false when the view or any ancestor is hidden, so text in hidden views is
        // left out.
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
