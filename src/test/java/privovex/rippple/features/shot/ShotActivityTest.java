/*
 * Tests open ShotActivity from the feed, from an explicit intent, from links routed through the
 * manifest's filters and from a notification intent. They check the shown texts, the share chooser
 * and browser intents, owner-only menu items, deletion, the page after rotation, and up
 * navigation. The tall window set by @Config lets more of the page be laid out, so its texts can
 * be read. open() and menu() are also used by ShotCommentsTest.
 */
package privovex.rippple.features.shot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static privovex.rippple.features.shot.Screen.texts;
import static privovex.rippple.features.shot.Screen.waitForText;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ImageButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.source.ShotsDataSource;
import privovex.rippple.data.source.remote.ShotsRemoteDataSource;

/** The shot page opened from a feed and from links; share, open in the browser, delete one's own shot. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ShotActivityTest {

    @Test
    public void aShotOpensFromTheFeedWithItsBody() {
        StandIn.pointApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForText(main, "Harbor poster");
        // findViewById returns the first shot cell in the feed, which must be the "Harbor poster"
        // shot.
        main.findViewById(R.id.shotContainer).performClick();
        // One second of looper time lets the click's delayed start run before the started intent
        // is read.
        Screen.idleFor(1000);
        // startNext throws if the last started activity is missing or is not ShotActivity.
        ShotActivity shot = Screen.startNext(main, ShotActivity.class);
        waitForText(shot, "Lovely colours!");
        String texts = texts(shot);
        for (String shown : new String[]{"Harbor poster", "Ada Stone", "A poster for the harbor fair.", "poster", "print",
                "2 attachments", "1 rebound", "2 comments", "How did you print this?"}) {
            // The failure message includes the whole window text, so a missing item can be spotted
            // against what was shown.
            assertTrue(shown + " in\n" + texts, texts.contains(shown));
        }
    }

    @Test
    public void aWebsiteLinkOpensItsShot() {
        StandIn.pointApp();
        // The link's path carries the id prefix 107 before the slug.
        ShotActivity shot = openLink("https://dribbble.com/shots/107-palette-study");
        waitForText(shot, "Palette study");
        assertTrue(texts(shot).contains("Comments are closed."));
    }

    @Test
    public void aShortLinkIsExpandedThroughTheSettingsRoot() {
        StandIn.pointApp();
        // Integer.toString(104, 36) gives "2w" (2 × 36 + 32, with 'w' as digit 32), and the page
        // opened is that of shot 104.
        ShotActivity shot = openLink("http://drbl.in/" + Integer.toString(104, 36));
        waitForText(shot, "Harbor poster rebound");
    }

    @Test
    public void aLinkWithoutShotIdShowsAnError() {
        StandIn.pointApp();
        // This path has no numeric shot id, so the screen can only show the error toast.
        openLink("https://dribbble.com/shots/popular");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("An error occurred while opening this shot"));
    }

    /** A short link that cannot be expanded shows the error message instead of crashing. */
    @Test
    public void anUnknownShortLinkShowsAnError() {
        StandIn.pointApp();
        openLink("http://drbl.in/zzzzzz");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("An error occurred while opening this shot : "));
    }

    /** On a shot that failed to load, share and open in the browser from the menu do nothing. */
    @Test
    public void shareAndOpenInBrowserDoNothingBeforeTheShotLoads() {
        StandIn.pointApp();
        // Id 999 loads no shot, so the network error view appears and the menu actions have no
        // shot to use.
        ShotActivity shot = open(999);
        StandIn.idleUntil(() -> shot.findViewById(R.id.networkErrorView) != null);
        menu(shot).performIdentifierAction(R.id.action_share, 0);
        menu(shot).performIdentifierAction(R.id.action_open_in_browser, 0);
        // Neither action started any activity.
        assertNull(Shadows.shadowOf(shot).getNextStartedActivity());
    }

    /** Turning the device on a shot page keeps one shot page, not a second on top. */
    @Test
    public void aRotatedShotScreenHoldsOneShot() {
        StandIn.pointApp();
        // A controller is kept so that recreate() can replay a configuration change on the same
        // activity.
        ActivityController<ShotActivity> controller = Robolectric.buildActivity(ShotActivity.class,
                ShotActivity.getIntentForShotActivity(RuntimeEnvironment.getApplication(), 101, "PARENT_ACTIVITY_VARIOUS")).setup();
        waitForText(controller.get(), "Lovely colours!");
        controller.recreate();
        Screen.idleFor(1000);
        // A fragment added again on recreation would make this count 2.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShotFragment).count());
    }

    @Test
    public void shareAndOpenInBrowserCarryTheShotPage() {
        StandIn.pointApp();
        ShotActivity shot = open(101);
        waitForText(shot, "Lovely colours!");
        // The expected page URL is built from StandIn.root(), the id and the slug.
        String page = StandIn.root() + "/shots/101-harbor-poster";

        shot.findViewById(R.id.shareButton).performClick();
        Intent chooser = Shadows.shadowOf(shot).getNextStartedActivity();
        // The chooser wraps the send intent in its EXTRA_INTENT extra; the shared text is the
        // title, a space, then the page URL.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Harbor poster " + page, send.getStringExtra(Intent.EXTRA_TEXT));

        menu(shot).performIdentifierAction(R.id.action_open_in_browser, 0);
        Intent browser = Shadows.shadowOf(shot).getNextStartedActivity();
        assertEquals(Uri.parse(page), browser.getData());
    }

    @Test
    public void theOwnerDeletesTheShot() {
        // Ada is the owner here: the delete item must be visible for her on shot 105.
        Screen.signIn("ada", "ada-pass-1");
        ShotActivity shot = open(105);
        waitForText(shot, "Studio mark");
        assertTrue(menu(shot).findItem(R.id.action_delete_shot).isVisible());

        menu(shot).performIdentifierAction(R.id.action_delete_shot, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        StandIn.idleUntil(shot::isFinishing);
        // Deleting finishes the screen with the result code 11.
        assertEquals(11, Shadows.shadowOf(shot).getResultCode());

        // A one-element array lets the anonymous callback store the error. The wait only ends once
        // fetching shot 105 fails, which shows the shot is gone on the server.
        final ErrorWrapper[] error = {null};
        ShotsRemoteDataSource.get().getShot(105, new ShotsDataSource.GetShotCallback() {
            public void onGetShotSuccess(Shot s) { }
            public void onShotRefreshed(Shot s) { }
            public void onGetShotError(ErrorWrapper e) { error[0] = e; }
        });
        StandIn.idleUntil(() -> error[0] != null);
    }

    @Test
    public void anotherUsersShotCannotBeDeleted() {
        Screen.signIn("ben", "ben-pass-2");
        ShotActivity shot = open(101);
        waitForText(shot, "Lovely colours!");
        assertFalse(menu(shot).findItem(R.id.action_delete_shot).isVisible());
        // For someone else's shot, both the delete and the edit items stay hidden.
        assertFalse(menu(shot).findItem(R.id.action_edit_shot).isVisible());
    }

    @Test
    public void upFromAShotOpenedByANotificationGoesToTheParent() {
        StandIn.pointApp();
        ShotActivity shot = Robolectric.buildActivity(ShotActivity.class,
                ShotActivity.getNotificationIntentForShotActivity(RuntimeEnvironment.getApplication(), 104)).setup().get();
        waitForText(shot, "Harbor poster rebound");
        Toolbar toolbar = shot.findViewById(R.id.toolbar);
        // The toolbar's up button is one of its ImageButton children, so every ImageButton child
        // is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // Opened from a notification, up starts MainActivity rather than just finishing.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(shot).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds the page for a shot id with "PARENT_ACTIVITY_VARIOUS" as the parent marker.
     * ShotCommentsTest uses it too.
     */
    static ShotActivity open(int id) {
        return Robolectric.buildActivity(ShotActivity.class,
                ShotActivity.getIntentForShotActivity(RuntimeEnvironment.getApplication(), id, "PARENT_ACTIVITY_VARIOUS")).setup().get();
    }

    private static ShotActivity openLink(String link) {
        // as a browser hands it on: the manifest's filters pick the screen
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the intent through the package manager tests the manifest's link routing; the
        // assertion requires that it picks ShotActivity.
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertEquals(ShotActivity.class.getName(), target.name);
        // The resolved class is set on the intent before the activity is built from it.
        intent.setClassName(target.packageName, target.name);
        ShotActivity shot = Robolectric.buildActivity(ShotActivity.class, intent).setup().get();
        // The wait ends on either outcome: an error toast, or any fragment added for the loaded
        // shot.
        StandIn.idleUntil(() -> ShadowToast.getLatestToast() != null || shot.getSupportFragmentManager().getFragments().size() > 0);
        return shot;
    }

    /**
     * The menu items live in the toolbar's menu, so performIdentifierAction on it runs the
     * screen's item handlers.
     */
    static Menu menu(ShotActivity shot) {
        return ((Toolbar) shot.findViewById(R.id.toolbar)).getMenu();
    }
}
