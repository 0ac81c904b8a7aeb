/*
 * Each test starts MainActivity after StandIn.pointApp, taps the user picture and builds
 * SignInActivity from the intent MainActivity asked to start for a result. Email tests open the
 * manual form, fill both fields and submit. The Google test answers the Google sign-in request
 * with GoogleSignInStandIn, and Twitter completes from a tap alone. Success is judged by the
 * result code and the user UserPreferencesManager then holds, failure by visible error texts.
 * texts gathers every shown TextView's text for these checks.
 */
package privovex.rippple.features.signin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.features.details.BottomSheetOptionsActivity;
import privovex.rippple.managers.UserPreferencesManager;
import stand.google.GoogleSignInStandIn;

/** Sign-in from the start screen's user picture: email and password, Google and Twitter. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * A new MainActivity is built before each test.
     */
    private ActivityController<MainActivity> main;
    /**
     * openSignIn stores main's sign-in request here so a test can hand SignInActivity's result
     * back to main.
     */
    private IntentForResult request;

    @Before
    public void setUp() {
        StandIn.pointApp();
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void emailSignInShowsTheSignedInState() {
        // An earlier session of this process, signed out: the set-up must wait for the new user.
        StandIn.signIn("ben@example.test", "ben-pass-2");
        StandIn.pointApp();
        SignInActivity signIn = openManualSignIn();
        type(signIn, "ada@example.test", "ada-pass-1");
        // isFinishing becomes true once the sign-in screen ends itself.
        StandIn.idleUntil(signIn::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertEquals("ada", UserPreferencesManager.get().getAuthenticatedUser().username);

        // Back on the start screen: Following feed, and the Activity tab is no longer a sign-in prompt.
        shadowOf(main.get()).receiveResult(request.intent, Activity.RESULT_OK, null);
        // openSignIn stopped main, so it is restarted and resumed to react to the new user.
        main.restart().resume();
        View window = main.get().getWindow().getDecorView();
        // Following appears only once the signed-in home has loaded.
        StandIn.idleUntil(() -> texts(window).contains("Following"));
        main.get().findViewById(R.id.activityEntry).performClick();
        // The Sign in prompt text vanishing shows the Activity tab now serves the signed-in user.
        StandIn.idleUntil(() -> !texts(window).contains("Sign in"));
    }

    @Test
    public void wrongPasswordShowsTheApiError() {
        SignInActivity signIn = openManualSignIn();
        type(signIn, "ada@example.test", "not-her-password");
        TextView error = signIn.findViewById(R.id.error);
        StandIn.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        // startsWith lets the shown message carry more after the API's text.
        assertTrue(error.getText().toString().startsWith("Invalid login or password."));
        assertFalse(signIn.isFinishing());
        assertFalse(UserPreferencesManager.get().isAuthenticated());
    }

    @Test
    public void emptyFieldsShowTheirErrorsAndSendNothing() {
        SignInActivity signIn = openManualSignIn();
        // With both fields empty, each field shows its own error and the general error view stays
        // gone.
        type(signIn, "", "");
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.loginError).getVisibility());
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.passwordError).getVisibility());
        assertEquals(View.GONE, signIn.findViewById(R.id.error).getVisibility());
    }

    @Test
    public void googleSignInReachesTheApi() {
        SignInActivity signIn = openSignIn();
        signIn.findViewById(R.id.signInWithGoogle).performClick();
        // The app hands over to Google's sign-in; its stand-in answers with the account it picked.
        IntentForResult google = shadowOf(signIn).getNextStartedActivityForResult();
        // Only the class name's end is checked, so the package does not matter.
        assertTrue(google.intent.getComponent().getClassName().endsWith("SignInHubActivity"));
        // This token and email answer as the account the API knows as ada.
        shadowOf(signIn).receiveResult(google.intent, Activity.RESULT_OK,
                GoogleSignInStandIn.answer(GoogleSignInStandIn.ID_TOKEN, GoogleSignInStandIn.EMAIL));
        StandIn.idleUntil(signIn::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertEquals("ada", UserPreferencesManager.get().getAuthenticatedUser().username);
    }

    @Test
    public void googleAccountTheApiDoesNotKnowShowsItsError() {
        SignInActivity signIn = openSignIn();
        signIn.findViewById(R.id.signInWithGoogle).performClick();
        IntentForResult google = shadowOf(signIn).getNextStartedActivityForResult();
        shadowOf(signIn).receiveResult(google.intent, Activity.RESULT_OK,
                GoogleSignInStandIn.answer("google-id-token-nobody", "nobody@example.test"));
        View window = signIn.getWindow().getDecorView();
        StandIn.idleUntil(() -> texts(window).contains("No account is linked to this Google account."));
        assertFalse(signIn.isFinishing());
        assertFalse(UserPreferencesManager.get().isAuthenticated());
    }

    @Test
    public void twitterSignInReachesTheApi() {
        SignInActivity signIn = openSignIn();
        // Twitter needs no handed-back result here; the click alone ends in sign-in.
        signIn.findViewById(R.id.signInWithTwitter).performClick();
        StandIn.idleUntil(signIn::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertEquals("ada", UserPreferencesManager.get().getAuthenticatedUser().username);
    }

    @Test
    public void signUpWarningOpensTheSignUpPage() {
        SignInActivity signIn = openSignIn();
        signIn.findViewById(R.id.signUp).performClick();
        IntentForResult warning = shadowOf(signIn).getNextStartedActivityForResult();
        // The warning sheet is built from the captured intent, as no real activity start happens.
        BottomSheetOptionsActivity sheet = Robolectric.buildActivity(BottomSheetOptionsActivity.class, warning.intent)
                .setup().get();
        // Idling runs the sheet's posted setup before its button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        sheet.findViewById(R.id.openSignUpInBrowserButton).performClick();
        StandIn.idleUntil(sheet::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());

        // Handing the OK result back makes SignInActivity start a view intent for the sign-up
        // page.
        shadowOf(signIn).receiveResult(warning.intent, Activity.RESULT_OK, null);
        Intent page = shadowOf(signIn).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("/signup/new"));
    }

    /** Taps the user picture on the start screen and opens the sign-in screen it asks for. */
    private SignInActivity openSignIn() {
        main.get().findViewById(R.id.userPicture).performClick();
        request = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), request.intent.getComponent().getClassName());
        // Main is paused and stopped as the sign-in screen covers it; the email test later
        // restarts it.
        main.pause().stop();
        return Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
    }

    private SignInActivity openManualSignIn() {
        SignInActivity signIn = openSignIn();
        signIn.findViewById(R.id.signInManually).performClick();
        // The manual form appears only after the tap has run, so this waits for its login field to
        // exist.
        StandIn.idleUntil(() -> signIn.findViewById(R.id.loginEditText) != null);
        return signIn;
    }

    private static void type(SignInActivity signIn, String login, String password) {
        ((EditText) signIn.findViewById(R.id.loginEditText)).setText(login);
        ((EditText) signIn.findViewById(R.id.passwordEditText)).setText(password);
        // Both fields are set before the click, since the submit reads them.
        signIn.findViewById(R.id.signInProgressButton).performClick();
        // Runs what the click posted (ButterKnife lets the next click through only then).
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // isShown is false when the view or any ancestor is hidden, so hidden texts are left out;
        // each shown text ends with a newline.
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            // Children are walked depth first, so texts come out in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
