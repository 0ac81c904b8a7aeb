/*
 * Fills RadioCellView's title and radio fields from view_cell_radio by id and empties them again
 * on unbind. The single-argument constructor uses the cell itself as the root to search.
 */
package privovex.rippple.util.widget.cellviews;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

/**
 * Binds the title and radio button of view_cell_radio by id.
 */
public class RadioCellView_ViewBinding implements Unbinder {
  private RadioCellView target;

  @UiThread
  public RadioCellView_ViewBinding(RadioCellView target) {
    this(target, target);
  }

  @UiThread
  public RadioCellView_ViewBinding(RadioCellView target, View source) {
    this.target = target;

    target.cellTitle = Utils.findRequiredViewAsType(source, R.id.cellTitle, "field 'cellTitle'", TextView.class);
    target.cellRadio = Utils.findRequiredViewAsType(source, R.id.cellRadio, "field 'cellRadio'", RadioButton.class);
  }

  @Override
  public void unbind() {
    RadioCellView target = this.target;
    // target was nulled by the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cellTitle = null;
    target.cellRadio = null;
  }
}
