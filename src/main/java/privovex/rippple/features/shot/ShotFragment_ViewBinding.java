/*
 * Finds each of ShotFragment's views by id under the fragment's root view and assigns it to the
 * fragment's field; unbind sets them all back to null. The fields must be bound before the
 * fragment uses them, and each binding can be cleared only once.
 */
package privovex.rippple.features.shot;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;
import privovex.rippple.util.widget.MessageEntryView;

public class ShotFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled; null after unbind, which the check in unbind relies on.
   */
  private ShotFragment target;

  public ShotFragment_ViewBinding(ShotFragment target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.nestedCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.nestedCoordinatorLayout, "field 'nestedCoordinatorLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    // Field names do not always match their ids: recyclerView comes from mainRecyclerView and
    // progressBar from shotProgressBar.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mainRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.shotProgressBar, "field 'progressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Each required lookup throws if the id is absent from the layout or the view has another
    // type, and the quoted field name appears in that error.
    target.messageEntryView = Utils.findRequiredViewAsType(source, R.id.messageEntryView, "field 'messageEntryView'", MessageEntryView.class);
  }

  @Override
  public void unbind() {
    ShotFragment target = this.target;
    // Calling unbind twice fails here instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the references stops the fragment from holding on to a destroyed view tree.
    target.container = null;
    target.nestedCoordinatorLayout = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;
    target.messageEntryView = null;
  }
}
