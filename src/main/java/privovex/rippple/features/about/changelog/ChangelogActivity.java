/*
 * Hosts the changelog screen: onCreate records a screen view with the installed version name,
 * applies a theme, inflates the layout and lets the generated binding fill the view fields before
 * the toolbar and scroll listener are set up. The close button is shown or hidden as the scroll
 * position crosses a fixed threshold, and both it and the back key leave through finishVertical,
 * the counterpart of the startVerticalActivity call that opens the screen.
 */
package privovex.rippple.features.about.changelog;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.features.base.BaseActivity;
import privovex.rippple.managers.IntentHelper;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.util.AnimUtils;

public class ChangelogActivity extends BaseActivity implements NestedScrollView.OnScrollChangeListener {

    public static final String TAG = ChangelogActivity.class.getSimpleName();

    protected Toolbar toolbar;

    protected NestedScrollView scrollView;

    protected TextView appVersion;

    protected TextView title;

    protected FloatingActionButton closeFab;

    protected ImageView headerImageView;

    /**
     * Opens this screen with the caller's vertical transition, which onBackPressed reverses with
     * finishVertical.
     */
    public static void startChangelogActivity(BaseActivity activity) {
        activity.startVerticalActivity(new Intent(activity, ChangelogActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The version lookup is for this app's own package; if it throws, only the analytics event
        // is skipped and the screen still opens.
        try {
            AnalyticsWrapper.get().trackScreen("Changelog Screen",
                    new AnalyticsProperties().put("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(ThemeManager.get(this).getLightStatusLightNavBarTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changelog_hero);
        // Binding has to follow setContentView, because the lookups search the decor view and
        // would fail on an empty window; initActionBar and initViews rely on the fields it fills.
        ButterKnife.bind(this);
        initActionBar(toolbar);
        initViews();
    }

    public void initActionBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        actionBar.setHomeButtonEnabled(true);
        // An empty title leaves the toolbar text blank, since the layout carries its own title
        // view.
        actionBar.setTitle("");
    }

    public void initViews() {
        scrollView.setOnScrollChangeListener(this);
    }

    protected void onStoreButtonClick() {
        IntentHelper.openDribbbleInPlayStore(this, "Release Note 1.5.2.1-production");
    }

    protected void onContactMeClick() {
        IntentHelper.openContactIntent(this);
    }

    /**
     * Goes through onBackPressed so the button and the back key share one exit path.
     */
    public void onCloseFabClick() {
        onBackPressed();
    }

    // Show the close button only once the content is scrolled past 600px
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Animations start only when the visibility disagrees with the side of the threshold: at
        // scrollY 650 with the button hidden it zooms in, at 300 while visible it zooms out, and
        // further scrolling on the same side does nothing.
        if (scrollY <= 600 && closeFab.getVisibility() == View.VISIBLE) {
            AnimUtils.zoomOutFadeOut(this, closeFab);
        } else if (scrollY > 600 && closeFab.getVisibility() != View.VISIBLE) {
            AnimUtils.zoomInFadeIn(this, closeFab);
        }
    }

    @Override
    public void onBackPressed() {
        finishVertical();
    }

}
