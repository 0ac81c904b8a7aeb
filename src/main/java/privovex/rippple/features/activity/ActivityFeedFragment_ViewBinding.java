package privovex.rippple.features.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

/**
 * Binds the four required views onto ActivityFeedFragment's fields.
 */
public class ActivityFeedFragment_ViewBinding implements Unbinder {
  private ActivityFeedFragment target;

  public ActivityFeedFragment_ViewBinding(ActivityFeedFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view id is absent or has another type, so binding fails
    // at inflation rather than later.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ActivityFeedFragment target = this.target;
    // Unbinding twice is an error. Fields are nulled so the fragment no longer holds the destroyed
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.progressBar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
