/*
 * Checks whether Google Play services can be used on this device and shows the library's
 * resolution dialog when the problem is one the user can fix.
 */
package privovex.rippple.util.helpers;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Helper to check google play services availability
 */
public class GooglePlayAvailabilityHelper {
    private static final String TAG = GooglePlayAvailabilityHelper.class.getSimpleName();

    public static boolean isGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if (status != ConnectionResult.SUCCESS) {
            // Resolvable errors get an error dialog shown on the given activity with request code
            // 9000; any other error is only logged.
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(activity, status,
                        9000).show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            // Any non-success status returns false, even when a dialog was shown.
            return false;
        }
        return true;
    }
}
