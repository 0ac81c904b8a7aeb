/*
 * Checks the custom tab's link menu items from end to end. The About screen's stories link builds
 * a custom tab intent; each menu item's pending intent is fired with a page URL as its data, as
 * the browser fires it. The test then checks the clipboard and toast left by the copy action and
 * the share chooser started on the application.
 */
package privovex.rippple.util.customtabs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.features.about.AboutActivity;

/** The custom tab's "Share link" and "Copy link" menu items, fired as the browser does with the page's URL. */
@RunWith(RobolectricTestRunner.class)
public class CustomTabsLinkReceiversTest {

    @Test
    public void theMenuItemsShareAndCopyThePagesLink() throws PendingIntent.CanceledException {
        StandIn.pointApp();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_stories).performClick();
        // The menu items come from the extras of the intent the stories link started, each a
        // Bundle that holds its pending intent.
        ArrayList<Bundle> items = shadowOf(about).getNextStartedActivity()
                .getParcelableArrayListExtra(CustomTabsIntent.EXTRA_MENU_ITEMS);
        Context app = RuntimeEnvironment.getApplication();
        String page = "https://dribbble.com/stories/a-page-read-later";

        for (Bundle item : items) {
            PendingIntent action = item.getParcelable(CustomTabsIntent.KEY_PENDING_INTENT);
            // Each item is fired with the same page URL, so every check below expects that URL.
            action.send(app, 0, new Intent().setData(Uri.parse(page)));
        }
        StandIn.idleUntil(() -> true);

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(page, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.text_copied_to_clipboard), ShadowToast.getTextOfLatestToast());
        // The chooser is read from the application's record of started activities, not the About
        // screen's.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND intent whose text is the page URL.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(page, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
