/*
 * Shows the shots of one bucket. It themes the screen from the user's setting and reads the bucket
 * and user from saved state or the intent. It then titles the toolbar with the bucket name and
 * places a ShotsFragment in frame_container. Bucket and user are written on every state save, and
 * back closes the screen with the vertical slide unless a fragment can be popped.
 */
package privovex.rippple.ui.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import privovex.rippple.R;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.data.models.Bucket;
import privovex.rippple.data.models.User;
import privovex.rippple.ui.fragments.ShotsFragment;
import privovex.rippple.util.ColorTools;

public class BucketDetailsActivity extends BaseActivity {

    private static final String TAG = "BucketDetailsActivity";

    @InjectView(R.id.detail_screen_container)
    protected LinearLayout shotDetailScreenContainer;

    @InjectView(R.id.detail_screen_toolbar_title)
    protected TextView detailScreenTitle;

    @InjectView(R.id.toolbar)
    protected Toolbar toolbar;

    private Bucket bucket;
    private User user;
    private UserManager userManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        userManager = UserManager.getInstance(this);
        // The theme must be applied before super.onCreate and setContentView for the inflated
        // views to use it.
        setTheme(userManager.getUserTheme().getTheme());

        sendTracker("privovex.rippple.ui.activities.BucketDetailsActivity");
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorTools.getAttrColor(this, R.attr.colorPrimaryDark));
        }

        setContentView(R.layout.activity_bucket_details);
        ButterKnife.inject(this);

        // Saved state is read only when it holds a "shots" entry. Otherwise the intent's extras
        // supply bucket and user, and those extras must be present.
        if (savedInstanceState != null && savedInstanceState.getSerializable("shots") != null) {
            bucket = (Bucket) savedInstanceState.getSerializable("bucket");
            user = (User) savedInstanceState.getSerializable("user");
        } else {
            Bundle args = getIntent().getExtras();
            bucket = (Bucket) args.getSerializable("bucket");
            user = (User) args.getSerializable("user");
        }

        initActionBar();
        openFragment();
    }

    private void initActionBar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_close);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("");
    }

    /**
     * Uses replace without adding to the back stack, so recreation swaps in a fresh fragment
     * rather than stacking another, and back finishes the activity. The fragment receives the
     * "userBucket" key together with the bucket's name, the user and the bucket id.
     */
    public void openFragment() {
        detailScreenTitle.setText(bucket.getName());
        getFragmentManager().beginTransaction().replace(R.id.frame_container,
                ShotsFragment.newInstance("userBucket", null, null, bucket.getName(), user, bucket.getId(), false), "BucketFragment")
                .commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("bucket", bucket);
        outState.putSerializable("user", user);
    }

    @Override
    public void onBackPressed() {
        switch (getFragmentManager().getBackStackEntryCount()) {
            case 0:
                finishVertical();
                break;
            default:
                getFragmentManager().popBackStack();
                break;
        }
    }

}
