/*
 * Binds six fields of a MessagesFragment to views with matching IDs under a given root view, and
 * clears them again on unbind. The constructor does every lookup at once, so each ID must exist in
 * the layout with the expected class. A binding can be unbound only once.
 */
package privovex.rippple.features.messages;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;
import privovex.rippple.util.widget.MessageEntryView;

public class MessagesFragment_ViewBinding implements Unbinder {
  private MessagesFragment target;

  /**
   * Each lookup throws if the ID is missing under source or the view has a different class, so a
   * layout change that drops or retypes one of these views fails here, at bind time.
   */
  public MessagesFragment_ViewBinding(MessagesFragment target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.nestedCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.nestedCoordinatorLayout, "field 'nestedCoordinatorLayout'", CoordinatorLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.messageEntryView = Utils.findRequiredViewAsType(source, R.id.messageEntryView, "field 'messageEntryView'", MessageEntryView.class);
  }

  @Override
  public void unbind() {
    MessagesFragment target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.nestedCoordinatorLayout = null;
    target.progressBar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.messageEntryView = null;
  }
}
