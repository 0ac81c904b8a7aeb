/*
 * Looks up the fragment's eight required views by id in the inflated layout and stores each in the
 * matching field, then clears those fields on unbind. The constructor must run on an inflated
 * fragment layout; a missing or wrongly typed view fails there, and the quoted field name
 * identifies it. unbind is single use, because it nulls the target reference and a second call
 * throws.
 */
package privovex.rippple.features.shot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class ShotPreviewFragment_ViewBinding implements Unbinder {
  private ShotPreviewFragment target;

  @UiThread
  public ShotPreviewFragment_ViewBinding(ShotPreviewFragment target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.nestedCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.nestedCoordinatorLayout, "field 'nestedCoordinatorLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    // The recyclerView field is tied to the mainRecyclerView id and progressBar to
    // shotProgressBar, so layout id changes must be made here as well.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mainRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.shotProgressBar, "field 'progressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.messageEntryView = Utils.findRequiredViewAsType(source, R.id.messageEntryView, "field 'messageEntryView'", MessageEntryView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShotPreviewFragment target = this.target;
    // Guards against a second unbind, which would otherwise clear fields on a fragment whose views
    // may already be rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so this binding no longer holds the
    // fragment.
    this.target = null;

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
