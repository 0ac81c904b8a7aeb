/*
 * Common base for the app's activities. It colours the navigation bar from a preference, reports
 * start and stop to Google Analytics, and offers helpers for the status bar, action bar colour and
 * elevation, and paired open and close transitions. Back and the toolbar home button share one
 * path: pop a fragment if one is on the back stack, otherwise finish with a slide. Subclasses must
 * call setStatusBarBackground before setActionBarElevation, or before setActionBarColor on
 * Lollipop and above, since both use that view.
 */
package privovex.rippple.ui.activities;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import privovex.rippple.R;
import privovex.rippple.RipppleApplication;
import privovex.rippple.data.listeners.ActivityListener;
import privovex.rippple.util.DimenTools;

public abstract class BaseActivity extends AppCompatActivity implements ActivityListener {

    private static final String TAG = "BaseActivity";
    private View statusBarBackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate. The navigation bar is recoloured only when the preference is
        // on and the API level is 21 or higher.
        boolean navBarColor = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("navBarColor", false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && navBarColor) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.pink_dark));
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Both short overloads delegate to the four-argument form with IOS_LIKE, true and an empty
     * tag.
     */
    @Override
    public void switchFragment(Fragment fragment) {
        switchFragment(fragment, ActivityListener.FragmentTransition.IOS_LIKE,
                true, "");
    }

    @Override
    public void switchFragment(Fragment fragment, FragmentTransition fragmentTransition) {
        switchFragment(fragment, fragmentTransition, true, "");
    }

    public void switchFragment(Fragment fragment, FragmentTransition fragmentTransition,
                               Boolean retainInstance, String extraTag) {
        Log.e(TAG, "Uncomment switchFragment");
    }

    /**
     * Sends a screen-view hit named activityTitle on the APP_TRACKER. The application object must
     * be a RipppleApplication or the cast fails.
     */
    protected void sendTracker(String activityTitle) {
        RipppleApplication application = (RipppleApplication) getApplication();
        Tracker tracker = application.getTracker(RipppleApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName(activityTitle);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reporting in onStart and onStop ties the analytics activity span to the visible lifetime
        // of the screen.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    public void setStatusBarBackground(View statusBarBackground) {
        this.statusBarBackground = statusBarBackground;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The view is sized to the status bar height only from Lollipop on. On older versions
            // it keeps its layout height.
            statusBarBackground.getLayoutParams().height = DimenTools.getStatusBarHeight(this);
        }
    }

    public void setActionBarElevation(Integer elevation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSupportActionBar().setElevation(elevation);
            statusBarBackground.setElevation(elevation);
        }
    }

    /**
     * Only acts on API 21 and above, where it sets the fullscreen flag on the decor view.
     */
    public void hideStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public void setActionBarColor(Integer actionBarColor) {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(actionBarColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarBackground.setBackgroundColor(actionBarColor);
        }
    }

    /**
     * Routes the home/up button to onBackPressed, so the toolbar and hardware back behave the
     * same, including in subclass overrides.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * With fragments on the back stack it pops one. Otherwise it finishes, using
     * finishAfterTransition on Lollipop so exit transitions can run, and then slides the screen
     * out to the right.
     */
    @Override
    public void onBackPressed() {
        switch (getFragmentManager().getBackStackEntryCount()) {
            case 0:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                break;
            default:
                getFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * Each opening helper pairs with a closing one: vertical slides in from the bottom and
     * finishVertical slides out to the bottom, while horizontal does the same sideways.
     * overridePendingTransition must follow startActivity or finish to apply.
     */
    public void startVerticalActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_bottom,
                R.anim.abc_fade_out);
    }

    public void startHorizontalActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    public void finishVertical() {
        finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.slide_out_to_bottom);
    }

    public void finishHorizontal() {
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

}
