/*
 * Hosts the sign-in flow in a single container, showing SocialSignInFragment on first creation.
 * showManualSignIn and showSignUp replace it with a form fragment, using a shared logo and title
 * transition. Those moves go on the back stack, so back or the toolbar home button returns to the
 * social screen. Only with an empty back stack does the activity finish, with a slide-down exit.
 * System bar styling is set before super.onCreate and adjusted when a form screen appears, and
 * activity results are forwarded to the social fragment found by its tag.
 */
package privovex.rippple.features.signin.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.transition.Fade;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import butterknife.ButterKnife;

import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.features.base.BaseActivity;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.util.transitions.DetailsTransition;

public class SignInActivity extends BaseActivity {

    private static final String TAG = SignInActivity.class.getSimpleName();

    // Request code used when starting the sign-in screen for a result
    private static final int CODE_LOGIN = 2;

    /**
     * Callers receive this activity's result under CODE_LOGIN. The slide-in from the bottom pairs
     * with the slide-out in onBackPressed.
     */
    public static void startLoginActivity(@NonNull BaseActivity activity) {
        activity.startActivityForResult(new Intent(activity, SignInActivity.class),
                CODE_LOGIN);
        activity.overridePendingTransition(R.anim.screen_slide_in_from_bottom, R.anim.abc_fade_out);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the window and the inflated views pick it
        // up.
        setTheme(ThemeManager.get(this).getSignInActivityTheme());
        AnalyticsWrapper.get().trackScreen("Login Screen");

        // The layout-stable and fullscreen flags let content draw behind the status bar, which is
        // made transparent on API 23 and above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        }
        // A light navigation bar needs API 27, and it is light only when the theme is not dark.
        // The status bar starts light on any theme and is changed later by showManualSignIn and
        // showSignUp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setLightNavigationBar(!ThemeManager.get(this).isDarkTheme());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLightStatusBar(true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
        // On a restore, the FragmentManager re-creates the existing fragments, so the social
        // screen is added only on a fresh start.
        if (savedInstanceState == null) {
            showSocialSignIn();
        }
    }

    private void showSocialSignIn() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameContainer, SocialSignInFragment.newInstance(),
                        SocialSignInFragment.TAG).commit();
    }

    /**
     * The incoming fragment's layout needs views with the transition names sharedLogo and
     * sharedTitle for DetailsTransition to move the logo and title. The outgoing fragment fades
     * out while the new one fades in, all with a decelerate factor of 1.5.
     */
    public void showManualSignIn(Fragment currentFragment, View logo, View title) {
        Fragment to = ManualSignInFragment.newInstance();
        DecelerateInterpolator slideInterpolator = new DecelerateInterpolator(1.5f);

        to.setSharedElementEnterTransition(new DetailsTransition()
                .setInterpolator(slideInterpolator));
        to.setEnterTransition(new Fade().setInterpolator(slideInterpolator));
        currentFragment.setExitTransition(new Fade().setInterpolator(slideInterpolator));
        to.setSharedElementReturnTransition(new DetailsTransition()
                .setInterpolator(slideInterpolator));

        // The back-stack entry lets onBackPressed pop back to the social screen, playing the
        // shared-element return transition.
        getSupportFragmentManager()
                .beginTransaction()
                .addSharedElement(logo, "sharedLogo")
                .addSharedElement(title, "sharedTitle")
                .replace(R.id.frameContainer, to, ManualSignInFragment.TAG)
                .addToBackStack(ManualSignInFragment.TAG)
                .commit();

        // Once a form screen shows, the status bar is light only when the theme is not dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { setLightStatusBar(!ThemeManager.get(this).isDarkTheme()); }
    }

    /**
     * Follows the same sequence as showManualSignIn, with SignUpFragment and its tag.
     */
    public void showSignUp(Fragment currentFragment, View logo, View title) {
        Fragment to = SignUpFragment.newInstance();
        DecelerateInterpolator slideInterpolator = new DecelerateInterpolator(1.5f);

        to.setSharedElementEnterTransition(new DetailsTransition()
                .setInterpolator(slideInterpolator));
        to.setEnterTransition(new Fade().setInterpolator(slideInterpolator));
        currentFragment.setExitTransition(new Fade().setInterpolator(slideInterpolator));
        to.setSharedElementReturnTransition(new DetailsTransition()
                .setInterpolator(slideInterpolator));

        getSupportFragmentManager()
                .beginTransaction()
                .addSharedElement(logo, "sharedLogo")
                .addSharedElement(title, "sharedTitle")
                .replace(R.id.frameContainer, to, SignUpFragment.TAG)
                .addToBackStack(SignUpFragment.TAG)
                .commit();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { setLightStatusBar(!ThemeManager.get(this).isDarkTheme()); }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the fragment tagged as the social one. If that fragment is
        // not in the manager, no fragment receives them here.
        Fragment socialFragment = getSupportFragmentManager()
                .findFragmentByTag(SocialSignInFragment.TAG);
        if (socialFragment != null) {
            socialFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button, shown as the close icon by ManualSignInFragment, behaves like
        // back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onBackPressed() {
        // With a form fragment on the back stack, back returns to the social screen. Otherwise the
        // activity finishes and slides down, matching the slide-in from startLoginActivity.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finishAfterTransition();
            overridePendingTransition(R.anim.abc_fade_in, R.anim.screen_slide_out_to_bottom);
        }
    }
}
