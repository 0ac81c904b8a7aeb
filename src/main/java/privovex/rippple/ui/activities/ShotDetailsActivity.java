/*
 * Shows one of several shot-detail lists (comments, buckets, likes, a bucket picker or rebounds)
 * in a themed screen, chosen by an integer key. onCreate reads the shot id, title, user name, key
 * and count value from the launching intent or from saved state. initActionBar then shows the
 * title, and openFragment swaps in the matching fragment and replaces the title with a count
 * label. Back presses pass a draft-comment check before close either pops the fragment back stack
 * or finishes the activity.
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

import com.afollestad.materialdialogs.MaterialDialog;

import privovex.rippple.R;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.ui.fragments.AddToBucketFragment;
import privovex.rippple.ui.fragments.BucketsFragment;
import privovex.rippple.ui.fragments.CommentsFragment;
import privovex.rippple.ui.fragments.ShotsFragment;
import privovex.rippple.ui.fragments.UsersFragment;
import privovex.rippple.util.ColorTools;

public class ShotDetailsActivity extends BaseActivity {
    private static final String TAG = "ShotActivity";

    @InjectView(R.id.toolbar)
    protected Toolbar toolbar;
    @InjectView(R.id.detail_screen_toolbar_title)
    protected TextView detailScreenTitle;
    @InjectView(R.id.detail_screen_container)
    protected LinearLayout shotDetailScreenContainer;
    /**
     * Supplies the user's theme and, for the bucket picker, the signed-in user that is passed to
     * it.
     */
    private UserManager userManager;

    private String shotTitle, shotUserName;
    /**
     * key selects the fragment in openFragment, and value is the count shown in its title, such as
     * the number of comments or likes.
     */
    private int shotId, key, value;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView so the views are
        // built with it, and reading the theme needs the user manager first.
        userManager = UserManager.getInstance(this);
        setTheme(userManager.getUserTheme().getDialogTheme(this));

        sendTracker(ShotDetailsActivity.class.getName());
        super.onCreate(savedInstanceState);

        // On API 21 and later the status bar takes the theme's colorPrimaryDark. Translucent
        // status is cleared and system bar background drawing is enabled so that setStatusBarColor
        // takes effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorTools.getAttrColor(this, R.attr.colorPrimaryDark));
        }

        setContentView(R.layout.activity_details);
        // Views exist only after setContentView, so injection must follow it.
        ButterKnife.inject(this);

        // Fields come from the intent unless saved state holds a "shots" entry, and the intent
        // must then carry extras. Missing keys fall back to id 0, title "Shots", an empty user
        // name and key and value 0, and key 0 opens the comments list.
        if (savedInstanceState == null || savedInstanceState.getSerializable("shots") == null) {
            Bundle b = getIntent().getExtras();
            shotId = b.getInt("shotId", 0);
            shotTitle = b.getString("title", "Shots");
            shotUserName = b.getString("username", "");
            key = b.getInt("key", 0);
            value = b.getInt("value", 0);
        } else {
            shotId = savedInstanceState.getInt("shotId", 0);
            shotTitle = savedInstanceState.getString("title", "Shots");
            shotUserName = savedInstanceState.getString("username", "");
            key = savedInstanceState.getInt("key", 0);
            value = savedInstanceState.getInt("value", 0);
        }

        // initActionBar must run after the fields are read because it shows shotTitle.
        // openFragment then overwrites that title for each key it handles.
        initActionBar();
        openFragment();
    }

    /**
     * Initialize the actionbar
     */
    private void initActionBar() {
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_action_close);
        ab.setTitle("");
        detailScreenTitle.setText(shotTitle);
    }

    /**
     * Open the appropriate fragment to display (Comments, Buckets, Likes, Add to bucket, Rebounds)
     */
    public void openFragment() {
        // Keys 0, 1, 2, 4 and 5 each replace the contents of frame_container. Any other key, such
        // as 3, leaves the frame empty and the shot title in place. Counts of 0 or 1 take the
        // singular word, so value 1 gives "1" plus the comment string and value 7 gives "7" plus
        // the comments string.
        switch (key) {
            case 0:
                detailScreenTitle.setText(value + " " + (value <= 1 ? getString(R.string.comment) : getString(R.string.comments)));
                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, CommentsFragment.newInstance(shotTitle, shotId), "CommentsFragment")
                        .commit();
                break;
            case 1:
                detailScreenTitle.setText(getString(R.string.buckets_title_added, value, (value <= 1 ? getString(R.string.bucket) : getString(R.string.buckets))));
                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, BucketsFragment.newInstance(shotTitle, shotId, false, null, false), "BucketsFragment")
                        .commit();
                break;
            case 2:
                detailScreenTitle.setText(value + " " + (value <= 1 ? getString(R.string.like) : getString(R.string.likes)));
                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, UsersFragment.newInstance(shotTitle, shotUserName, "likes", shotId), "UsersFragment")
                        .commit();
                break;
            case 4:
                detailScreenTitle.setText(R.string.bucket_choose);
                // The bucket picker is built from the signed-in user, so userManager must hold a
                // user here. It is tagged "BucketsFragment", the same tag as case 1.
                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, AddToBucketFragment.newInstance(shotTitle, userManager.getUser().getId(), true, userManager.getUser(), false, shotId), "BucketsFragment")
                        .commit();
                break;
            case 5:
                detailScreenTitle.setText(value + " " + (value <= 1 ? getString(R.string.rebound) : getString(R.string.rebounds)));
                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, ShotsFragment.newInstance("shotRebounds", null, null, shotTitle, null, shotId, false))
                        .commit();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("shotId", shotId);
        outState.putString("title", "Shots");
        outState.putString("username", "");
        outState.putInt("key", 0);
        outState.putInt("value", 0);
    }

    @Override
    public void onBackPressed() {
        // Only the comments list can hold an unsent draft, and it is found by the tag it was added
        // under in openFragment.
        CommentsFragment commentsFragment = (CommentsFragment) getFragmentManager().findFragmentByTag("CommentsFragment");
        if (commentsFragment != null && commentsFragment.hasDraftComment()) {
            // OK discards the draft by closing the screen, while Cancel only dismisses the dialog
            // and keeps the screen open.
            MaterialDialog md = new MaterialDialog.Builder(this)
                    .title(R.string.comment_unfinished)
                    .content(R.string.comment_unfinished_tip)
                    .positiveText(R.string.ok)
                    .negativeColor(getResources().getColor(R.color.gray))
                    .negativeText(R.string.cancel)
                    .callback(
                            new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    dialog.dismiss();
                                    close();
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                    dialog.dismiss();
                                }
                            }
                    )
                    .build();
            md.show();
        } else {
            close();
        }
    }

    /**
     * With no back stack entries the activity finishes through finishVertical. Otherwise only the
     * top fragment transaction is popped and the activity stays open.
     */
    private void close() {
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
