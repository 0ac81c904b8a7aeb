/*
 * Looks up three views of a UsersFragment's layout by id into its fields. unbind nulls them and
 * may run only once. Unlike the bottom sheet binding, no refresh layout is bound.
 */
package privovex.rippple.features.users;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

/**
 * Fills the fragment's list, container and progress bar from fragment_users and clears them on
 * unbind.
 */
public class UsersFragment_ViewBinding implements Unbinder {
  private UsersFragment target;

  /**
   * A missing id throws at once, with the field named in the message.
   */
  public UsersFragment_ViewBinding(UsersFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UsersFragment target = this.target;
    // A second call throws here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.container = null;
    target.progressBar = null;
  }
}
