/*
 * Shows the app's about screen: a version line, buttons that open fixed web pages in custom tabs
 * or start other screens, and a hidden ball-flinging game. Clicking the ball hides the page body
 * and drops a fresh ball copy into a physics layout. Collision and fling callbacks from that
 * layout drive a score, which is saved as the best score when a run ends above the stored one.
 * Back closes the game first and only then leaves the screen. Bound views are filled in onCreate,
 * before any other method touches them.
 */
package privovex.rippple.features.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsadex.physicslayout.Physics;
import com.calsadex.physicslayout.PhysicsFrameLayout;

import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.features.about.changelog.ChangelogActivity;
import privovex.rippple.features.about.licenses.LicensesActivity;
import privovex.rippple.features.base.BaseActivity;
import privovex.rippple.features.profile.UserActivity;
import privovex.rippple.managers.IntentHelper;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.AnimUtils;
import privovex.rippple.util.DimenUtils;

public class AboutActivity extends BaseActivity {

    private static final String TAG = AboutActivity.class.getSimpleName();

    /**
     * Link targets for the about buttons; each is parsed into a Uri and handed to IntentHelper
     * along with the screen name and a per-link label.
     */
    private static final String BETA_OPTIN_URL = "https://play.google.com/apps/testing/com.example.rippple";
    private static final String SHOP_URL = "https://shop.dribbble.com/";
    private static final String STORIES_URL = "https://dribbble.com/stories/";
    private static final String TWITTER_URL = "https://twitter.com/Dribbble";
    private static final String INSTAGRAM_URL = "https://www.instagram.com/dribbble/";
    private static final String FACEBOOK_URL = "https://www.facebook.com/dribbble/";
    private static final String TEAM_PROFILE_URL = "https://dribbble.com/about";

    /**
     * Filled by the view binder during onCreate; each bound view field stays null before
     * ButterKnife.bind runs.
     */
    protected Toolbar toolbar;

    protected NestedScrollView scrollView;
    protected LinearLayout bodyContainer;
    protected TextView appVersion;
    protected View dribbbleBall;

    // Easter eggs
    protected PhysicsFrameLayout physicsFrameLayout;
    protected TextView aboutGameTitle;
    protected TextView aboutGameSubtitle;
    protected TextView gameScoreView;
    protected TextView gameBestScoreView;

    /**
     * Source and sink of the persisted best score; it is set in initEasterEgg, so resetScore
     * depends on that having run.
     */
    private UserPreferencesManager userPreferencesManager;
    /**
     * Set when the user releases the ball and cleared on each collision exit; a collision exit
     * without it ends the run.
     */
    private boolean hasTouchedSinceLastCollision = false;
    /**
     * Set on each collision enter and cleared on each grab; two grabs with no collision between
     * them end the run.
     */
    private boolean hasCollidedSinceLastTouch = false;
    /**
     * Current run's count of collisions that followed a fling; bestScore mirrors the stored best
     * and only rises.
     */
    private int score = 0;
    private int bestScore = 0;

    /**
     * Launcher that starts this screen through the caller's startHorizontalActivity.
     */
    public static void startAboutActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startHorizontalActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView, or the inflated
        // views would not pick it up.
        setTheme(ThemeManager.get(this).getLightNavBarTheme());
        AnalyticsWrapper.get().trackScreen("About Screen");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView so the ids exist, and must precede the init calls
        // below, which all dereference bound fields.
        ButterKnife.bind(this);
        initActionBar();
        setAppVersionText();
        initEasterEgg();
    }

    private void initActionBar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("About");
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow_gray_24dp);
    }

    private void setAppVersionText() {
        appVersion.setText(getString(R.string.version) + "1.5.2.1-production (1500201)");
    }

    /**
     * The click handlers below are attached by the view binder; each one either opens a fixed URL
     * in custom tabs or starts another screen.
     */
    protected void onBetaClick() {
        Uri uri = Uri.parse(BETA_OPTIN_URL);
        IntentHelper.openUrlInCustomTabs(this, uri, "About Screen", "Beta Opt-in Link");
    }

    protected void onChangelogClick() {
        ChangelogActivity.startChangelogActivity(this);
    }

    protected void openShop() {
        Uri uri = Uri.parse(SHOP_URL);
        IntentHelper.openUrlInCustomTabs(this, uri, "About Screen", "Dribbble Shop");
    }

    protected void openTeamProfile() {
        // Opens the in-app profile for the user id held in GlobalVars rather than a web page.
        Intent intent = UserActivity.getIntentForUserActivity(this, GlobalVars.DRIBBBLE_USER_ID);
        startHorizontalActivity(intent);
    }

    protected void openStories() {
        Uri uri = Uri.parse(STORIES_URL);
        IntentHelper.openUrlInCustomTabs(this, uri, "About Screen", "Dribbble Stories");
    }

    protected void openTwitter() {
        Uri uri = Uri.parse(TWITTER_URL);
        IntentHelper.openUrlInCustomTabs(this, uri, "About Screen", "Dribbble on Twitter");
    }

    protected void openInstagram() {
        Uri uri = Uri.parse(INSTAGRAM_URL);
        IntentHelper.openUrlInCustomTabs(this, uri, "About Screen", "Dribbble on Instagram");
    }

    protected void openFacebook() {
        Uri uri = Uri.parse(FACEBOOK_URL);
        IntentHelper.openUrlInCustomTabs(this, uri, "About Screen", "Dribbble on Facebook");
    }

    protected void openLicenses() {
        LicensesActivity.startLicensesActivity(this);
    }

    private void initEasterEgg() {
        userPreferencesManager = UserPreferencesManager.get();
        // Loads the stored best before the listeners are installed, so the first resetScore
        // compares against it.
        bestScore = userPreferencesManager.getAboutGameBestScore();
        gameBestScoreView.setText("Previous best: " + String.valueOf(bestScore));

        physicsFrameLayout.getPhysics().setOnCollisionListener(new Physics.OnCollisionListener() {
            @Override
            public void onCollisionEntered(int id1, int id2) {
                hasCollidedSinceLastTouch = true;
            }

            @Override
            public void onCollisionExited(int id1, int id2) {
                // A hit scores only if the ball was released since the previous hit, so a ball
                // still bouncing from an old fling ends the run. Example with best 0: fling, hit
                // gives score 1; grab, fling, hit gives 2; a second bounce with no new fling calls
                // resetScore, which stores best 2 and shows 0.
                if (!hasTouchedSinceLastCollision) {
                    resetScore();
                } else {
                    score++;
                    gameScoreView.setText(String.valueOf(score));
                }

                gameScoreView.setText(String.valueOf(score));
                // Clearing this here means each fling earns at most one point.
                hasTouchedSinceLastCollision = false;
            }
        });

        physicsFrameLayout.getPhysics().setOnFlingListener(new Physics.OnFlingListener() {
            @Override
            public void onGrabbed(View grabbed) {
                // Grabbing again before the ball has hit anything ends the run; the very first
                // grab also lands here, which changes nothing at score 0.
                if (!hasCollidedSinceLastTouch)
                    resetScore();
                hasCollidedSinceLastTouch = false;
            }

            @Override
            public void onReleased(View released) {
                hasTouchedSinceLastCollision = true;
            }
        });
    }

    private void resetScore() {
        // The comparison is strictly greater, so a tie rewrites neither the view nor the stored
        // preference.
        if (score > bestScore) {
            bestScore = score;
            gameBestScoreView.setText("Previous best: " + String.valueOf(bestScore));
            userPreferencesManager.setAboutGameBestScore(bestScore);
        }

        score = 0;
        gameScoreView.setText(String.valueOf(score));
    }

    protected void onDribbbleBallClick() {
        // The copy's Y is the original ball's Y within its parent, plus a fixed 32 dp, minus the
        // current scroll offset. Example at 2x density: getY 400 and scrollY 150 give 400 + 64 −
        // 150 = 314 px.
        float ballYPostLayout = dribbbleBall.getY();
        int scrollViewScrollY = scrollView.getScrollY();

        // Bounds and physics are switched on before the ball is added; fling stays off until the
        // entrance animation ends.
        physicsFrameLayout.getPhysics().setHasBounds(true);
        physicsFrameLayout.getPhysics().enablePhysics();
        physicsFrameLayout.setVisibility(View.VISIBLE);

        View ball = LayoutInflater.from(this).inflate(R.layout.view_dribbble_ball, physicsFrameLayout, false);
        ball.setY(ballYPostLayout + DimenUtils.dpToPx(32) - scrollViewScrollY);
        physicsFrameLayout.addView(ball);

        animateBallEntrance(ball);

        // Hiding the original ball also stops further clicks from adding more copies until
        // hideGame restores it.
        dribbbleBall.setVisibility(View.INVISIBLE);
        dribbbleBall.setAlpha(0f);
        appVersion.setVisibility(View.GONE);
        gameBestScoreView.setVisibility(View.VISIBLE);
        gameScoreView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the scroll content's layout, and so the original ball's
        // position, unchanged.
        bodyContainer.setVisibility(View.INVISIBLE);
        // aboutGameTitle's visibility doubles as the game-open flag read by onBackPressed.
        aboutGameTitle.setVisibility(View.VISIBLE);
        aboutGameSubtitle.setVisibility(View.VISIBLE);
    }

    private void hideGame() {
        // Alpha is reset because onDribbbleBallClick zeroed it, and the zoom-in fade-in would
        // otherwise animate an invisible view.
        dribbbleBall.setAlpha(1f);
        AnimUtils.zoomInFadeIn(this, dribbbleBall);

        bodyContainer.setVisibility(View.VISIBLE);
        appVersion.setVisibility(View.VISIBLE);
        aboutGameTitle.setVisibility(View.GONE);
        aboutGameSubtitle.setVisibility(View.GONE);
        gameBestScoreView.setVisibility(View.GONE);
        gameScoreView.setVisibility(View.GONE);

        // Removing the flung copies is posted to the layout's queue, so it runs after the current
        // event has finished.
        physicsFrameLayout.post(() -> physicsFrameLayout.removeAllViews());

        // After 300 ms the physics layout is faded out and any leftover animation on the original
        // ball is cleared; the Handler binds to the thread that called hideGame.
        new Handler().postDelayed(() ->
                runOnUiThread(() -> {
                    AnimUtils.fadeOut(physicsFrameLayout);
                    dribbbleBall.clearAnimation();
                }
        ), 300);
    }

    private void animateBallEntrance(View ball) {
        float startScale = 0.5f;
        float endScale = 1f;
        // Scales both axes from half to full size around a fixed pivot 64 dp right and 64 dp down
        // from the ball's top-left corner, easing out over 300 ms.
        ScaleAnimation anim = new ScaleAnimation(startScale, endScale, startScale, endScale,
                Animation.ABSOLUTE, DimenUtils.dpToPx(64), Animation.ABSOLUTE, DimenUtils.dpToPx(64));
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator(1.5f));
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Fling is enabled only now, so the ball cannot be grabbed while it is still
                // scaling in.
                physicsFrameLayout.getPhysics().enableFling();
            }

            @Override public void onAnimationRepeat(Animation animation) {}
        });
        ball.startAnimation(anim);
    }

    @Override
    public void onBackPressed() {
        // While the game is shown, back closes the game instead of finishing the activity.
        if (aboutGameTitle.getVisibility() == View.VISIBLE) {
            hideGame();
        } else {
            super.onBackPressed();
        }
    }
}
