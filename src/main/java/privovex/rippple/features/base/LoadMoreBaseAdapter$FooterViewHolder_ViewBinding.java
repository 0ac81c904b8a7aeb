/*
 * Looks up the four footer views in the inflated layout by id and assigns them to a
 * FooterViewHolder's fields, then clears them on unbind. Each lookup is required, so a layout
 * without one of these ids fails at construction instead of leaving a null field.
 */
package privovex.rippple.features.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class LoadMoreBaseAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private LoadMoreBaseAdapter.FooterViewHolder target;

  public LoadMoreBaseAdapter$FooterViewHolder_ViewBinding(LoadMoreBaseAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    target.footerContainer = Utils.findRequiredViewAsType(source, R.id.footerContainer, "field 'footerContainer'", ViewGroup.class);
    target.footerProgressBar = Utils.findRequiredViewAsType(source, R.id.footerProgressBar, "field 'footerProgressBar'", ProgressBar.class);
    target.footerTitle = Utils.findRequiredViewAsType(source, R.id.footerTitle, "field 'footerTitle'", TextView.class);
    target.footerSubtitle = Utils.findRequiredViewAsType(source, R.id.footerSubtitle, "field 'footerSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LoadMoreBaseAdapter.FooterViewHolder target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footerContainer = null;
    target.footerProgressBar = null;
    target.footerTitle = null;
    target.footerSubtitle = null;
  }
}
