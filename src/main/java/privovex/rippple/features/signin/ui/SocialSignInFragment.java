/*
 * Offers sign-in with Twitter or Google, plus links to manual sign-in and to web sign-up, over a
 * randomly chosen artwork that sets the screen's colors. Each provider gives a credential to
 * SignInRequestManager, with this fragment as the callback for the access-token step and then for
 * finishAppSetup. After both succeed, it sets RESULT_OK and closes the activity. requestedService
 * records which provider was started and survives recreation through the saved state.
 * onActivityResult uses it to send results either to the Google handler or to the Twitter client.
 * Each request-manager callback returns early once the fragment is detached.
 */
package privovex.rippple.features.signin.ui;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.details.BottomSheetOptionsActivity;
import privovex.rippple.features.profile.UserActivity;
import privovex.rippple.features.signin.data.OnFinishAppSetupCallback;
import privovex.rippple.features.signin.data.OnGetAccessTokenCallback;
import privovex.rippple.features.signin.data.SignInRequestManager;
import privovex.rippple.managers.IntentHelper;
import privovex.rippple.managers.SuperUserPreferencesManager;
import privovex.rippple.util.SnackBarHelper;
import privovex.rippple.util.widget.cellviews.ProgressButton;

public class SocialSignInFragment extends BaseFragment implements OnGetAccessTokenCallback, OnFinishAppSetupCallback {

  private static final String KEY_REQUESTED_SERVICE = "KEY_REQUESTED_SERVICE";
  /**
   * This request code matches the Google account picker's result in onActivityResult.
   */
  private static final int REQUEST_CODE_GOOGLE_SIGN_IN = 1234;

  /**
   * These are the possible values of requestedService, the provider started most recently.
   */
  private static final int REQUESTED_SERVICE_NONE = 0;
  private static final int REQUESTED_SERVICE_TWITTER = 1;
  private static final int REQUESTED_SERVICE_GOOGLE = 2;

  /**
   * There are five entries, and onCreateView picks one with Random().nextInt(5), which returns 0
   * to 4. That bound must match the list size. Each entry supplies the image, background and title
   * colors, credited user and dark flag that setUpArtwork reads.
   */
  private static final List<SignInArtwork> ARTWORKS = Arrays.asList(
      new SignInArtwork("Avery Stone", 2489, R.drawable.img_artwork_1, R.color.artwork_1_bg, R.color.artwork_1_title, false),
      new SignInArtwork("Jordan Vale", 5746, R.drawable.img_artwork_2, R.color.artwork_2_bg, R.color.artwork_2_title, false),
      new SignInArtwork("Paper Kites", 3016, R.drawable.img_artwork_3, R.color.artwork_3_bg, R.color.artwork_3_title, true),
      new SignInArtwork("Morgan Reed", 567889, R.drawable.img_artwork_4, R.color.artwork_4_bg, R.color.artwork_4_title, false),
      new SignInArtwork("Casey Lund", 31752, R.drawable.img_artwork_5, R.color.artwork_5_bg, R.color.artwork_5_title, false)
  );

  public static final String TAG = SocialSignInFragment.class.getSimpleName();

  @BindView(R.id.coordinator_layout) protected CoordinatorLayout coordinatorLayout;
  @BindView(R.id.toolbar) protected Toolbar toolbar;

  @BindView(R.id.transition_container) protected ViewGroup transitionContainer;
  @BindView(R.id.logo) protected ImageView logo;
  @BindView(R.id.title) protected TextView title;
  @BindView(R.id.artworkBackground) protected View artworkBackground;
  @BindView(R.id.artworkImage) protected ImageView artworkImage;
  @BindView(R.id.artworkCredit) protected TextView artworkCredit;

  @BindView(R.id.signInWithTwitterProgressButton) protected ProgressButton signInWithTwitterProgressButton;
  @BindView(R.id.signInWithGoogleProgressButton) protected ProgressButton signInWithGoogleProgressButton;

  /**
   * Set in initToolbar. setUpArtwork uses it for the close icon, so it must be set first.
   */
  private ActionBar actionBar;
  private GoogleSignInClient googleSignInClient;
  /**
   * Null until the first Twitter tap. onActivityResult checks it before forwarding.
   */
  private TwitterAuthClient twitterAuthClient;
  private int requestedService = REQUESTED_SERVICE_NONE;

  public static SocialSignInFragment newInstance() {
    Bundle args = new Bundle();
    SocialSignInFragment fragment = new SocialSignInFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The Google client is built once per fragment instance, before any button can be tapped.
    initGoogleSignInClient();
    // Restoring the provider lets a result that arrives after the activity was recreated still be
    // routed correctly.
    if (savedInstanceState != null)
      requestedService = savedInstanceState.getInt(KEY_REQUESTED_SERVICE, REQUESTED_SERVICE_NONE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_sign_in_social, container, false);
    ButterKnife.bind(this, root);
    // initToolbar must run before setUpArtwork, which dereferences actionBar.
    initToolbar();
    setUpArtwork(ARTWORKS.get(new Random().nextInt(5)));
    return root;
  }

  private void initToolbar() {
    // The fragment's own toolbar becomes the activity's action bar, with a home button and an
    // empty title.
    getBaseActivity().setSupportActionBar(toolbar);
    actionBar = getBaseActivity().getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);
    actionBar.setTitle("");
  }

  private void setUpArtwork(SignInArtwork artwork) {
    // Glide.with(this) ties the image load to this fragment's lifecycle.
    Glide.with(this)
        .load(artwork.artworkResId)
        .into(artworkImage);

    // The artwork's title color also tints the logo and the credit text.
    artworkBackground.setBackgroundColor(ContextCompat.getColor(getBaseActivity(), artwork.bgColorResId));
    title.setTextColor(ContextCompat.getColor(getBaseActivity(), artwork.titleColorResId));
    logo.setColorFilter(ContextCompat.getColor(getBaseActivity(), artwork.titleColorResId));
    artworkCredit.setTextColor(ContextCompat.getColor(getBaseActivity(), artwork.titleColorResId));
    artworkCredit.setText(Html.fromHtml("Art by <b>" + artwork.userName + "</b>"));
    // Tapping the credit opens the credited user's profile, using the userId of the artwork chosen
    // for this view.
    artworkCredit.setOnClickListener(view ->
        getBaseActivity().startHorizontalActivity(UserActivity.getIntentForUserActivity(getBaseActivity(), artwork.userId)));

    // Light status bars exist from API 23 (M) on. Dark artwork passes false, and light artwork
    // passes true.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
      getBaseActivity().setLightStatusBar(!artwork.isDark);

    // A white close icon sits on dark artwork and a black one on light artwork.
    actionBar.setHomeAsUpIndicator(artwork.isDark ? R.drawable.ic_close_transparent_white_24dp : R.drawable.ic_close_transparent_black_24dp);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Each resume resets both buttons to their idle labels, so a loading state started before the
    // fragment left the screen does not stay.
    signInWithTwitterProgressButton.showIdle("Sign-in with Twitter");
    signInWithGoogleProgressButton.showIdle("Sign-in with Google");
  }

  @OnClick(R.id.signInWithTwitter)
  @SuppressWarnings("unused")
  protected void signInWithTwitter() {
    // Set before authorize starts, so the result is forwarded to twitterAuthClient in
    // onActivityResult.
    requestedService = REQUESTED_SERVICE_TWITTER;
    signInWithTwitterProgressButton.showLoading("Connecting to Twitter...", true);
    // A new client is made on each tap and replaces the one onActivityResult forwards to.
    twitterAuthClient = new TwitterAuthClient();
    twitterAuthClient.authorize(getBaseActivity(), new Callback<TwitterSession>() {
      @Override
      public void success(Result<TwitterSession> result) {
        // The progress dialog stays up through both request-manager steps and is hidden by
        // whichever callback ends the chain.
        signInWithTwitterProgressButton.showIdle("Sign-in with Twitter");
        getBaseActivity().showProgressDialog("Signing in...");
        SignInRequestManager.get().signInWithTwitter(result.data, SocialSignInFragment.this);
      }

      // Failure shows the error message, resets the button and reports the exception. No
      // request-manager call is made.
      @Override
      public void failure(TwitterException e) {
        new ErrorWrapper(e, "signInWithTwitter");
        SnackBarHelper.showErrorSnackBar(coordinatorLayout, e.getMessage());
        signInWithTwitterProgressButton.showIdle("Sign-in with Twitter");
        AnalyticsWrapper.get().trackEvent("Twitter Sign-In Error");
        AnalyticsWrapper.get().logException(e);
      }
    });
    // This is tracked as soon as authorization is started, before any result.
    AnalyticsWrapper.get().trackEvent("Twitter Sign-In Initiated");
  }

  private void initGoogleSignInClient() {
    // The ID token is requested for the client id stored in SuperUserPreferencesManager, along
    // with the account email.
    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(SuperUserPreferencesManager.get().getGoogleClientId())
        .requestEmail()
        .build();
    googleSignInClient = GoogleSignIn.getClient(getBaseActivity(), gso);
  }

  @OnClick(R.id.signInWithGoogle)
  @SuppressWarnings("unused")
  protected void signInWithGoogle() {
    requestedService = REQUESTED_SERVICE_GOOGLE;
    signInWithGoogleProgressButton.showLoading("Connecting to Google...", true);
    Intent signInIntent = googleSignInClient.getSignInIntent();
    // Started from the fragment, so the result is delivered to this fragment's onActivityResult.
    startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE_SIGN_IN);
    AnalyticsWrapper.get().trackEvent("Google Sign-In Initiated");
  }

  private void handleGoogleActivityResult(final Intent data) {
    // The button goes back to idle whatever the outcome, before the result is examined.
    signInWithGoogleProgressButton.showIdle("Sign-in with Google");
    try {
      // getResult(ApiException.class) throws the ApiException carried by a failed sign-in, and
      // that exception is caught below.
      GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
      if (account == null) {
        SnackBarHelper.showErrorSnackBar(coordinatorLayout, "Unknown Google account.");
        AnalyticsWrapper.get().trackEvent("Google Sign-In Error");
      } else {
        getBaseActivity().showProgressDialog("Signing in...");
        // Success follows the same path as Twitter: progress dialog, then SignInRequestManager
        // with this fragment as callback.
        SignInRequestManager.get().signInWithGoogle(account, this);
      }
    } catch (ApiException e) {
      SnackBarHelper.showErrorSnackBar(coordinatorLayout, e.getMessage());
      AnalyticsWrapper.get().trackEvent("Google Sign-In Error");
      AnalyticsWrapper.get().logException(e);
    }
  }

  @Override
  public void onGetAccessTokenSuccess(String userToken) {
    // The callback may arrive after the fragment is detached. In that case it does nothing, since
    // getBaseActivity and the views would not be usable.
    if (!isAdded() || getActivity() == null)
      return;

    // This is the second step of the chain. Its result comes back to onFinishAppSetupSuccess or
    // onFinishAppSetupError, and the progress dialog stays up until then.
    SignInRequestManager.get().finishAppSetup(this);
  }

  @Override
  public void onGetAccessTokenError(ErrorWrapper errorWrapper) {
    if (!isAdded() || getActivity() == null)
      return;

    getBaseActivity().hideProgressDialog();
    SnackBarHelper.showErrorSnackBar(coordinatorLayout, errorWrapper.getMessage());
  }

  @Override
  public void onFinishAppSetupSuccess() {
    if (!isAdded() || getActivity() == null)
      return;

    getBaseActivity().hideProgressDialog();
    // RESULT_OK tells the caller that sign-in completed before the activity closes.
    getBaseActivity().setResult(RESULT_OK);
    getBaseActivity().finishVertical();
  }

  @Override
  public void onFinishAppSetupError(ErrorWrapper errorWrapper) {
    if (!isAdded() || getActivity() == null)
      return;

    getBaseActivity().hideProgressDialog();
    SnackBarHelper.showErrorSnackBar(coordinatorLayout, errorWrapper.getMessage());
  }

  @OnClick(R.id.signInManually)
  @SuppressWarnings("unused")
  protected void showManualSignIn() {
    ((SignInActivity)getBaseActivity()).showManualSignIn(this, logo, title);
  }

  @OnClick(R.id.signUp)
  @SuppressWarnings("unused")
  protected void showManualSignUp() {
    // The warning screen's result comes back to this fragment under REQUEST_CODE_SIGN_UP_WARNING.
    BottomSheetOptionsActivity.startSignUpWarningForResult(getBaseActivity(), this, GlobalVars.REQUEST_CODE_SIGN_UP_WARNING);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved so onCreate can restore the provider after recreation.
    outState.putInt(KEY_REQUESTED_SERVICE, requestedService);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // requestedService is checked before the request code. Google results need both the Google
    // provider and the matching code. Any other result goes to the Twitter client while Twitter
    // was the last provider started.
    if (requestedService == REQUESTED_SERVICE_GOOGLE && requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
      handleGoogleActivityResult(data);
    } else if (requestedService == REQUESTED_SERVICE_TWITTER && twitterAuthClient != null) {
      // The Twitter client uses this result to finish authorize and call its success or failure
      // callback.
      twitterAuthClient.onActivityResult(requestCode, resultCode, data);
    } else if (requestCode == GlobalVars.REQUEST_CODE_SIGN_UP_WARNING && resultCode == RESULT_OK) {
      // Sign-up warning accepted: continue sign-up on the website
      IntentHelper.openUrlInBrowser(getBaseActivity(), "https://dribbble.com/signup/new");
    } else {
      // Results that match no branch go to the default handling.
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
}
