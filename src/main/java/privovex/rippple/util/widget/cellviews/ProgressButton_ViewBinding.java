/*
 * Looks up the spinner and text views inflated by ProgressButton and stores them in its protected
 * fields, then sets both back to null on unbind. The one-argument constructor searches the
 * button's own view tree. Unbind may run only once per binding.
 */
package privovex.rippple.util.widget.cellviews;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

/**
 * Binds the spinner and text of view_progress_button by id.
 */
public class ProgressButton_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how a second unbind is detected.
   */
  private ProgressButton target;

  @UiThread
  public ProgressButton_ViewBinding(ProgressButton target) {
    this(target, target);
  }

  @UiThread
  public ProgressButton_ViewBinding(ProgressButton target, View source) {
    this.target = target;

    // Throws during binding if the id is absent or names a view of another class, so a layout that
    // drops either view fails while the button is built.
    target.progressButtonSpinner = Utils.findRequiredViewAsType(source, R.id.progressButtonSpinner, "field 'progressButtonSpinner'", ProgressBar.class);
    target.progressButtonText = Utils.findRequiredViewAsType(source, R.id.progressButtonText, "field 'progressButtonText'", TextView.class);
  }

  @Override
  public void unbind() {
    ProgressButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressButtonSpinner = null;
    target.progressButtonText = null;
  }
}
