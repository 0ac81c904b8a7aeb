/*
 * Connects ToggleCellView's title, subtitle and switch fields to the views of view_cell_toggle by
 * id, and unbind sets all three back to null. The switch is looked up as SwitchCompat, so the
 * layout must use that class under cellSwitch or binding throws.
 */
package privovex.rippple.util.widget.cellviews;

import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

/**
 * Binds the title, subtitle and switch of view_cell_toggle by id.
 */
public class ToggleCellView_ViewBinding implements Unbinder {
  private ToggleCellView target;

  @UiThread
  public ToggleCellView_ViewBinding(ToggleCellView target) {
    this(target, target);
  }

  @UiThread
  public ToggleCellView_ViewBinding(ToggleCellView target, View source) {
    this.target = target;

    target.cellTitle = Utils.findRequiredViewAsType(source, R.id.cellTitle, "field 'cellTitle'", TextView.class);
    target.cellSubtitle = Utils.findRequiredViewAsType(source, R.id.cellSubtitle, "field 'cellSubtitle'", TextView.class);
    target.cellSwitch = Utils.findRequiredViewAsType(source, R.id.cellSwitch, "field 'cellSwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    ToggleCellView target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cellTitle = null;
    target.cellSubtitle = null;
    target.cellSwitch = null;
  }
}
