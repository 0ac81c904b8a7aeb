/*
 * Handles a broadcast whose data holds a link and passes that link to IntentHelper.shareLink with
 * the receiving context.
 */
package privovex.rippple.util.customtabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import privovex.rippple.managers.IntentHelper;

public class CustomTabsShareLinkBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IntentHelper.shareLink(context, intent.getDataString());
    }
}
