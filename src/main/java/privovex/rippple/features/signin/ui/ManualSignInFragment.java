/*
 * Collects an email or username and a password, checks that neither is blank, and passes them to
 * SignInRequestManager with itself as the callback. A token success leads to finishAppSetup, again
 * with itself as the callback, and only that second success sets RESULT_OK and closes the host
 * activity. Either failure puts the message in the shared error view and returns the
 * ProgressButton to its sign-in label. loginString and passwordString are refreshed from the
 * fields only by validateFields, so they hold the last submitted values. The sign-up and
 * forgot-password buttons leave the flow through a bottom sheet or the browser.
 */
package privovex.rippple.features.signin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.details.BottomSheetOptionsActivity;
import privovex.rippple.features.signin.data.OnFinishAppSetupCallback;
import privovex.rippple.features.signin.data.OnGetAccessTokenCallback;
import privovex.rippple.features.signin.data.SignInRequestManager;
import privovex.rippple.managers.IntentHelper;
import privovex.rippple.util.AnimUtils;
import privovex.rippple.util.KeyboardUtils;
import privovex.rippple.util.widget.cellviews.ProgressButton;

public class ManualSignInFragment extends BaseFragment implements
        OnGetAccessTokenCallback, OnFinishAppSetupCallback {

    /**
     * Used as the fragment transaction tag and back-stack name when SignInActivity shows this
     * screen.
     */
    public static final String TAG = ManualSignInFragment.class.getSimpleName();

    // Request code for the sign-up warning bottom sheet
    private static final int CODE_SIGN_UP = 24;

    /**
     * ManualSignInFragment_ViewBinding fills these view fields when ButterKnife.bind runs in
     * onCreateView and nulls them again in its unbind. They are protected so that class can assign
     * them.
     */
    protected CoordinatorLayout coordinatorLayout;
    protected Toolbar toolbar;
    protected TextView loginLabel;
    protected AppCompatEditText loginEditText;
    protected TextView loginError;
    protected TextView passwordLabel;
    protected AppCompatEditText passwordEditText;
    protected ImageButton passwordShowButton;
    protected TextView passwordError;
    protected TextView error;
    protected ProgressButton loginButton;

    /**
     * Copies of the field text taken by validateFields. initViews writes them back into the edit
     * texts, so a view re-created while this fragment instance lives shows the last submitted
     * values again. Both are null before the first submit.
     */
    private String loginString;
    private String passwordString;
    /**
     * When false, the password is masked. onShowPasswordButtonClick flips this flag together with
     * the input type and the eye icon.
     */
    private boolean shouldShowPassword = false;

    /**
     * An empty Bundle is set, so no arguments are passed.
     */
    public static ManualSignInFragment newInstance() {
        Bundle args = new Bundle();
        ManualSignInFragment fragment = new ManualSignInFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in_manual, container, false);
        // Binding must come before initToolbar and initViews, because both use the bound toolbar
        // and edit texts.
        ButterKnife.bind(this, view);
        initToolbar();
        initViews();
        return view;
    }

    private void initToolbar() {
        // Makes this fragment's toolbar the activity's action bar, so a tap on the close indicator
        // arrives as android.R.id.home in SignInActivity.onOptionsItemSelected, which treats it as
        // back.
        getBaseActivity().setSupportActionBar(toolbar);
        ActionBar actionBar = getBaseActivity().getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close_gray_24dp);
    }

    private void initViews() {

        loginEditText.setText(loginString);
        passwordEditText.setText(passwordString);

        loginEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) { }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            // Any edit hides the general error and this field's error. The floating label shows
            // only while the field has text: typing the first character shows it, and deleting the
            // last one hides it again.
            @Override public void afterTextChanged(Editable s) {
                error.setVisibility(View.GONE);
                loginError.setVisibility(View.GONE);
                loginLabel.setVisibility(s.toString().isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) { }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override public void afterTextChanged(Editable s) {
                error.setVisibility(View.GONE);
                passwordError.setVisibility(View.GONE);
                passwordLabel.setVisibility(s.toString().isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
        // Either the keyboard's Done action or a hardware Enter key-down submits the form.
        // Returning true consumes the event so no default action also runs; any other action
        // returns false.
        passwordEditText.setOnEditorActionListener((v, id, event) -> {
            if (id == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                onSignInButtonClick();
                return true;
            }
            return false;
        });
        // Focus and the keyboard start on the login field each time the view is created.
        loginEditText.requestFocus();
        KeyboardUtils.showKeyboard(getBaseActivity(), loginEditText);
    }

    /**
     * setInputType replaces the whole flag set. Masked is TYPE_CLASS_TEXT plus the password
     * variation, and visible is plain TYPE_CLASS_TEXT.
     */
    protected void onShowPasswordButtonClick() {
        if (shouldShowPassword) {
            shouldShowPassword = false;
            passwordEditText.setInputType(
                    InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            passwordShowButton.setImageResource(R.drawable.ic_eye_off_gray_24dp);
        } else {
            shouldShowPassword = true;
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            passwordShowButton.setImageResource(R.drawable.ic_eye_gray_24dp);
        }
    }

    protected void onSignUpButtonClick() {
        // The result comes back to onActivityResult under CODE_SIGN_UP.
        BottomSheetOptionsActivity.startSignUpWarningForResult(getBaseActivity(), this, CODE_SIGN_UP);
    }

    protected void onForgotPasswordButtonClick() {
        IntentHelper.openUrlInBrowser(getBaseActivity(), "https://dribbble.com/password_resets/new");
    }

    protected void onSignInButtonClick() {
        // State 1 means a sign-in request is already in progress
        if (loginButton.getState() == 1) { return; }

        // validateFields also stores the current text into loginString and passwordString, and the
        // request then uses those values. Nothing is sent if either field is blank.
        if (validateFields()) {
            KeyboardUtils.hideKeyboard(getBaseActivity());
            // The button keeps this loading display until a callback calls showError or showIdle.
            loginButton.showLoading("Signing in...", true);
            AnalyticsWrapper.get().trackEvent("Email Sign-In Initiated");
            SignInRequestManager.get().signInWithEmail(loginString, passwordString, this);
        }
    }

    /**
     * Both fields are checked, rather than stopping at the first failure, so an empty login and an
     * empty password show both errors at once. The password shake is delayed 100 ms so the two
     * shakes are staggered. TextUtils.isEmpty rejects only null or zero-length text, so a
     * whitespace-only value passes.
     */
    private boolean validateFields() {
        boolean isValid = true;

        loginString = loginEditText.getText().toString();
        passwordString = passwordEditText.getText().toString();

        if (TextUtils.isEmpty(loginString)) {
            AnimUtils.nope(loginEditText);
            loginError.setText("Clank! Please enter your email or username.");
            loginError.setVisibility(View.VISIBLE);
            isValid = false;
        }

        if (TextUtils.isEmpty(passwordString)) {
            new Handler().postDelayed(
                    () -> AnimUtils.nope(passwordEditText), 100);
            passwordError.setText("Woah there, chief. Password can't be blank.");
            passwordError.setVisibility(View.VISIBLE);
            isValid = false;
        }

        return isValid;
    }

    /**
     * The attachment check drops the callback if the fragment left its activity while the request
     * was running. The token itself is not used here.
     */
    @Override public void onGetAccessTokenSuccess(String token) {
        if (!isAdded() || getActivity() == null) return;
        SignInRequestManager.get().finishAppSetup(this);
    }

    /**
     * Shows "Error!" on the button for 2500 ms and then resets it to the sign-in label. The
     * delayed task rechecks attachment, because the fragment may be gone by then. Both fields
     * shake only for non-network errors, such as a rejected password, and not for a lost
     * connection.
     */
    @Override public void onGetAccessTokenError(ErrorWrapper errorWrapper) {
        if (!isAdded() || getActivity() == null) return;
        loginButton.showError("Error!");
        new Handler().postDelayed(() -> {
            if (!isAdded() || getActivity() == null) return;
            loginButton.showIdle(getString(R.string.sign_in));
        }, 2500);
        error.setText(errorWrapper.getMessage());
        error.setVisibility(View.VISIBLE);
        if (!errorWrapper.isNetworkError()) {
            AnimUtils.nope(loginEditText);
            new Handler().postDelayed(
                    () -> AnimUtils.nope(passwordEditText), 100);
        }
    }

    /**
     * Sets RESULT_OK on the host activity, so the screen that started SignInActivity for a result
     * sees success, and then closes it.
     */
    @Override public void onFinishAppSetupSuccess() {
        getBaseActivity().hideProgressDialog();
        getBaseActivity().setResult(Activity.RESULT_OK);
        getBaseActivity().finishVertical();
    }

    /**
     * Unlike onGetAccessTokenError, the button goes straight back to idle with no error phase, and
     * the message is shown in the shared error view.
     */
    @Override public void onFinishAppSetupError(ErrorWrapper errorWrapper) {
        if (!isAdded() || getActivity() == null) return;
        loginButton.showIdle(getString(R.string.sign_in));
        error.setText(errorWrapper.getMessage());
        error.setVisibility(View.VISIBLE);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed sign-up warning opens the sign-up page in the browser. Every other
        // result goes to the superclass.
        if (requestCode == CODE_SIGN_UP && resultCode == Activity.RESULT_OK) {
            IntentHelper.openUrlInBrowser(getBaseActivity(), "https://dribbble.com/signup/new");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
