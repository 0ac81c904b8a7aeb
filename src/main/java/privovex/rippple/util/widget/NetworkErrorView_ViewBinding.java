/*
 * Assigns NetworkErrorView's image, title and subtitle fields from views under a source root, and
 * clears them on unbind. Each lookup fails when the id is missing or the view does not have the
 * field's type. unbind nulls this binding's target first, so a second call throws.
 */
package privovex.rippple.util.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class NetworkErrorView_ViewBinding implements Unbinder {
  private NetworkErrorView target;

  @UiThread
  public NetworkErrorView_ViewBinding(NetworkErrorView target) {
    // Uses the view itself as the search root, which matches the layout inflated into it.
    this(target, target);
  }

  @UiThread
  public NetworkErrorView_ViewBinding(NetworkErrorView target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkErrorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.subtitle = null;
  }
}
