/*
 * Binds the fragment's sign-up button as a ProgressButton and forwards its clicks to
 * openSignUpInBrowserButtonClick. The constructor keeps the view so that unbind can detach the
 * listener. unbind clears the field, removes the listener and throws if it is called a second
 * time.
 */
package privovex.rippple.features.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;
import privovex.rippple.util.widget.cellviews.ProgressButton;

public class SignUpWarningPopupFragment_ViewBinding implements Unbinder {
  private SignUpWarningPopupFragment target;

  private View view2131362231;

  @UiThread
  public SignUpWarningPopupFragment_ViewBinding(final SignUpWarningPopupFragment target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler, so a missing id reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.openSignUpInBrowserButton, "field 'progressButton' and method 'openSignUpInBrowserButtonClick'");
    target.progressButton = Utils.castView(view, R.id.openSignUpInBrowserButton, "field 'progressButton'", ProgressButton.class);
    view2131362231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openSignUpInBrowserButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpWarningPopupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressButton = null;

    // Detaching the listener keeps later taps from reaching the unbound fragment.
    view2131362231.setOnClickListener(null);
    view2131362231 = null;
  }
}
