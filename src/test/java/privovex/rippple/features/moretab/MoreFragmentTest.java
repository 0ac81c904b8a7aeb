/*
 * Opens the More tab of MainActivity and taps its cells, checking the intent each one starts:
 * custom tabs for two web pages, a mail draft, the settings screen, and for the night theme a
 * restart of Main with a link back to More. Between clicks the looper is drained with an
 * always-true idleUntil so the next click is not swallowed, and tearDown does the same after every
 * test.
 */
package privovex.rippple.features.moretab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.customtabs.CustomTabsIntent;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.features.settings.SettingsActivity;
import privovex.rippple.managers.ThemeManager;

/** The More tab: jobs and shop in custom tabs, the bug report mail, settings and the night theme. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    /** ButterKnife's click debouncing is re-armed by a posted task: run it before the next test. */
    @After
    public void tearDown() {
        StandIn.idleUntil(() -> true);
    }

    @Test
    public void theMoreTabOpensJobsShopBugReportAndSettings() {
        StandIn.pointApp();
        MainActivity main = moreTab();

        main.findViewById(R.id.jobsCV).performClick();
        assertCustomTab(shadowOf(main).getNextStartedActivity(), "https://dribbble.com/jobs");
        StandIn.idleUntil(() -> true);
        main.findViewById(R.id.shopCV).performClick();
        assertCustomTab(shadowOf(main).getNextStartedActivity(), "https://shop.dribbble.com/");
        StandIn.idleUntil(() -> true);

        main.findViewById(R.id.reportBugCV).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // With ACTION_SENDTO, a mailto URI restricts the target to mail apps.
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Bug report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        StandIn.idleUntil(() -> true);

        main.findViewById(R.id.settingsCV).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void nightThemeRestartsMainOnTheMoreTab() {
        StandIn.pointApp();
        // Forces the light theme first, so the tap turns the dark theme on rather than off.
        ThemeManager.get(org.robolectric.RuntimeEnvironment.getApplication()).setIsDarkTheme(false);
        MainActivity main = moreTab();
        main.findViewById(R.id.nightModeCV).performClick();
        assertTrue(ThemeManager.get(main).isDarkTheme());
        // The finish and the restart are checked only after 300 ms of main-looper time has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(main.isFinishing());
        Intent again = shadowOf(main).getNextStartedActivity();
        // The restart intent carries a deep link to the More tab.
        assertEquals("dribbble://more", again.getDataString());

        // Built from that intent, Main shows More at once: the night cell exists without tapping
        // the tab, and its toggle is on.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        assertNotNull(restarted.findViewById(R.id.nightModeCV));
        assertTrue(((privovex.rippple.util.widget.cellviews.ToggleCellView) restarted.findViewById(R.id.nightModeCV)).isChecked());
    }

    private static MainActivity moreTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.moreEntry).performClick();
        // The tab's cells appear only after the switch has run, so the test waits for the jobs
        // cell.
        StandIn.idleUntil(() -> main.findViewById(R.id.jobsCV) != null);
        return main;
    }

    private static void assertCustomTab(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        // A custom tabs intent carries a session extra, and here exactly two extra menu items.
        assertTrue(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertEquals(2, intent.getParcelableArrayListExtra(CustomTabsIntent.EXTRA_MENU_ITEMS).size());
    }
}
