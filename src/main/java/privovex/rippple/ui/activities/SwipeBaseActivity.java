/*
 * Base for swipe-to-close activities. It adds analytics screen tracking, sizing and colouring of a
 * status-bar spacer view alongside the action bar, a fullscreen helper, and back navigation that
 * pops fragments before it finishes the activity. setStatusBarBackground stores the spacer that
 * setActionBarElevation and setActionBarColor later touch on Lollipop and newer, so it must be
 * called first.
 */
package privovex.rippple.ui.activities;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.liuguangqiang.swipeback.SwipeBackActivity;

import privovex.rippple.R;
import privovex.rippple.RipppleApplication;
import privovex.rippple.data.listeners.ActivityListener;
import privovex.rippple.util.DimenTools;

public abstract class SwipeBaseActivity extends SwipeBackActivity implements ActivityListener {
    private static final String TAG = "BaseActivity";

    private View statusBarBackground;

    @Override
    public void switchFragment(Fragment fragment) {
        switchFragment(fragment, FragmentTransition.IOS_LIKE, true, "");
    }

    @Override
    public void switchFragment(Fragment fragment, FragmentTransition fragmentTransition) {
        switchFragment(fragment, fragmentTransition, true, "");
    }

    public void switchFragment(Fragment fragment, FragmentTransition fragmentTransition,
                               Boolean retainInstance, String tag) {
        Log.e(TAG, "Uncomment switchFragment");
    }

    /**
     * Casts the application to RipppleApplication to get its app tracker, sets the screen name and
     * sends one screen-view hit.
     */
    protected void sendTracker(String name) {
        Tracker mTracker = ((RipppleApplication) getApplication()).getTracker(RipppleApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(name);
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so analytics sees when this screen starts and
        // stops.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    public void setStatusBarBackground(View statusBarBackground) {
        this.statusBarBackground = statusBarBackground;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            statusBarBackground.getLayoutParams().height = DimenTools.getStatusBarHeight(this);
    }

    public void setActionBarElevation(Integer elevation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // View elevation exists only from Lollipop on, hence the version check; the action bar
            // and the spacer get the same value.
            getSupportActionBar().setElevation(elevation);
            statusBarBackground.setElevation(elevation);
        }
    }

    public void hideStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView;
            int uiOptions;
            decorView = getWindow().getDecorView();
            uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public void setActionBarColor(Integer colorId) {
        // ColorDrawable takes a colour value, so colorId must be a resolved colour and not a
        // resource id.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(colorId));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            statusBarBackground.setBackgroundColor(colorId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar's home button behaves exactly like Back.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // With an empty fragment back stack, the activity closes, through finishAfterTransition on
        // Lollipop and newer so that any return transition can play, and the slide animation
        // replaces the default one. Otherwise only the top fragment is popped.
        switch (getFragmentManager().getBackStackEntryCount()) {
            case 0:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    finishAfterTransition();
                else
                    finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                break;

            default:
                getFragmentManager().popBackStack();
                break;
        }
    }

}
