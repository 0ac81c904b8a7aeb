/*
 * Finds the divider, icon, title and value views of view_cell_value and stores them in
 * ValueCellView's fields. Unbind clears all four and may run only once per binding.
 */
package privovex.rippple.util.widget.cellviews;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

/**
 * Binds the divider, icon, title and value of view_cell_value by id.
 */
public class ValueCellView_ViewBinding implements Unbinder {
  private ValueCellView target;

  @UiThread
  public ValueCellView_ViewBinding(ValueCellView target) {
    this(target, target);
  }

  @UiThread
  public ValueCellView_ViewBinding(ValueCellView target, View source) {
    this.target = target;

    // Fetched as a plain View with no type check; the cell only ever changes this view's
    // visibility.
    target.cellTopDivider = Utils.findRequiredView(source, R.id.cellTopDivider, "field 'cellTopDivider'");
    target.cellIcon = Utils.findRequiredViewAsType(source, R.id.cellIcon, "field 'cellIcon'", ImageView.class);
    target.cellTitle = Utils.findRequiredViewAsType(source, R.id.cellTitle, "field 'cellTitle'", TextView.class);
    target.cellValue = Utils.findRequiredViewAsType(source, R.id.cellValue, "field 'cellValue'", TextView.class);
  }

  @Override
  public void unbind() {
    ValueCellView target = this.target;
    // target is null once unbind has run, so a repeated call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cellTopDivider = null;
    target.cellIcon = null;
    target.cellTitle = null;
    target.cellValue = null;
  }
}
