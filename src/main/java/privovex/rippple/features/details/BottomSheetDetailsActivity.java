/*
 * Shows a single list fragment inside a bottom sheet over a dimming overlay, with the list chosen
 * by the "requestType" extra. onCreate reads the extras, inflates and binds the layout, sets the
 * sheet up hidden, lets showFragment pick the title and fragment, and 200 ms later collapses the
 * sheet so that it slides into view. The back button, closeScreen, overlay clicks and home clicks
 * all hide the sheet. The sheet callback finishes the activity once the sheet reports the hidden
 * state. Every static starter turns off the window transition so that only the sheet moves.
 */
package privovex.rippple.features.details;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import privovex.rippple.R;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.User;
import privovex.rippple.data.models.app.configs.UsersRequestConfig;
import privovex.rippple.features.base.BaseActivity;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.buckets.BucketsFragment;
import privovex.rippple.features.projects.ProjectsFragment;
import privovex.rippple.features.users.UsersFragment;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.ColorUtils;
import privovex.rippple.util.DimenUtils;
import privovex.rippple.util.DrawableUtils;
import privovex.rippple.util.NumberUtils;

public class BottomSheetDetailsActivity extends BaseActivity {

    private static final String TAG = BottomSheetDetailsActivity.class.getSimpleName();

    protected CoordinatorLayout coordinatorLayout;
    protected View fakeStatusBar;
    protected Toolbar toolbar;
    protected ImageButton home;
    protected TextView toolbarTitle;
    protected ProgressBar toolbarProgressBar;
    protected ViewGroup bottomSheet;
    protected View bottomSheetHandle;
    protected View overlay;
    protected FrameLayout frameContainer;

    /**
     * Obtained first in onCreate because showFragment uses it to check the signed-in user.
     */
    private UserPreferencesManager userPreferencesManager;
    /**
     * Created in initBottomSheet; toggleBottomSheetVisibility drives all opening and closing
     * through it.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    // 3 = user buckets, 8 = shot likes, 9 = shot buckets, 11 = add to bucket, 12 = add to project,
    // 15 = followers, 16 = followings, 17 = user projects, 40 = team members, 41 = user teams
    private int requestType;
    /**
     * Set only for the shot likes, shot buckets and add-to-bucket types; otherwise it stays 0.
     */
    private int shotId;
    /**
     * The count shown in the title for shot likes and shot buckets; 1 selects the singular word.
     */
    private int value;
    /**
     * Deserialized only for the user and team types; it stays null otherwise, and showFragment
     * dereferences it for exactly those types.
     */
    private User user;

    /**
     * For shot likes or shot buckets; value is the count that appears in the toolbar title.
     */
    public static void startShotDetailsActivity(BaseActivity activity, int requestType, int shotId, int value) {
        Intent intent = new Intent(activity, BottomSheetDetailsActivity.class);
        intent.putExtra("requestType", requestType);
        intent.putExtra("shotId", shotId);
        intent.putExtra("value", value);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * For the user and team list types; the User is passed as a Serializable extra.
     */
    public static void startUserDetailsActivity(BaseActivity activity, int requestType, User user) {
        Intent intent = new Intent(activity, BottomSheetDetailsActivity.class);
        intent.putExtra("requestType", requestType);
        intent.putExtra("user", user);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    public static void startAddToBucketActivity(BaseActivity activity, int shotId) {
        Intent intent = new Intent(activity, BottomSheetDetailsActivity.class);
        intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_BUCKET);
        intent.putExtra("shotId", shotId);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * The only starter that waits for a result. It passes no shotId, so shotId stays 0 in this
     * mode.
     */
    public static void startAddToProjectActivityForResult(BaseActivity activity, int requestCode) {
        Intent intent = new Intent(activity, BottomSheetDetailsActivity.class);
        intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_PROJECT);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        userPreferencesManager = UserPreferencesManager.get();
        // Theme and system bar setup happen before super.onCreate so that the window takes them
        // before any view is created.
        setTheme(ThemeManager.get(this).getBottomSheetTheme());
        initStatusAndNavigationBar();

        super.onCreate(savedInstanceState);
        // Runs before inflation and throws if the intent carries no extras at all.
        retrieveArguments();

        setContentView(R.layout.activity_bottom_sheet_details);
        ButterKnife.bind(this);

        initActionBar();
        initBottomSheet();
        // Needs the bound toolbarTitle and the values that retrieveArguments filled in.
        showFragment(requestType);

        // The sheet was set hidden in initBottomSheet; after 200 ms it moves to collapsed, which
        // animates it up to the peek height.
        new Handler().postDelayed(() -> toggleBottomSheetVisibility(true), 200);
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    @Override
    public void updateToolbarElevation(int elevation) {
        // Passes fakeStatusBar as well as toolbar so that both take the same elevation.
        super.animateToolbarElevation(toolbar, fakeStatusBar, elevation);
    }

    public void showProgressBar() {
        toolbarProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        // INVISIBLE keeps the bar's space in the toolbar, so the layout does not shift when it
        // toggles.
        toolbarProgressBar.setVisibility(View.INVISIBLE);
    }

    public void closeScreen() {
        // Only starts the hide animation; the activity finishes later, in onStateChanged, when the
        // state reaches hidden.
        toggleBottomSheetVisibility(false);
    }

    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    private void retrieveArguments() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // An unknown or missing type becomes 0 and matches no case, leaving shotId, value and
            // user at their defaults.
            requestType = extras.getInt("requestType", 0);
            switch (requestType) {
                case GlobalVars.REQUEST_TYPE_SHOT_LIKES:
                case GlobalVars.REQUEST_TYPE_SHOT_BUCKETS:
                    shotId = extras.getInt("shotId", 0);
                    value = extras.getInt("value", 0);
                    break;
                case GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_BUCKET:
                    shotId = extras.getInt("shotId", 0);
                    break;
                case GlobalVars.REQUEST_TYPE_USER_BUCKETS:
                case GlobalVars.REQUEST_TYPE_USER_PROJECTS:
                case GlobalVars.REQUEST_TYPE_USER_FOLLOWERS:
                case GlobalVars.REQUEST_TYPE_USER_FOLLOWINGS:
                case GlobalVars.REQUEST_TYPE_TEAM_MEMBERS:
                case GlobalVars.REQUEST_TYPE_USER_TEAMS:
                    user = (User) extras.getSerializable("user");
                    break;
            }
        } else {
            throw new IllegalArgumentException("No parameters given on BottomSheetDetailsActivity.");
        }
    }

    private void initStatusAndNavigationBar() {
        // Lets the layout draw under the status bar; fakeStatusBar fills that strip when the sheet
        // is fully expanded.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // A transparent status bar and light status icons are applied only from API 23, and a
        // light navigation bar only from API 27; each light flag is on when the theme is not dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
            setLightNavigationBar(!ThemeManager.get(this).isDarkTheme());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            setLightStatusBar(!ThemeManager.get(this).isDarkTheme());
    }

    private void initActionBar() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // The ActionBar's own up button stays off; the separate home ImageButton takes its place
        // and is animated in onSlide.
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(false);
        ab.setTitle("");
        setFakeStatusBar(fakeStatusBar);
        computeWindowInsets(coordinatorLayout, null);

    }

    private void initBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The peek height is 66% of the screen height; for a screen 2000 px tall, the collapsed
        // sheet shows 1320 px.
        bottomSheetBehavior.setPeekHeight((int) (DimenUtils.getScreenHeight(BottomSheetDetailsActivity.this) * 0.66f));
        bottomSheetBehavior
                .setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, @BottomSheetBehavior.State int newState) {
                        // The status bar strip is shown only while the sheet is fully expanded.
                        fakeStatusBar.setVisibility(newState == BottomSheetBehavior.STATE_EXPANDED ? View.VISIBLE : View.INVISIBLE);
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            // Reaching hidden is the single point where the activity finishes,
                            // with no exit animation.
                            finish();
                            overridePendingTransition(0, 0);
                        } else if (overlay.getVisibility() == View.GONE)
                            overlay.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                        Log.d(TAG, "onSlide: slideOffset = " + slideOffset);
                        // Between collapsed and hidden the offset runs from 0 down to -1, so the
                        // overlay fades with the sheet; at -0.25 its alpha is 0.75.
                        if (slideOffset < 0) {
                            overlay.setAlpha(1 + slideOffset);
                        } else {
                            // From collapsed (0) to expanded (1), the title slides right by up to
                            // 56dp, home moves in from -16dp and fades in, and the handle fades
                            // out. At 0.5 the title has moved 28dp and home sits at -8dp with
                            // alpha 0.5.
                            toolbarTitle.setTranslationX(DimenUtils.dpToPx(56) * slideOffset);
                            home.setTranslationX(-DimenUtils.dpToPx(16) * (1 - slideOffset));
                            home.setAlpha(slideOffset);
                            bottomSheetHandle.setAlpha(1 - slideOffset);
                            // The top corners shrink from 16dp at collapsed to square at expanded;
                            // at 0.5 they are 8dp. A new background drawable is built on every
                            // slide event.
                            float cornerRadius = DimenUtils.dpToPx(16) * (1 - slideOffset);
                            bottomSheet.setBackground(DrawableUtils.createShape(ColorUtils.getAttrColor(BottomSheetDetailsActivity.this, android.R.attr.colorBackground), cornerRadius, cornerRadius, 0, 0));
                        }
                    }
                });
        // Starting hidden with the overlay gone lets the delayed collapse in onCreate animate the
        // sheet in.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        overlay.setVisibility(View.GONE);
    }

    private void toggleBottomSheetVisibility(boolean show) {
        // Showing uses collapsed, not expanded, so the sheet opens at the peek height.
        if (show) bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        else bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    protected void onOverlayClick() {
        // Closes through the hide animation instead of finishing directly, so the sheet slides
        // away first.
        toggleBottomSheetVisibility(false);
    }

    protected void onHomeButtonClick() {
        toggleBottomSheetVisibility(false);
    }

    /**
     * Sets the toolbar title and builds the fragment for the given type. The tag defaults to
     * "UsersFragment" for the types that use UsersFragment. An unknown type leaves baseFragment
     * null, so nothing is added.
     */
    public void showFragment(int requestType) {
        BaseFragment baseFragment = null;
        String tag = "UsersFragment";
        switch (requestType) {
            case GlobalVars.REQUEST_TYPE_SHOT_BUCKETS:
                // The count is formatted and placed in the title string; a value of exactly 1
                // picks the singular word "bucket".
                toolbarTitle.setText(getString(R.string.buckets_title_added, NumberUtils.formatNumber(value), getString(value == 1 ? R.string.bucket : R.string.buckets)));
                baseFragment = BucketsFragment.newShotBucketsInstance(shotId, GlobalVars.SCREEN_LOCATION_DETAILS);
                tag = "BucketsFragment";
                break;
            case GlobalVars.REQUEST_TYPE_SHOT_LIKES:
                toolbarTitle.setText(NumberUtils.formatNumber(value) + " " + getString(value == 1 ? R.string.like : R.string.likes));
                baseFragment = UsersFragment.newInstance(new UsersRequestConfig().forShotLikes(shotId));
                break;
            case GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_BUCKET:
                toolbarTitle.setText("Add to bucket");
                // Both add-to types build their fragment for the signed-in user returned by
                // userPreferencesManager.
                baseFragment = BucketsFragment.newAddToBucketInstance(shotId, userPreferencesManager.getAuthenticatedUser());
                tag = "BucketsFragment";
                break;
            case GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_PROJECT:
                toolbarTitle.setText(R.string.project_choose);
                baseFragment = ProjectsFragment.newAddToAProjectInstance(userPreferencesManager.getAuthenticatedUser());
                tag = "ProjectsFragment";
                break;
            case GlobalVars.REQUEST_TYPE_USER_FOLLOWERS:
                // Each user type shows a "Your ..." title when the user displayed is the signed-in
                // one, and otherwise formats the title with the user's name. isAuthenticated is
                // checked first, so getAuthenticatedUser is not called while nobody is signed in.
                toolbarTitle.setText(userPreferencesManager.isAuthenticated() && user.id.equals(userPreferencesManager.getAuthenticatedUser().id) ?
                        "Your followers" : String.format(getString(R.string.user_followers), user.name));
                baseFragment = UsersFragment.newInstance(new UsersRequestConfig().forFollowers(user.id));
                break;
            case GlobalVars.REQUEST_TYPE_USER_FOLLOWINGS:
                toolbarTitle.setText(userPreferencesManager.isAuthenticated() && user.id.equals(userPreferencesManager.getAuthenticatedUser().id) ?
                        "Your followings" : String.format(getString(R.string.user_following), user.name));
                baseFragment = UsersFragment.newInstance(new UsersRequestConfig().forFollowings(user.id));
                break;
            case GlobalVars.REQUEST_TYPE_USER_BUCKETS:
                toolbarTitle.setText(userPreferencesManager.isAuthenticated() && user.id.equals(userPreferencesManager.getAuthenticatedUser().id) ?
                        "Your buckets" : String.format(getString(R.string.user_buckets), user.name));
                baseFragment = BucketsFragment.newUserBucketsInstance(user, GlobalVars.SCREEN_LOCATION_DETAILS);
                tag = "BucketsFragment";
                break;
            case GlobalVars.REQUEST_TYPE_USER_PROJECTS:
                toolbarTitle.setText(userPreferencesManager.isAuthenticated() && user.id.equals(userPreferencesManager.getAuthenticatedUser().id) ?
                        "Your projects" : String.format(getString(R.string.user_s_projects), user.name));
                baseFragment = ProjectsFragment.newUserProjectsInstance(user);
                tag = "ProjectsFragment";
                break;
            case GlobalVars.REQUEST_TYPE_USER_TEAMS:
                toolbarTitle.setText(userPreferencesManager.isAuthenticated() && user.id.equals(userPreferencesManager.getAuthenticatedUser().id) ?
                        "Your teams" : String.format(getString(R.string.user_s_teams), user.name));
                baseFragment = UsersFragment.newInstance(new UsersRequestConfig().forUserTeams(user.id));
                break;
            case GlobalVars.REQUEST_TYPE_TEAM_MEMBERS:
                toolbarTitle.setText(userPreferencesManager.isAuthenticated() && user.id.equals(userPreferencesManager.getAuthenticatedUser().id) ?
                        "Your members" : String.format(getString(R.string.team_s_members), user.name));
                baseFragment = UsersFragment.newInstance(new UsersRequestConfig().forTeamMembers(user.id));
                break;
        }
        // After a recreation the fragment manager has already restored the fragment.
        if (baseFragment != null && getSupportFragmentManager().findFragmentById(R.id.frameContainer) == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameContainer, baseFragment, tag)
                    .commit();
    }
}
