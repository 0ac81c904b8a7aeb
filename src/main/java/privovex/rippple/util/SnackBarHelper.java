/*
 * Shows a long-duration Snackbar in one of three styles: success, error or normal. Every public
 * method picks a background drawable and delegates to the private showSnackBar. That method sets
 * the background, adds an optional action, applies margins and elevation, then shows the bar, and
 * one error variant adds an action button.
 */
package privovex.rippple.util;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

import privovex.rippple.R;

public class SnackBarHelper {

    public static void showSuccessSnackBar(ViewGroup viewGroup, String message) {
        showSnackBar(viewGroup, message, R.drawable.bg_snackbar_success, Snackbar.LENGTH_LONG,
                null, null);
    }

    public static void showErrorSnackBar(ViewGroup viewGroup, String message) {
        showSnackBar(viewGroup, message, R.drawable.bg_snackbar_error, Snackbar.LENGTH_LONG,
                null, null);
    }

    public static void showErrorSnackBar(ViewGroup viewGroup, String message,
                                         String actionButtonText, View.OnClickListener listener) {
        showSnackBar(viewGroup, message, R.drawable.bg_snackbar_error, Snackbar.LENGTH_LONG,
                actionButtonText, listener);
    }

    public static void showSnackBar(ViewGroup viewGroup, String message) {
        showSnackBar(viewGroup, message, R.drawable.bg_snackbar_normal, Snackbar.LENGTH_LONG,
                null, null);
    }

    /**
     * The action is added only when both the text and the listener are non-null. If either is
     * missing, the bar shows without a button.
     */
    private static void showSnackBar(ViewGroup viewGroup, String message, int background,
                                     int duration, String actionButtonText, View.OnClickListener listener) {
        Snackbar snackbar = Snackbar.make(viewGroup, message, duration);
        // Context.getDrawable is an API 21 method, so these calls need that platform level.
        snackbar.getView().setBackground(viewGroup.getContext().getDrawable(background));
        if (actionButtonText != null && listener != null) {
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.setAction(actionButtonText, listener);
        }
        addMargins(snackbar);
        // ViewCompat.setElevation takes pixels, so this is 6 px, not 6 dp.
        ViewCompat.setElevation(snackbar.getView(), 6f);
        snackbar.show();
    }

    /**
     * Assumes the Snackbar view's layout params are MarginLayoutParams, or the cast throws. The
     * params are set back on the view so the 12 dp margins on each side take effect.
     */
    private static void addMargins(Snackbar snackbar) {
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) snackbar.getView().getLayoutParams();
        int margins = DimenUtils.dpToPx(12);
        marginParams.setMargins(margins, margins, margins, margins);
        snackbar.getView().setLayoutParams(marginParams);
    }
}
