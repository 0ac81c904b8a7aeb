/*
 * Runs a sign-up form that collects email, password, full name and username, and keeps each
 * field's label and error line in step with what the user types. onCreateView inflates and binds
 * the layout, then initViews writes back any text saved by an earlier validation and attaches one
 * watcher per field. The sign-up button runs validateFields, which copies the four entries into
 * the string fields, flags each empty or too-short entry with a shake and a message, and shows a
 * toast only when all pass. The sign-in button passes the logo and title views to the hosting
 * SignInActivity to switch to manual sign-in.
 */
package privovex.rippple.features.signin.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import privovex.rippple.DribbbleApp;
import privovex.rippple.R;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.util.AnimUtils;
import privovex.rippple.util.KeyboardUtils;

public class SignUpFragment extends BaseFragment {

  public static final String TAG = SignUpFragment.class.getSimpleName();

  /**
   * logo and title are handed to SignInActivity.showManualSignIn when the sign-in button is
   * tapped.
   */
  @BindView(R.id.logo) protected View logo;
  @BindView(R.id.title) protected TextView title;

  @BindView(R.id.emailLabel) protected TextView emailLabel;
  @BindView(R.id.emailEditText) protected AppCompatEditText emailEditText;
  @BindView(R.id.emailError) protected TextView emailError;

  @BindView(R.id.passwordLabel) protected TextView passwordLabel;
  @BindView(R.id.passwordEditText) protected AppCompatEditText passwordEditText;
  @BindView(R.id.passwordTip) protected TextView passwordTip;
  @BindView(R.id.passwordError) protected TextView passwordError;

  @BindView(R.id.firstLastNameLabel) protected TextView firstLastNameLabel;
  @BindView(R.id.firstLastNameEditText) protected AppCompatEditText firstLastNameEditText;
  @BindView(R.id.firstLastNameError) protected TextView firstLastNameError;

  @BindView(R.id.userNameLabel) protected TextView userNameLabel;
  @BindView(R.id.userNameEditText) protected AppCompatEditText userNameEditText;
  @BindView(R.id.userNameError) protected TextView userNameError;

  /**
   * These hold the text last read by validateFields, and initViews writes them back, so entries
   * survive the view being rebuilt while this fragment instance lives. Before the first validation
   * they are null, and TextView.setText(null) shows empty text.
   */
  private String emailString;
  private String passwordString;
  private String firstLastNameString;
  private String userNameString;

  /**
   * The arguments bundle is empty, and nothing in this fragment reads it.
   */
  public static SignUpFragment newInstance() {
    Bundle args = new Bundle();
    SignUpFragment fragment = new SignUpFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_sign_up_manual, container, false);
    // Binding has to come before initViews, which uses every bound field.
    ButterKnife.bind(this, root);
    initViews();
    return root;
  }

  private void initViews() {
    // Text is restored before the watchers are attached, so these setText calls do not run them.
    emailEditText.setText(emailString);
    passwordEditText.setText(passwordString);
    firstLastNameEditText.setText(firstLastNameString);
    userNameEditText.setText(userNameString);

    emailEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override
      public void afterTextChanged(Editable s) {
        // Any edit hides the stale error. The label shows only while the field has text: typing
        // "a" shows it, and deleting back to "" hides it.
        emailError.setVisibility(View.GONE);
        emailLabel.setVisibility(s.toString().isEmpty() ? View.GONE : View.VISIBLE);
      }
    });

    passwordEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override
      public void afterTextChanged(Editable s) {
        passwordError.setVisibility(View.GONE);
        passwordLabel.setVisibility(s.toString().isEmpty() ? View.GONE : View.VISIBLE);
        // The tip uses the same 6-character minimum as validateFields: "abcde" (5) shows it and
        // "abcdef" (6) hides it.
        passwordTip.setVisibility(s.length() < 6 ? View.VISIBLE : View.GONE);
      }
    });

    firstLastNameEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override
      public void afterTextChanged(Editable s) {
        firstLastNameError.setVisibility(View.GONE);
        firstLastNameLabel.setVisibility(s.toString().isEmpty() ? View.GONE : View.VISIBLE);
      }
    });

    userNameEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override
      public void afterTextChanged(Editable s) {
        userNameError.setVisibility(View.GONE);
        userNameLabel.setVisibility(s.toString().isEmpty() ? View.GONE : View.VISIBLE);
      }
    });

    // Focus starts on the email field with the keyboard open, so the user can type at once.
    emailEditText.requestFocus();
    KeyboardUtils.showKeyboard(getBaseActivity(), emailEditText);
  }

  @OnClick(R.id.signUpProgressButton)
  @SuppressWarnings("unused")
  protected void onSignUpButtonClick() {
    // The toast appears only when validateFields returns true. Otherwise the errors it set stay on
    // screen.
    if (validateFields()) {
      Toast.makeText(DribbbleApp.getAppContext(), "Waiting for sign in endpoint to be implemented.", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * The host activity is cast to SignInActivity, so this fragment must only be shown inside that
   * activity.
   */
  @OnClick(R.id.signInButton)
  @SuppressWarnings("unused")
  protected void onSignInButtonClick() {
    ((SignInActivity)getBaseActivity()).showManualSignIn(this, logo, title);
  }

  /**
   * Returns true only if email, full name and username are non-empty and the password has at least
   * 6 characters. Every field is checked, not just the first failure, so all errors show at once.
   */
  private boolean validateFields() {
    boolean isValid = true;
    // The snapshot goes into the fields that initViews restores from.
    emailString = emailEditText.getText().toString();
    passwordString = passwordEditText.getText().toString();
    firstLastNameString = firstLastNameEditText.getText().toString();
    userNameString = userNameEditText.getText().toString();

    // The email shake runs at once. The later fields are posted on a Handler bound to the calling
    // thread's looper.
    if (TextUtils.isEmpty(emailString)) {
      isValid = false;
      AnimUtils.nope(emailEditText);
      emailError.setText("Clank! Please enter your email or username.");
      emailError.setVisibility(View.VISIBLE);
    }

    // Each invalid field shakes a little later than the previous one
    int delay = 0;
    // An empty password counts as too short, and the message tells the two cases apart: "" gives
    // the blank message, and "abc" (length 3) gives the minimum-length one.
    if (TextUtils.isEmpty(passwordString) || passwordString.length() < 6) {
      isValid = false;
      delay += 100;
      new Handler().postDelayed(() -> AnimUtils.nope(passwordEditText), 100);
      passwordError.setText(TextUtils.isEmpty(passwordString) ? "Woah there, chief. Password can't be blank." : "Hey there — minimum 6 characters!");
      passwordError.setVisibility(View.VISIBLE);
      // The tip is hidden so it does not show together with the error.
      passwordTip.setVisibility(View.GONE);
    }

    if (TextUtils.isEmpty(firstLastNameString)) {
      isValid = false;
      delay += 100;
      // delay counts the invalid fields after email. For example, with the password and name both
      // invalid, the name shake runs at 200 ms. With only the name invalid, it runs at 100 ms.
      new Handler().postDelayed(() -> AnimUtils.nope(firstLastNameEditText), delay);
      firstLastNameError.setText("Let us know how we should call you!");
      firstLastNameError.setVisibility(View.VISIBLE);
    }

    if (TextUtils.isEmpty(userNameString)) {
      isValid = false;
      delay += 100;
      // When all three later fields are invalid, this shake runs at 300 ms.
      new Handler().postDelayed(() -> AnimUtils.nope(userNameEditText), delay);
      userNameError.setText("Missing your Dribbble handle.");
      userNameError.setVisibility(View.VISIBLE);
    }
    return isValid;
  }
}
