package privovex.rippple;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.api.RestClientProvider;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.features.signin.data.OnFinishAppSetupCallback;
import privovex.rippple.features.signin.data.OnGetAccessTokenCallback;
import privovex.rippple.features.signin.data.SignInRequestManager;
import privovex.rippple.managers.SuperUserPreferencesManager;
import privovex.rippple.managers.UserPreferencesManager;
import stand.api.ApiStandIn;

/**
 * Test helper: runs the API stand-in once per test JVM and points the app at it through its own Custom
 * environment setting, as Settings does; signs in through the app's SignInRequestManager.
 */
public final class StandIn {

    private static ApiStandIn server;

    private StandIn() {
    }

    /** The root URL of the stand-in, without the trailing "/" (as Settings stores it). */
    public static synchronized String root() {
        if (server == null) server = ApiStandIn.start(0);
        return "http://127.0.0.1:" + server.port();
    }

    /** The push subscription the stand-in holds for a device token (JSON), or null. */
    public static String subscription(String deviceToken) {
        root();
        return server.subscription(deviceToken);
    }

    /** Points the app at the stand-in and signs out whoever an earlier test of this JVM left signed in. */
    public static void pointApp() {
        SuperUserPreferencesManager settings = SuperUserPreferencesManager.get();
        settings.setCustomRootUrl(root());
        settings.setEnvironment(GlobalVars.ENVIRONMENT_CUSTOM);
        RestClientProvider.initClients(settings);
        UserPreferencesManager.get().removeAuthenticatedUser();
    }

    /** Signs in with email (or username) and password as ManualSignInFragment does, and finishes the set-up. */
    public static void signIn(String login, String password) {
        pointApp();
        final boolean[] done = {false};
        SignInRequestManager.get().signInWithEmail(login, password, new OnGetAccessTokenCallback() {
            @Override
            public void onGetAccessTokenSuccess(String accessToken) {
                SignInRequestManager.get().finishAppSetup(new OnFinishAppSetupCallback() {
                    @Override
                    public void onFinishAppSetupSuccess() {
                        done[0] = true;
                    }

                    @Override
                    public void onFinishAppSetupError(ErrorWrapper error) {
                        throw new AssertionError(error.getMessage());
                    }
                });
            }

            @Override
            public void onGetAccessTokenError(ErrorWrapper error) {
                throw new AssertionError(error.getMessage());
            }
        });
        idleUntil(() -> done[0] || UserPreferencesManager.get().isAuthenticated());
    }

    /** Runs the main looper, waiting for the stand-in's answers, until the condition holds (30 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
