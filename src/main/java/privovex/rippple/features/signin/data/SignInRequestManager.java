/*
 * Signs a user in with email, Twitter or Google by exchanging the credentials for an access token
 * over Retrofit. It then finishes setup by loading the signed-in profile and registering for push
 * notifications. Each sign-in method stores the token in UserPreferencesManager before reporting
 * it to the caller. finishAppSetup starts two independent requests whose callbacks land on this
 * one shared instance. Two Boolean flags record each outcome, and finishIfReady reports success
 * once the profile has loaded and the push request has answered either way.
 */
package privovex.rippple.features.signin.data;

import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.data.api.RestClientProvider;
import privovex.rippple.data.models.User;
import privovex.rippple.data.models.api.TokenResponse;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.notifications.PushNotificationsConfig;
import privovex.rippple.data.source.PushNotificationsDataSource;
import privovex.rippple.data.source.UsersDataSource;
import privovex.rippple.data.source.repositories.BucketsRepository;
import privovex.rippple.data.source.repositories.CommentsRepository;
import privovex.rippple.data.source.repositories.ProjectsRepository;
import privovex.rippple.data.source.repositories.PushNotificationsRepository;
import privovex.rippple.data.source.repositories.ShotsRepository;
import privovex.rippple.data.source.repositories.UsersRepository;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.DBLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInRequestManager implements UsersDataSource.GetUserCallback, PushNotificationsDataSource.UpdatePushNotificationsSubscriptionCallback {

    /**
     * Sent as the client id in each of the three sign-in requests, together with OAUTH_SCOPE.
     */
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public static final String CLIENT_ACCESS_TOKEN = "YOUR_CLIENT_ACCESS_TOKEN";
    /**
     * Plus signs separate the four requested scopes.
     */
    public static final String OAUTH_SCOPE = "public+write+comment+upload";

    public static final String TAG = SignInRequestManager.class.getSimpleName();

    /**
     * Created lazily on first get; every caller shares this one instance, and with it the setup
     * flags and the stored callback.
     */
    private static SignInRequestManager INSTANCE = null;

    private OnFinishAppSetupCallback onFinishAppSetupCallback;
    /**
     * Three states: null means no answer yet, true means the profile loaded, false means its
     * request failed; each finishAppSetup resets it to null.
     */
    private Boolean isUserRetrieved = null;
    /**
     * Null until the first push answer, then true on success or false on failure; finishIfReady
     * treats either value as answered.
     */
    private Boolean isPushNotificationsSubscribed = null;

    public static SignInRequestManager get() {
        if (INSTANCE == null) {
            INSTANCE = new SignInRequestManager();
        }
        return INSTANCE;
    }

    /**
     * Exchanges an email or username and a password for a token.
     */
    public void signInWithEmail(@NonNull String emailOrUsername, @NonNull String password, final OnGetAccessTokenCallback callback) {
        RestClientProvider.getApiRetrofitClient()
                .signInWithEmail(emailOrUsername, password, CLIENT_ID, OAUTH_SCOPE)
                .enqueue(new Callback<TokenResponse>() {
                    @Override
                    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                        // Success needs a 2xx status, a body and no errorMessage in that body; a
                        // 200 whose body carries an errorMessage is reported as an error, and code
                        // 200 is tracked.
                        if (response.isSuccessful() && response.body() != null && response.body().errorMessage == null) {
                            TokenResponse tokenResponse = response.body();
                            // The token is stored before the callback fires, so it is already
                            // saved when the caller hears of success.
                            UserPreferencesManager.get().setAccessToken(tokenResponse.accessToken);

                            callback.onGetAccessTokenSuccess(tokenResponse.accessToken);

                            AnalyticsWrapper.get().trackEvent("Email Sign-In Success");
                        } else {
                            callback.onGetAccessTokenError(new ErrorWrapper(response, "signInWithEmail"));

                            AnalyticsWrapper.get().trackEvent("Email Sign-In Error", new AnalyticsProperties()
                                .put("code", response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenResponse> call, Throwable t) {
                        // Network or parsing failures land here and are passed on without an
                        // analytics event, unlike the HTTP errors above.
                        callback.onGetAccessTokenError(new ErrorWrapper(t, "signInWithEmail"));
                    }
                });
    }

    /**
     * Sends the Twitter user id with the session's token and secret; the response is handled as in
     * signInWithEmail, with Twitter event names.
     */
    public void signInWithTwitter(@NonNull TwitterSession session, final OnGetAccessTokenCallback callback) {
        String token = session.getAuthToken().token;
        String secret = session.getAuthToken().secret;
        Long userId = session.getUserId();
        DBLog.d(TAG, "Twitter - userId = " + userId);

        RestClientProvider.getApiRetrofitClient()
                .signInWithTwitter(userId, token, secret, CLIENT_ID, OAUTH_SCOPE)
                .enqueue(new Callback<TokenResponse>() {
                    @Override
                    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().errorMessage == null) {
                            TokenResponse tokenResponse = response.body();
                            UserPreferencesManager.get().setAccessToken(tokenResponse.accessToken);

                            callback.onGetAccessTokenSuccess(tokenResponse.accessToken);

                            AnalyticsWrapper.get().trackEvent("Twitter Sign-In Success");
                        } else {
                            callback.onGetAccessTokenError(new ErrorWrapper(response, "signInWithTwitter"));

                            AnalyticsWrapper.get().trackEvent("Twitter Sign-In Error", new AnalyticsProperties()
                                    .put("code", response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenResponse> call, Throwable t) {
                        callback.onGetAccessTokenError(new ErrorWrapper(t, "signInWithTwitter"));
                    }
                });

    }

    /**
     * Sends only the account's ID token; the response is handled as in the other two sign-in
     * methods.
     */
    public void signInWithGoogle(@NonNull GoogleSignInAccount account, final OnGetAccessTokenCallback callback) {
        String token = account.getIdToken();

        RestClientProvider.getApiRetrofitClient()
                .signInWithGoogle(token, CLIENT_ID, OAUTH_SCOPE)
                .enqueue(new Callback<TokenResponse>() {
                    @Override
                    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().errorMessage == null) {
                            TokenResponse tokenResponse = response.body();
                            UserPreferencesManager.get().setAccessToken(tokenResponse.accessToken);

                            callback.onGetAccessTokenSuccess(tokenResponse.accessToken);

                            AnalyticsWrapper.get().trackEvent("Google Sign-In Success");
                        } else {
                            callback.onGetAccessTokenError(new ErrorWrapper(response, "signInWithGoogle"));

                            AnalyticsWrapper.get().trackEvent("Google Sign-In Error", new AnalyticsProperties()
                                    .put("code", response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenResponse> call, Throwable t) {
                        callback.onGetAccessTokenError(new ErrorWrapper(t, "signInWithGoogle"));
                    }
                });
    }

    /**
     * Starts the profile fetch and the push subscription side by side. The stored callback serves
     * whichever answer comes last. Calling again replaces the callback and waits for this
     * sign-in's profile, but keeps the earlier push flag.
     */
    public void finishAppSetup(OnFinishAppSetupCallback callback) {
        // Replacing the callback means only the latest caller hears the outcome of any answer
        // still pending.
        this.onFinishAppSetupCallback = callback;
        isUserRetrieved = null;

        // The two requests run side by side with no fixed order, and each one answers back into
        // this object.
        UsersRepository.get().getSelf(this);
        PushNotificationsRepository.get().initPushNotificationsSubscriptionIfNecessary(this);
    }

    /**
     * Left empty; setup reacts only to onGetUserSuccess and onGetUserError.
     */
    @Override
    public void onUserRefreshed(User user) {}

    @Override
    public void onGetUserSuccess(User user) {
        // Set first, so the finishIfReady call at the end sees the profile as loaded.
        isUserRetrieved = true;

        // The user is stored first; then the cached shots, users, projects, buckets and comments
        // are cleared, so data loaded before this sign-in is dropped.
        UserPreferencesManager.get().setAuthenticatedUser(user);

        // Purge all repositories
        ShotsRepository.get().clearShots();
        UsersRepository.get().clearUsers();
        ProjectsRepository.get().clearProjects();
        BucketsRepository.get().clearBuckets();
        CommentsRepository.get().clearComments();

        // Set AnalyticsWrapper authenticated user
        AnalyticsWrapper.get().setAuthenticatedUser(user);
        AnalyticsWrapper.get().trackEvent("Signed In", new AnalyticsProperties().put("user_id", user.id));

        finishIfReady();
    }

    @Override
    public void onGetUserError(ErrorWrapper error) {
        isUserRetrieved = false;

        AnalyticsWrapper.get().trackEvent("Get User Profile Failed");

        // Reports failure at once, without waiting for the push answer; a later push answer finds
        // isUserRetrieved false, so finishIfReady does nothing.
        onFinishAppSetupCallback.onFinishAppSetupError(error);
    }

    @Override
    public void onUpdatePushNotificationsSubscriptionSuccess(PushNotificationsConfig pushNotificationsConfig) {
        DBLog.d("PushNotifsSubscription", "SignInActivity: Init successful!");
        // A failed subscription below also counts as an answer, so push trouble alone never holds
        // setup back.
        isPushNotificationsSubscribed = true;
        finishIfReady();
    }

    @Override
    public void onUpdatePushNotificationsSubscriptionError(ErrorWrapper errorWrapper, PushNotificationsConfig pushNotificationsConfig) {
        DBLog.d("PushNotifsSubscription", "SignInActivity: Init failed!");
        isPushNotificationsSubscribed = false;
        finishIfReady();
    }

    private void finishIfReady() {
        // Example: profile true and push false passes and reports success; profile true with push
        // still null waits; profile false never passes. Whichever of the two answers arrives
        // second triggers the success.
        if (isUserRetrieved != null && isUserRetrieved && isPushNotificationsSubscribed != null) {
            onFinishAppSetupCallback.onFinishAppSetupSuccess();
        }
    }
}
