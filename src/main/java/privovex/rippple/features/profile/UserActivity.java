/*
 * Profile screen for a single user id; it applies the theme, inflates the layout and places a
 * UserFragment for the id passed in the launch intent.
 */
package privovex.rippple.features.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import privovex.rippple.R;
import privovex.rippple.features.base.BaseActivity;
import privovex.rippple.managers.ThemeManager;

public class UserActivity extends BaseActivity {

    private static final String TAG = UserActivity.class.getSimpleName();

    /**
     * Plain launch intent; the id is read back in onCreate under the same "id" key.
     */
    public static Intent getIntentForUserActivity(Context context, int userId) {
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("id", userId);
        return intent;
    }

    /**
     * Same id extra as the plain intent, plus a true KEY_HAS_NO_PARENT_ACTIVITY flag for launches
     * from a notification.
     */
    public static Intent getNotificationIntentForUserActivity(Context context, int userId) {
        Intent notificationIntent = new Intent(context, UserActivity.class);
        notificationIntent.putExtra("id", userId);
        notificationIntent.putExtra("KEY_HAS_NO_PARENT_ACTIVITY", true);
        return notificationIntent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(ThemeManager.get(this).getLightStatusLightNavBarTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        ButterKnife.bind(this);

        // Requires the intent to carry extras, which both factory methods provide; a missing "id"
        // key reads as 0.
        int id = getIntent().getExtras().getInt("id");
        // On a first launch, add a UserFragment for this id; after recreation the fragment
        // manager restores the existing one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mainFrameContainer, UserFragment.newInstance(id))
                    .commit();
        }
    }

}
