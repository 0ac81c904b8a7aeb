/*
 * Fills a changelog row holder's four view fields by looking them up by id in the row's inflated
 * root, and clears them again on unbind. There are no click listeners, so unbinding only nulls the
 * fields and drops the holder.
 */
package privovex.rippple.features.about.changelog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class ChangelogAdapter$ChangelogItemViewHolder_ViewBinding implements Unbinder {
  private ChangelogAdapter.ChangelogItemViewHolder target;

  /**
   * The source is the row's own root view, not a window, so this is the only constructor.
   */
  public ChangelogAdapter$ChangelogItemViewHolder_ViewBinding(ChangelogAdapter.ChangelogItemViewHolder target,
      View source) {
    this.target = target;

    target.changelogTitle = Utils.findRequiredViewAsType(source, R.id.changelogTitle, "field 'changelogTitle'", TextView.class);
    target.changelogBody = Utils.findRequiredViewAsType(source, R.id.changelogBody, "field 'changelogBody'", TextView.class);
    target.changelogImage = Utils.findRequiredViewAsType(source, R.id.changelogImage, "field 'changelogImage'", ImageView.class);
    // The divider is kept as a plain View, so no type cast is needed.
    target.changelogDivider = Utils.findRequiredView(source, R.id.changelogDivider, "field 'changelogDivider'");
  }

  @Override
  public void unbind() {
    ChangelogAdapter.ChangelogItemViewHolder target = this.target;
    // Calling unbind a second time throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.changelogTitle = null;
    target.changelogBody = null;
    target.changelogImage = null;
    target.changelogDivider = null;
  }
}
