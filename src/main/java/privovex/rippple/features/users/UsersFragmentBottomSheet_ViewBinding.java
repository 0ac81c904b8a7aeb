/*
 * Looks up four views of a UsersFragmentBottomSheet's layout by id and stores them in its fields.
 * unbind nulls the fields again and may run only once.
 */
package privovex.rippple.features.users;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

/**
 * Fills the bottom sheet fragment's list, refresh layout, container and progress bar from
 * fragment_users and clears them on unbind.
 */
public class UsersFragmentBottomSheet_ViewBinding implements Unbinder {
  private UsersFragmentBottomSheet target;

  /**
   * Throws at once if any of the four ids is missing from source, naming the field in the message.
   */
  public UsersFragmentBottomSheet_ViewBinding(UsersFragmentBottomSheet target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UsersFragmentBottomSheet target = this.target;
    // target is cleared before the fields, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's four view fields are null until it is bound again.
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.container = null;
    target.progressBar = null;
  }
}
