/*
 * Binds an AddToBucketViewHolder's container, name, shot count and checkbox fields to the views
 * with matching ids in its layout, and nulls them again on unbind. Every lookup is required, so a
 * missing id or a view of the wrong type fails while the holder is built.
 */
package privovex.rippple.features.buckets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class BucketsAdapter$AddToBucketViewHolder_ViewBinding implements Unbinder {
  private BucketsAdapter.AddToBucketViewHolder target;

  public BucketsAdapter$AddToBucketViewHolder_ViewBinding(BucketsAdapter.AddToBucketViewHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.bucketContainer, "field 'container'", ViewGroup.class);
    target.bucketName = Utils.findRequiredViewAsType(source, R.id.bucketName, "field 'bucketName'", TextView.class);
    target.bucketShotsCount = Utils.findRequiredViewAsType(source, R.id.bucketShotsCount, "field 'bucketShotsCount'", TextView.class);
    target.bucketCheckbox = Utils.findRequiredViewAsType(source, R.id.bucketCheckbox, "field 'bucketCheckbox'", ImageView.class);
  }

  @Override
  public void unbind() {
    BucketsAdapter.AddToBucketViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.bucketName = null;
    target.bucketShotsCount = null;
    target.bucketCheckbox = null;
  }
}
