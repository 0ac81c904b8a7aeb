/*
 * Reports whether the soft keyboard is showing, and shows or hides it through the system input
 * method service. The visibility check compares the root view's height with the bottom of the
 * window's visible frame on each global layout pass. The show and hide calls act only while the
 * activity has a focused view.
 */
package privovex.rippple.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public interface OnKeyboardVisibilityChangeListener {
        void onKeyboardVisibilityChanged(boolean open);
    }

    /**
     * The listener runs on every layout pass, not only when the state flips, so it can get the
     * same value many times. The layout listener added here is never removed.
     */
    public static void setKeyboardVisibilityChangeListener(ViewGroup rootView, OnKeyboardVisibilityChangeListener listener) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootView.getRootView().getHeight();

            // The keyboard counts as open when it covers more than 15% of the root height. For a
            // 2000 px root with a visible bottom of 1200, diff is 800 > 300, so it is open. A
            // bottom of 1900 gives 100, which is under 300, so a system bar alone reads as closed.
            int diff = screenHeight - r.bottom;
            boolean keyboardOpen = false;
            if (diff > screenHeight * 0.15) {
                keyboardOpen = true;
            }

            listener.onKeyboardVisibilityChanged(keyboardOpen);
        });
    }

    public static void showKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            // Hiding needs the window token of the focused view, which the null check above
            // guarantees exists.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
