/*
 * Handles a broadcast whose data holds a link: copies that link to the clipboard, then shows a
 * short confirmation toast.
 */
package privovex.rippple.util.customtabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import privovex.rippple.DribbbleApp;
import privovex.rippple.R;
import privovex.rippple.managers.IntentHelper;

public class CustomTabsCopyLinkBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IntentHelper.copyTextToClipBoard(context, intent.getDataString());
        // The toast is built from DribbbleApp's application context, not the context passed to
        // onReceive.
        Toast.makeText(
                DribbbleApp.getAppContext(), R.string.text_copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }
}
