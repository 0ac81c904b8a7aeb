/*
 * Connects SignUpFragment's annotated fields and click methods to the views of an inflated root.
 * The constructor finds each required view by id and assigns it into the fragment. It then gives
 * the sign-up and sign-in buttons debounced listeners that call the fragment's handlers. unbind
 * undoes all of this by nulling the fragment's view fields and removing both listeners. It may run
 * once only, and a second call throws.
 */
package privovex.rippple.features.signin.ui;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class SignUpFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null target means the bindings are already released.
   */
  private SignUpFragment target;

  /**
   * Each button view is kept so unbind can remove its listener later.
   */
  private View view7f0a0274;

  private View view7f0a0270;

  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the root, and the quoted description names the
    // field in that error. The AsType form also casts the found view to the given class.
    target.logo = Utils.findRequiredView(source, R.id.logo, "field 'logo'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.emailLabel = Utils.findRequiredViewAsType(source, R.id.emailLabel, "field 'emailLabel'", TextView.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", AppCompatEditText.class);
    target.emailError = Utils.findRequiredViewAsType(source, R.id.emailError, "field 'emailError'", TextView.class);
    target.passwordLabel = Utils.findRequiredViewAsType(source, R.id.passwordLabel, "field 'passwordLabel'", TextView.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", AppCompatEditText.class);
    target.passwordTip = Utils.findRequiredViewAsType(source, R.id.passwordTip, "field 'passwordTip'", TextView.class);
    target.passwordError = Utils.findRequiredViewAsType(source, R.id.passwordError, "field 'passwordError'", TextView.class);
    target.firstLastNameLabel = Utils.findRequiredViewAsType(source, R.id.firstLastNameLabel, "field 'firstLastNameLabel'", TextView.class);
    target.firstLastNameEditText = Utils.findRequiredViewAsType(source, R.id.firstLastNameEditText, "field 'firstLastNameEditText'", AppCompatEditText.class);
    target.firstLastNameError = Utils.findRequiredViewAsType(source, R.id.firstLastNameError, "field 'firstLastNameError'", TextView.class);
    target.userNameLabel = Utils.findRequiredViewAsType(source, R.id.userNameLabel, "field 'userNameLabel'", TextView.class);
    target.userNameEditText = Utils.findRequiredViewAsType(source, R.id.userNameEditText, "field 'userNameEditText'", AppCompatEditText.class);
    target.userNameError = Utils.findRequiredViewAsType(source, R.id.userNameError, "field 'userNameError'", TextView.class);
    // This string names the handler method, and it appears in the error if the button id is
    // missing.
    view = Utils.findRequiredView(source, R.id.signUpProgressButton, "method 'onSignUpButtonClick'");
    view7f0a0274 = view;
    // DebouncingOnClickListener drops clicks that come in before the previous one has finished, so
    // a rapid double tap calls onSignUpButtonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.signInButton, "method 'onSignInButtonClick'");
    view7f0a0270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and then cleared, so a repeat call finds null and throws
    // instead of nulling the fields twice.
    SignUpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to the views.
    target.logo = null;
    target.title = null;
    target.emailLabel = null;
    target.emailEditText = null;
    target.emailError = null;
    target.passwordLabel = null;
    target.passwordEditText = null;
    target.passwordTip = null;
    target.passwordError = null;
    target.firstLastNameLabel = null;
    target.firstLastNameEditText = null;
    target.firstLastNameError = null;
    target.userNameLabel = null;
    target.userNameEditText = null;
    target.userNameError = null;

    // Removing the listeners breaks the reference from each button back to the fragment through
    // its listener.
    view7f0a0274.setOnClickListener(null);
    view7f0a0274 = null;
    view7f0a0270.setOnClickListener(null);
    view7f0a0270 = null;
  }
}
