/*
 * Connects ManualSignInFragment to its inflated layout: each view field is looked up by id in the
 * source view and cast to its declared type. Four clickable views get listeners that call the
 * fragment's handler methods, and those views are kept in fields so unbind can detach the
 * listeners later. The constructor must run before the fragment touches any view field. unbind may
 * run only once, and after it those fields are null.
 */
package privovex.rippple.features.signin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;
import privovex.rippple.util.widget.cellviews.ProgressButton;

public class ManualSignInFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, and a null value is how a second unbind call is detected.
   */
  private ManualSignInFragment target;

  /**
   * Kept only so unbind can detach the click listener from the password visibility button. The
   * next three fields do the same for the sign-in, sign-up and forgot-password views.
   */
  private View view2131362245;

  private View view2131362417;

  private View view2131362123;

  private View view2131362112;

  @UiThread
  public ManualSignInFragment_ViewBinding(final ManualSignInFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // holds another type, so a layout mismatch shows up at bind time rather than as a later null.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loginLabel = Utils.findRequiredViewAsType(source, R.id.loginLabel, "field 'loginLabel'", TextView.class);
    target.loginEditText = Utils.findRequiredViewAsType(source, R.id.loginEditText, "field 'loginEditText'", AppCompatEditText.class);
    target.loginError = Utils.findRequiredViewAsType(source, R.id.loginError, "field 'loginError'", TextView.class);
    target.passwordLabel = Utils.findRequiredViewAsType(source, R.id.passwordLabel, "field 'passwordLabel'", TextView.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", AppCompatEditText.class);
    // The view is looked up once and then used both for the field and for the click listener. The
    // description names both uses so a failure report covers them.
    view = Utils.findRequiredView(source, R.id.passwordShowButton, "field 'passwordShowButton' and method 'onShowPasswordButtonClick'");
    target.passwordShowButton = Utils.castView(view, R.id.passwordShowButton, "field 'passwordShowButton'", ImageButton.class);
    view2131362245 = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, which keeps a double tap from
    // calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPasswordButtonClick();
      }
    });
    target.passwordError = Utils.findRequiredViewAsType(source, R.id.passwordError, "field 'passwordError'", TextView.class);
    target.error = Utils.findRequiredViewAsType(source, R.id.error, "field 'error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.signInProgressButton, "field 'loginButton' and method 'onSignInButtonClick'");
    target.loginButton = Utils.castView(view, R.id.signInProgressButton, "field 'loginButton'", ProgressButton.class);
    view2131362417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInButtonClick();
      }
    });
    // The sign-up and forgot-password views have no field in the fragment, so only their listeners
    // are attached.
    view = Utils.findRequiredView(source, R.id.goToSignUpButton, "method 'onSignUpButtonClick'");
    view2131362123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPasswordButton, "method 'onForgotPasswordButtonClick'");
    view2131362112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManualSignInFragment target = this.target;
    // Clearing target first makes any later call fail here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.toolbar = null;
    target.loginLabel = null;
    target.loginEditText = null;
    target.loginError = null;
    target.passwordLabel = null;
    target.passwordEditText = null;
    target.passwordShowButton = null;
    target.passwordError = null;
    target.error = null;
    target.loginButton = null;

    // Removing the listeners drops their references to the fragment, so these views no longer call
    // into it.
    view2131362245.setOnClickListener(null);
    view2131362245 = null;
    view2131362417.setOnClickListener(null);
    view2131362417 = null;
    view2131362123.setOnClickListener(null);
    view2131362123 = null;
    view2131362112.setOnClickListener(null);
    view2131362112 = null;
  }
}
