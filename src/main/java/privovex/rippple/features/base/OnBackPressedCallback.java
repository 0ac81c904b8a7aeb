/*
 * Declares a single back-press hook that answers with a boolean result.
 */
package privovex.rippple.features.base;

public interface OnBackPressedCallback {
    boolean onBackPressed();
}
