/*
 * Base activity for shared window and navigation behaviour. It tracks the started state, the
 * toolbar and bottom-bar hidden flags and the toolbar elevation flag. It colours and lightens the
 * status and navigation bars, records system inset heights, animates toolbar elevation and colour
 * as content scrolls, and starts and finishes activities with paired slide transitions. The hidden
 * flags and navigation bar lightness survive recreation through onSaveInstanceState and
 * onRestoreInstanceState, and restore reapplies a dark navigation bar. Subclasses override the
 * empty hide, show and update hooks. Fragments share the elevation flag through getBaseActivity.
 */
package privovex.rippple.features.base;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import privovex.rippple.R;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.managers.SuperUserPreferencesManager;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.util.AnimUtils;
import privovex.rippple.util.ColorUtils;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * True between onStart and onStop only.
     */
    private boolean isActive;
    private boolean isToolbarHidden = false;
    private boolean isBottomNavBarHidden = false;
    private boolean isLightNavigationBar = true;
    /**
     * Shared with BaseFragment and BaseBottomSheetDialogFragment. The animate methods read it so
     * they only run on a change between flat and raised.
     */
    private boolean isToolbarElevated = false;
    /**
     * Both heights stay 0 until the insets listener installed by computeWindowInsets has run once.
     */
    private int statusBarHeight = 0;
    private int navigationBarHeight = 0;
    private ProgressDialog progressDialog;
    /**
     * Optional view standing in for the status bar. The insets listener sets its height, and
     * setActionBarElevation gives it the action bar's elevation.
     */
    private View fakeStatusBar;


    protected void onStart() {
        super.onStart();
        isActive = true;
    }

    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Any environment other than production marks the status bar pink; this runs before
        // super.onCreate.
        if (SuperUserPreferencesManager.get().getEnvironment() != GlobalVars.ENVIRONMENT_PRODUCTION) {
            setPinkStatusBar(true);
        }

        super.onCreate(savedInstanceState);
    }

    protected void setPinkStatusBar(boolean set) {
        // Below Android M the call does nothing, whichever colour is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (set) setStatusBarColor(ContextCompat.getColor(this, R.color.pink));
            else setStatusBarColor(ContextCompat.getColor(this, R.color.dark_gray));
        }
    }

    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys must match those written in onSaveInstanceState. When no value was saved, a dark
        // theme means a dark navigation bar.
        isToolbarHidden = savedInstanceState.getBoolean("isToolbarHidden", false);
        isBottomNavBarHidden = savedInstanceState.getBoolean("KEY_IS_NAVIGATION_BAR_HIDDEN", false);
        isLightNavigationBar = savedInstanceState.getBoolean("isLightNavigationBar",
                !ThemeManager.get(this).isDarkTheme());
        // Reapplies the dark navigation bar after restore, since the saved flag alone changes
        // nothing on screen.
        initNavigationBar();
    }

    @SuppressLint("RestrictedApi")
    @SuppressWarnings("RestrictedApi")
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts like back unless the launching intent carries KEY_HAS_NO_PARENT_ACTIVITY.
            // With that key, the parent declared for this activity is started with its parent
            // stack and no animation.
            if (getIntent().getExtras() == null || !getIntent().getExtras()
                    .containsKey("KEY_HAS_NO_PARENT_ACTIVITY")) {
                onBackPressed();
            } else {
                Intent parentIntent = NavUtils.getParentActivityIntent(this);
                parentIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(parentIntent)
                        .startActivities();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Pops one fragment back-stack entry per press and finishes only when the stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finishHorizontal();
        }
    }

    /**
     * Keys written here are read back in onRestoreInstanceState.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isLightNavigationBar", isLightNavigationBar);
        outState.putBoolean("isToolbarHidden", isToolbarHidden);
        outState.putBoolean("KEY_IS_NAVIGATION_BAR_HIDDEN", isBottomNavBarHidden);
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isToolbarHidden() {
        return isToolbarHidden;
    }

    public void setIsToolbarHidden(boolean isToolbarHidden) {
        this.isToolbarHidden = isToolbarHidden;
    }

    public void hideToolbarIfNecessary() {
        // To be override by subclasses...
    }

    public void showToolbarIfNecessary() {
        // To be override by subclasses...
    }

    /**
     * Unboxes elevation, so null throws; the fake status bar gets the same elevation so both
     * layers match.
     */
    public void setActionBarElevation(Integer elevation) {
        getSupportActionBar().setElevation(elevation);
        if (fakeStatusBar != null) fakeStatusBar.setElevation(elevation);
    }

    public boolean isBottomNavBarHidden() {
        return isBottomNavBarHidden;
    }

    public void setIsBottomNavBarHidden(boolean isBottomNavBarHidden) {
        this.isBottomNavBarHidden = isBottomNavBarHidden;
    }

    public void hideBottomNavBarIfNecessary() {
        // To be override by subclasses...
    }

    public void showBottomNavBarIfNecessary() {
        // To be override by subclasses...
    }

    public boolean isToolbarElevated() {
        return isToolbarElevated;
    }

    public void setIsToolbarElevated(boolean isToolbarElevated) {
        this.isToolbarElevated = isToolbarElevated;
    }

    public void updateToolbarElevation(int verticalOffset) {
        // To be override by subclasses...
    }

    public void animateToolbarElevation(Toolbar toolbar, int verticalOffset) {
        // Runs only on a state change. At offset 12 while flat, elevation animates 0 to 12 and the
        // colour blends from colorBackground to lightToolbarBackgroundColor over 300 ms, then the
        // flag is set. Later positive offsets do nothing until the offset returns to 0, which
        // animates from the current elevation back to 0 with the colours reversed.
        if (verticalOffset > 0 && !isToolbarElevated()) {
            AnimUtils.translateElevation(toolbar, 0, verticalOffset);
            animateBackgroundColor(toolbar,
                    ColorUtils.getAttrColor(BaseActivity.this, android.R.attr.colorBackground),
                    ColorUtils.getAttrColor(BaseActivity.this, R.attr.lightToolbarBackgroundColor),
                    300);
            setIsToolbarElevated(true);
        } else if (verticalOffset == 0 && isToolbarElevated()) {
            AnimUtils.translateElevation(toolbar, toolbar.getElevation(), 0);
            animateBackgroundColor(toolbar,
                    ColorUtils.getAttrColor(BaseActivity.this, R.attr.lightToolbarBackgroundColor),
                    ColorUtils.getAttrColor(BaseActivity.this, android.R.attr.colorBackground),
                    300);
            setIsToolbarElevated(false);
        }
    }

    /**
     * Same transitions applied to the toolbar and a bottom sheet together. The colour animation
     * here uses the static overload, which leaves the status bar untouched.
     */
    public void animateToolbarElevation(Toolbar toolbar, View bottomSheet, int verticalOffset) {
        if (verticalOffset > 0 && !isToolbarElevated()) {
            AnimUtils.translateElevation(toolbar, 0, verticalOffset);
            AnimUtils.translateElevation(bottomSheet, 0, verticalOffset);
            animateBackgroundColor(toolbar, bottomSheet,
                    ColorUtils.getAttrColor(BaseActivity.this, android.R.attr.colorBackground),
                    ColorUtils.getAttrColor(BaseActivity.this, R.attr.lightToolbarBackgroundColor),
                    300);
            setIsToolbarElevated(true);
        } else if (verticalOffset == 0 && isToolbarElevated()) {
            AnimUtils.translateElevation(toolbar, toolbar.getElevation(), 0);
            AnimUtils.translateElevation(bottomSheet, bottomSheet.getElevation(), 0);
            animateBackgroundColor(toolbar, bottomSheet,
                    ColorUtils.getAttrColor(BaseActivity.this, R.attr.lightToolbarBackgroundColor),
                    ColorUtils.getAttrColor(BaseActivity.this, android.R.attr.colorBackground),
                    300);
            setIsToolbarElevated(false);
        }
    }

    public void animateBackgroundColor(final Toolbar toolbar, final int previousColor,
                                       final int newColor, final int duration) {
        // The fraction runs from 0 to 1 and decelerates. Each frame blends the two colours by it,
        // so halfway through the toolbar is an even mix. On M and above the status bar follows the
        // toolbar colour.
        ValueAnimator colAnim = ValueAnimator.ofFloat(0, 1);
        colAnim.setInterpolator(new DecelerateInterpolator(1.5f));
        colAnim.addUpdateListener(animation -> {
            int color = ColorUtils.blendColors(
                    previousColor,
                    newColor,
                    animation.getAnimatedFraction());
            toolbar.setBackgroundColor(color);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setStatusBarColor(color);
            }
        });
        colAnim.setDuration(duration).start();
    }

    /**
     * Static variant that colours the toolbar and bottom sheet only, never the status bar.
     */
    public static void animateBackgroundColor(final Toolbar toolbar, View bottomSheet,
                                              final int previousColor, final int newColor,
                                              final int duration) {
        ValueAnimator colAnim = ValueAnimator.ofFloat(0, 1);
        colAnim.setInterpolator(new DecelerateInterpolator(1.5f));
        colAnim.addUpdateListener(animation -> {
            int color = ColorUtils.blendColors(
                    previousColor,
                    newColor,
                    animation.getAnimatedFraction());
            toolbar.setBackgroundColor(color);
            bottomSheet.setBackgroundColor(color);
        });
        colAnim.setDuration(duration).start();
    }

    private void initNavigationBar() {
        // Acts only on O_MR1 and above and only for a dark bar. A light bar is left as the window
        // already shows it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
                && !isLightNavigationBar) {
            setLightNavigationBar(false);
            setNavigationBarColor(ContextCompat.getColor(this, R.color.dark_gray_d1));
        }
    }

    public void setFakeStatusBar(View fakeStatusBar) {
        this.fakeStatusBar = fakeStatusBar;
    }

    public void computeWindowInsets(View view, OnStatusAndNavigationBarsMeasuredListener listener) {
        // Stores the top and bottom inset heights and sizes the fake status bar to the top one.
        // The listener is then notified, and the insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            statusBarHeight = insets.getSystemWindowInsetTop();
            navigationBarHeight = insets.getSystemWindowInsetBottom();

            if (fakeStatusBar != null) {
                fakeStatusBar.getLayoutParams().height = statusBarHeight;
            }

            if (listener != null) {
                listener.onStatusAndNavigationBarsMeasured();
            }

            return insets;
        });
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    /**
     * Toggles only the light status bar bit, keeping all other system UI flags.
     */
    public void setLightStatusBar(boolean isLight) {
        if (isLight) {
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    public boolean isLightNavigationBar() {
        return isLightNavigationBar;
    }

    public void setLightNavigationBar(boolean isLight) {
        // Below O_MR1 neither the window flag nor isLightNavigationBar changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            if (isLight) {
                getWindow().getDecorView().setSystemUiVisibility(
                        getWindow().getDecorView().getSystemUiVisibility()
                                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                isLightNavigationBar = true;
            } else {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
                isLightNavigationBar = false;
            }
        }
    }

    public void setStatusBarColor(@ColorInt int color) {
        getWindow().setStatusBarColor(color);
    }

    public void setNavigationBarColor(@ColorInt int color) {
        getWindow().setNavigationBarColor(color);
    }

    public boolean isScreenLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Hides both bars while the layout flags keep content laid out behind them. Immersive mode
     * brings the bars back on a user swipe.
     */
    public void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public void showSystemUI() {
        // Drops only the hide and fullscreen flags, so content stays laid out under the now
        // visible bars.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    protected void setUIVisibilityChangeListener(OnUiVisibilityChangedListener listener) {
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                visibility -> {
                    // A cleared fullscreen bit means the bars came back. Going hidden is not
                    // reported.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        // The system bars are visible.
                        if (listener != null) {
                            listener.onSystemBarsVisible();
                        }
                    }
                });
    }

    /**
     * Vertical starts slide the new screen up from the bottom while the old one partly fades;
     * finishVertical reverses this.
     */
    public void startVerticalActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.screen_slide_in_from_bottom,
                R.anim.fade_out_partially);
    }

    public void startVerticalActivityForResult(Intent intent, int reqCode) {
        startActivityForResult(intent, reqCode);
        overridePendingTransition(R.anim.screen_slide_in_from_bottom,
                R.anim.fade_out_partially);
    }

    /**
     * Horizontal starts slide in from the right; finishHorizontal, also used by back, slides out
     * to the right.
     */
    public void startHorizontalActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.screen_slide_in_from_right,
                R.anim.screen_slide_out_to_left);
    }

    public void startHorizontalActivityForResult(Intent intent, int reqCode) {
        startActivityForResult(intent, reqCode);
        overridePendingTransition(R.anim.screen_slide_in_from_right,
                R.anim.screen_slide_out_to_left);
    }

    public void finishVertical() {
        finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.screen_slide_out_to_bottom);
    }

    public void finishHorizontal() {
        finish();
        overridePendingTransition(R.anim.screen_slide_in_from_left,
                R.anim.screen_slide_out_to_right);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open progress dialog before the activity is torn down, so none outlives
        // it.
        hideProgressDialog();
        super.onDestroy();
    }

    public void hideProgressDialog() {
        // Does nothing when no dialog is open. Nulling the field makes repeated calls do nothing
        // as well.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A dialog already showing is dismissed first, so only one is shown and tracked.
     */
    public void showProgressDialog(String message) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public interface OnUiVisibilityChangedListener {
        void onSystemBarsVisible();
    }

    public interface OnStatusAndNavigationBarsMeasuredListener {
        void onStatusAndNavigationBarsMeasured();
    }

}
