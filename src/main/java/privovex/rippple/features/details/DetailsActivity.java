package privovex.rippple.features.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import privovex.rippple.R;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.Bucket;
import privovex.rippple.data.models.Project;
import privovex.rippple.data.models.User;
import privovex.rippple.data.models.app.configs.ShotsRequestConfig;
import privovex.rippple.features.base.BaseActivity;
import privovex.rippple.features.shots.ShotsFragment;
import privovex.rippple.managers.ThemeManager;

/**
 * Shows one shots list full screen under a toolbar with Up: a bucket (5), a project (27), a
 * user's likes (2), a shot's rebounds (14) or the signed-in user's scheduled shots (18). The
 * "requestType" extra picks the list.
 */
public class DetailsActivity extends BaseActivity {

    private static final String KEY_TITLE = "title";

    public static Intent getIntentForBucketDetails(BaseActivity activity, Bucket bucket) {
        Intent intent = new Intent(activity, DetailsActivity.class);
        intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_BUCKET_SHOTS);
        intent.putExtra("bucket", bucket.id);
        intent.putExtra(KEY_TITLE, bucket.name);
        return intent;
    }

    public static void startProjectDetailsActivity(BaseActivity activity, Project project) {
        Intent intent = new Intent(activity, DetailsActivity.class);
        intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_PROJECT_SHOTS);
        intent.putExtra("projectId", project.id);
        intent.putExtra(KEY_TITLE, project.name);
        activity.startHorizontalActivity(intent);
    }

    /**
     * For type 2, the user's likes.
     */
    public static void startUserDetailsActivity(BaseActivity activity, int requestType, User user) {
        Intent intent = new Intent(activity, DetailsActivity.class);
        intent.putExtra("requestType", requestType);
        intent.putExtra("user", user);
        intent.putExtra(KEY_TITLE, activity.getString(R.string.user_likes, user.name));
        activity.startHorizontalActivity(intent);
    }

    /**
     * For type 14, the shot's rebounds; value is their count, shown in the title.
     */
    public static void startShotDetailsActivity(BaseActivity activity, int requestType, int shotId, int value) {
        Intent intent = new Intent(activity, DetailsActivity.class);
        intent.putExtra("requestType", requestType);
        intent.putExtra("shotId", shotId);
        intent.putExtra(KEY_TITLE, activity.getString(value == 1 ? R.string.d_rebound : R.string.d_rebounds, value));
        activity.startHorizontalActivity(intent);
    }

    /**
     * For type 18, asked for from the upload options sheet.
     */
    public static void startScheduledShotsDetailsActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, DetailsActivity.class);
        intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_USER_SCHEDULED_SHOTS);
        intent.putExtra(KEY_TITLE, "Scheduled shots");
        activity.startHorizontalActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeManager.get(this).getLightStatusLightNavBarTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow_gray_24dp);
        actionBar.setTitle(getIntent().getStringExtra(KEY_TITLE));

        // A retained ShotsFragment comes back by itself after a configuration change.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameContainer, ShotsFragment.newInstance(getRequestConfig(), GlobalVars.SCREEN_LOCATION_DETAILS), ShotsFragment.TAG)
                    .commit();
        }
    }

    private ShotsRequestConfig getRequestConfig() {
        Bundle extras = getIntent().getExtras();
        switch (extras.getInt("requestType")) {
            case GlobalVars.REQUEST_TYPE_BUCKET_SHOTS:
                return new ShotsRequestConfig().withBucketShotsFilter(extras.getInt("bucket"));
            case GlobalVars.REQUEST_TYPE_PROJECT_SHOTS:
                return new ShotsRequestConfig().withProjectFilter(extras.getInt("projectId"));
            case GlobalVars.REQUEST_TYPE_USER_LIKES:
                return new ShotsRequestConfig().withUserLikesFilter((User) extras.getSerializable("user"));
            case GlobalVars.REQUEST_TYPE_SHOT_REBOUNDS:
                return new ShotsRequestConfig().withShotReboundsFilter(extras.getInt("shotId"));
            case GlobalVars.REQUEST_TYPE_USER_SCHEDULED_SHOTS:
                return new ShotsRequestConfig().withUserScheduledShotsFilter();
            default:
                throw new IllegalArgumentException("Unknown request type for DetailsActivity.");
        }
    }
}
