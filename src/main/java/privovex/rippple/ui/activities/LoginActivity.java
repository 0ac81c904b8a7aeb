/*
 * Runs an OAuth sign-in against dribbble.com. The login button opens the authorize URL in a
 * browser with a random state saved in shared preferences. The redirect arrives either as the
 * launch intent in onCreate or through onNewIntent, and both go to checkAuthCallback. A matching
 * callback trades its code for an access token, and that token then fetches the profile, which
 * UserManager stores before the activity finishes with RESULT_OK. showLoading swaps the button for
 * a progress bar during each network step, and any error shows a toast and brings the button back.
 */
package privovex.rippple.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.UUID;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import privovex.rippple.R;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.data.models.User;
import privovex.rippple.data.oauth2.TokenResponse;
import privovex.rippple.data.rest.RestManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public static final String OAUTH_SCOPE = "public+write+comment+upload";
    private static final String LOGIN_CALLBACK_HOST = "rippple";
    private static final String LOGIN_CALLBACK = "dribbble-login-callback";
    /**
     * The authorize URL has no state parameter yet; login appends a fresh one on each click. The
     * redirect URI is percent-encoded inside the query and carries LOGIN_CALLBACK, which
     * checkAuthCallback later compares with the incoming URI's authority.
     */
    public static final String OAUTH_URL = "https://dribbble.com/oauth/authorize"
            + "?client_id=" + CLIENT_ID
            + "&redirect_uri="
            + LOGIN_CALLBACK_HOST + "%3A%2F%2F" + LOGIN_CALLBACK
            + "&scope=" + OAUTH_SCOPE;

    @InjectView(R.id.login_button)
    protected Button loginButton;
    @InjectView(R.id.login_progress_bar)
    protected ProgressBar progressBar;
    @InjectView(R.id.toolbar)
    protected Toolbar toolbar;
    @InjectView(R.id.status_bar_background)
    protected View statusBarBackground;

    private UserManager userManager;
    private ActionBar actionBar;
    private Integer currentTheme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use it.
        this.userManager = UserManager.getInstance(this);
        currentTheme = userManager.getUserTheme().getTheme();
        setTheme(currentTheme);

        sendTracker(LoginActivity.class.getName());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Draw the layout behind the status bar
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // This must follow setContentView and come before initActionBar and checkAuthCallback,
        // which use toolbar, progressBar and loginButton.
        ButterKnife.inject(this);
        initActionBar();
        // Covers a launch made by the redirect itself; an ordinary launch just shows the login
        // button.
        checkAuthCallback(getIntent());
    }

    @OnClick(R.id.login_button)
    protected void login() {
        // When already connected, only a toast is shown and no new state is stored.
        if (!userManager.isConnected()) {
            Log.d(TAG, "login: not connected");
            // The state is kept until the callback, which must bring the same one back.
            String state = UUID.randomUUID().toString();
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("oauth_state", state).apply();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(OAUTH_URL + "&state=" + state)));
        } else {
            Log.d(TAG, "login: connected");
            Toast.makeText(this, "Already logged in. Please go Back", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent: ");
        // A redirect delivered to an existing instance takes the same path as one that arrives at
        // launch.
        checkAuthCallback(intent);
    }

    /**
     * An intent is accepted only if its URI authority equals LOGIN_CALLBACK and its state query
     * parameter equals the saved state. A missing saved state rejects every callback. Anything
     * else resets the screen to show the login button.
     */
    private void checkAuthCallback(Intent intent) {
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        String state = prefs.getString("oauth_state", null);
        if (intent != null && intent.getData() != null
                && !TextUtils.isEmpty(intent.getData().getAuthority())
                && LOGIN_CALLBACK.equals(intent.getData().getAuthority())
                && state != null && state.equals(intent.getData().getQueryParameter("state"))) {
            // The state is removed on a match, so replaying the same callback URI later fails the
            // state check.
            prefs.edit().remove("oauth_state").apply();
            showLoading(true);
            String code = intent.getData().getQueryParameter("code");
            getAccessToken(code);
        } else {
            showLoading(false);
        }
    }

    private void getAccessToken(String code) {
        showLoading(true);
        // A successful HTTP reply can still carry an error field; in that case its description is
        // shown and the button returns. Otherwise the token goes into UserManager before
        // getProfile, which reads it back from there.
        new RestManager().initRestAdapter().getToken(CLIENT_ID, CLIENT_SECRET, code, new Callback<TokenResponse>() {
            @Override
            public void success(TokenResponse tokenResponse, Response response) {
                Log.e(TAG, "getAccessToken: success");
                if (tokenResponse.error != null) {
                    Toast.makeText(LoginActivity.this, getString(R.string.error) + tokenResponse.errorDescription, Toast.LENGTH_LONG).show();
                    showLoading(false);
                } else {
                    userManager.setAccessToken(tokenResponse.accessToken);
                    getProfile();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.e(TAG, "Network error : " + retrofitError.getMessage());
                Toast.makeText(LoginActivity.this, "An error occurred :" + retrofitError.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                showLoading(false);
            }
        });
    }

    private void getProfile() {
        showLoading(true);
        // A non-empty message on the returned User is treated as an error. Otherwise the user is
        // stored and RESULT_OK is set before finish, so the calling screen sees the login succeed.
        new RestManager().initRestAdapterAPI()
                .getSelfProfile(userManager.getAccessToken(), new Callback<User>() {
                    @Override
                    public void success(User user, Response response) {
                        if (user.getMessage() != null && !user.getMessage().isEmpty()) {
                            Toast.makeText(LoginActivity.this, R.string.error_retrieving_profile,
                                    Toast.LENGTH_SHORT)
                                    .show();
                            showLoading(false);
                        } else {
                            userManager.setUser(user);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(LoginActivity.this, "An error occurred :" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        showLoading(false);
                    }
                });
    }

    /**
     * Shows exactly one of the progress bar and the login button at any time.
     */
    private void showLoading(boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        }
    }

    private void initActionBar() {
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        // Home shows a close icon, and onOptionsItemSelected handles it as Back.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_close);

        setStatusBarBackground(statusBarBackground);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // With an empty fragment back stack the activity closes; otherwise only the top fragment
        // entry is popped and the activity stays.
        switch (getFragmentManager().getBackStackEntryCount()) {
            case 0:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
                // The fade-in and slide-to-bottom animations are set right after the finish call
                // so that they apply to this exit.
                overridePendingTransition(R.anim.abc_fade_in, R.anim.slide_out_to_bottom);
                break;
            default:
                getFragmentManager().popBackStack();
                break;
        }
    }
}
