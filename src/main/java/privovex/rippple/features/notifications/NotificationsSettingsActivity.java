/*
 * Hosts one of several notification-settings screens, chosen by an integer request type carried in
 * the launching intent. getIntentForNotificationsSettings builds that intent. onCreate applies the
 * theme, reads the type, binds the toolbar and progress bar, and sets up the action bar. It then
 * titles the toolbar and swaps the matching fragment into the frame container. showProgressBar and
 * hideProgressBar toggle the shared progress bar.
 */
package privovex.rippple.features.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import privovex.rippple.R;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.features.base.BaseActivity;
import privovex.rippple.features.notifications.fragments.ActivityFeedSettingsFragment;
import privovex.rippple.features.notifications.fragments.InterstitialNotificationsSettingsFragment;
import privovex.rippple.features.notifications.fragments.PushNotificationsSettingsFragment;
import privovex.rippple.features.profile.UserActivity;
import privovex.rippple.managers.ThemeManager;

public class NotificationsSettingsActivity extends BaseActivity {

    private static final String TAG = UserActivity.class.getSimpleName();

    protected Toolbar toolbar;
    protected ProgressBar progressBar;

    public static Intent getIntentForNotificationsSettings(BaseActivity baseActivity, int requestType) {
        Intent intent = new Intent(baseActivity, NotificationsSettingsActivity.class);
        // onCreate reads this same key, so both places must use the same string.
        intent.putExtra("requestType", requestType);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate so that it applies before any view is created.
        setTheme(ThemeManager.get(this).getLightNavBarTheme());
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getIntent().getExtras();
        // An intent without extras makes bundle null and this line throws, so the activity needs
        // an intent such as the one built above. A missing key gives 0, which matches no case
        // below.
        int requestType = bundle.getInt("requestType");

        setContentView(R.layout.activity_settings_notifications);
        // Binding must follow setContentView so the toolbar and progress bar exist; initActionBar
        // needs the bound toolbar.
        ButterKnife.bind(this);
        initActionBar(toolbar);

        // 34: activity feed, 35: push, 36: email, 37: all notification settings
        switch (requestType) {
            case GlobalVars.REQUEST_TYPE_NOTIFICATIONS_SETTINGS_PUSH:
                toolbar.setTitle("Push notifications");

                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frameContainer, PushNotificationsSettingsFragment.newInstance())
                        .commit();
                break;
            // This case sets only a title, so the frame container gets no fragment.
            case GlobalVars.REQUEST_TYPE_NOTIFICATIONS_SETTINGS_EMAIL:
                toolbar.setTitle("Email notifications");
                break;
            case GlobalVars.REQUEST_TYPE_NOTIFICATIONS_SETTINGS_ACTIVITY_FEED:
                toolbar.setTitle("Notifications on Dribbble");

                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frameContainer, ActivityFeedSettingsFragment.newInstance())
                        .commit();
                break;
            // Only this case hides the progress bar here; the other cases leave it as the layout
            // defines it.
            case GlobalVars.REQUEST_TYPE_NOTIFICATIONS_SETTINGS_INTERSTITIAL:
                toolbar.setTitle("Notifications settings");
                hideProgressBar();

                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frameContainer, InterstitialNotificationsSettingsFragment.newInstance())
                        .commit();
                break;
        }

    }

    /**
     * The title set here shows only when the request type matches no case; each case replaces it
     * through the toolbar.
     */
    public void initActionBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_back_arrow_gray_24dp);
        ab.setTitle("Notifications settings");
    }

    public void showProgressBar() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        // INVISIBLE keeps the bar's layout space, so the content around it does not shift.
        this.progressBar.setVisibility(View.INVISIBLE);
    }
}
