/*
 * Connects a BucketsFragment to its inflated layout: the constructor finds the container, progress
 * bar and bucket list by id and stores each in the fragment's fields, and unbind later sets all
 * three to null so the fragment no longer holds those views.
 */
package privovex.rippple.features.buckets;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class BucketsFragment_ViewBinding implements Unbinder {
  private BucketsFragment target;

  public BucketsFragment_ViewBinding(BucketsFragment target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bucketsRecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BucketsFragment target = this.target;
    // Clearing the target before the fields are nulled makes a second unbind call throw instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.progressBar = null;
    target.recyclerView = null;
  }
}
