/*
 * Connects CountView's icon view and its two count text views to the views with matching ids in
 * the inflated layout, and clears them on unbind.
 */
package privovex.rippple.util.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class CountView_ViewBinding implements Unbinder {
  private CountView target;

  @UiThread
  public CountView_ViewBinding(CountView target) {
    this(target, target);
  }

  @UiThread
  public CountView_ViewBinding(CountView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing, and also checks the view's class. The error message
    // names the field.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.countIconImageView, "field 'iconImageView'", ImageView.class);
    target.normalCountTextView = Utils.findRequiredViewAsType(source, R.id.normalCountTextView, "field 'normalCountTextView'", TextView.class);
    target.highlightCountTextView = Utils.findRequiredViewAsType(source, R.id.highlightCountTextView, "field 'highlightCountTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CountView target = this.target;
    // Unbinding twice throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.normalCountTextView = null;
    target.highlightCountTextView = null;
  }
}
