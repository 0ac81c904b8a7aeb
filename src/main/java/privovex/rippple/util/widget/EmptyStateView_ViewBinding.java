/*
 * Connects EmptyStateView's annotated fields to the views found under a source view, and clears
 * them again. The constructor looks up each id and casts the view to the field's type, failing
 * when a view is missing or has the wrong type. unbind nulls every field and may run only once per
 * binding.
 */
package privovex.rippple.util.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class EmptyStateView_ViewBinding implements Unbinder {
  private EmptyStateView target;

  @UiThread
  public EmptyStateView_ViewBinding(EmptyStateView target) {
    // With a single argument, the view itself is the root searched for its children.
    this(target, target);
  }

  @UiThread
  public EmptyStateView_ViewBinding(EmptyStateView target, View source) {
    this.target = target;

    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.emptyContainer, "field 'emptyContainer'", ViewGroup.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.emptyImage, "field 'emptyImage'", ImageView.class);
    target.emptyTitle = Utils.findRequiredViewAsType(source, R.id.emptyTitle, "field 'emptyTitle'", TextView.class);
    target.emptyDetails = Utils.findRequiredViewAsType(source, R.id.emptyDetails, "field 'emptyDetails'", TextView.class);
    target.emptyButton = Utils.findRequiredViewAsType(source, R.id.emptyButton, "field 'emptyButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyStateView target = this.target;
    // A second unbind throws, because the first call sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyContainer = null;
    target.emptyImage = null;
    target.emptyTitle = null;
    target.emptyDetails = null;
    target.emptyButton = null;
  }
}
