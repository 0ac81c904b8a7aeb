/*
 * Connects LicensesActivity to its layout by looking up the toolbar and the libraries container by
 * id and storing them in the activity's fields; unbind clears them and can run only once.
 */
package privovex.rippple.features.about.licenses;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class LicensesActivity_ViewBinding implements Unbinder {
  private LicensesActivity target;

  /**
   * Searches from the window's decor view, so the content view must already be set.
   */
  public LicensesActivity_ViewBinding(LicensesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LicensesActivity_ViewBinding(LicensesActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The container must be a LinearLayout, or the lookup throws.
    target.librariesContainer = Utils.findRequiredViewAsType(source, R.id.libraries_container, "field 'librariesContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LicensesActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
    target.librariesContainer = null;
  }
}
