/*
 * Shows one list about one user: their shots, likes, buckets, followers or the users they follow.
 * onCreate restores the User and an int key from saved state or, on first launch, from the intent
 * extras. initActionBar then sets up the toolbar, and openFragment swaps the matching fragment
 * into frame_container. onSaveInstanceState writes the same three values back under the same
 * names, so a recreated activity shows the same list. Back presses pop fragment back stack entries
 * before leaving the screen.
 */
package privovex.rippple.ui.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import privovex.rippple.R;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.data.models.User;
import privovex.rippple.ui.fragments.BucketsFragment;
import privovex.rippple.ui.fragments.ShotsFragment;
import privovex.rippple.ui.fragments.UsersFragment;
import privovex.rippple.util.ColorTools;

public class ProfileDetailsActivity extends BaseActivity {
    private static final String TAG = "ProfileDetailsActivity";
    @InjectView(R.id.toolbar)
    protected Toolbar toolbar;

    @InjectView(R.id.detail_screen_toolbar_title)
    protected TextView detailScreenTitle;

    /**
     * Set once in onCreate; initActionBar and openFragment dereference it, so it must be non-null
     * before they run.
     */
    private User user;
    /**
     * Selects the list: 0 shots, 1 likes, 2 buckets, 3 followers, 4 following. Any other number
     * opens no fragment.
     */
    private int key;
    /**
     * Carried through save and restore alongside key.
     */
    private int value;
    private UserManager userManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView because views inflated
        // afterwards take their attributes from it.
        userManager = UserManager.getInstance(this);
        setTheme(userManager.getUserTheme().getDialogTheme(this));

        sendTracker("privovex.rippple.ui.activities.ProfileDetailsActivity");

        super.onCreate(savedInstanceState);

        // From API 21 the window draws the status bar itself and tints it with the theme's
        // colorPrimaryDark, once the translucent flag is cleared.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorTools.getAttrColor(this ,R.attr.colorPrimaryDark));
        }

        setContentView(R.layout.activity_details);
        ButterKnife.inject(this);

        // Saved state is used only if it holds a user. Otherwise the launching intent's extras
        // must carry a serialized User under "user", and a missing key falls back to 0, the shots
        // list.
        if (savedInstanceState != null && savedInstanceState.getSerializable("user") != null) {
            user = (User) savedInstanceState.getSerializable("user");
            key = savedInstanceState.getInt("key", 0);
            value = savedInstanceState.getInt("value", 0);
        } else {
            Bundle args = getIntent().getExtras();
            user = (User) args.getSerializable("user");
            key = args.getInt("key", 0);
            value = args.getInt("value", 0);
        }

        // Order matters: openFragment overwrites the title that initActionBar sets for keys 0 to
        // 4, so for any other key the bare user name stays.
        initActionBar();
        openFragment();
    }

    private void initActionBar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_close);
        actionBar.setHomeButtonEnabled(true);
        // The toolbar's own title is emptied because the name is shown in the separate
        // detailScreenTitle view.
        actionBar.setTitle("");
        detailScreenTitle.setText(user.getName());
    }

    public void openFragment() {
        switch (key) {
            case 0:
                detailScreenTitle.setText(String.format(getString(R.string.user_shots), user.getName()));
                // replace swaps out any fragment already restored in the container after
                // recreation instead of stacking a second one on it.
                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, ShotsFragment.newInstance("userShots", null,
                                null, user.getName() + "'s shots", user, user.getId(), false))
                        .commit();
                break;
            case 1:
                detailScreenTitle.setText(String.format(getString(R.string.user_likes), user.getName()));
                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, ShotsFragment.newInstance("userLikes", null,
                                null, user.getName() + "'s likes", user, user.getId(), false))
                        .commit();
                break;
            case 2:
                detailScreenTitle.setText(String.format(getString(R.string.user_buckets), user.getName()));
                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, BucketsFragment.newInstance("", user.getId(), true, user, false))
                        .commit();
                break;
            case 3:
                detailScreenTitle.setText(String.format(getString(R.string.user_followers), user.getName()));
                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, UsersFragment.newInstance("Follower", Integer.toString(user.getId()), "followers", null))
                        .commit();
                break;
            case 4:
                detailScreenTitle.setText(String.format(getString(R.string.user_following), user.getName()));
                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, UsersFragment.newInstance("Following", Integer.toString(user.getId()), "following", null))
                        .commit();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("user", user);
        outState.putInt("key", key);
        outState.putInt("value", value);
    }

    /**
     * With an empty back stack the screen closes through finishVertical. Otherwise only the top
     * entry is popped, so two entries become one.
     */
    @Override
    public void onBackPressed() {
        switch (getFragmentManager().getBackStackEntryCount()) {
            case 0:
                finishVertical();
                break;
            default:
                getFragmentManager().popBackStack();
        }
    }
}
