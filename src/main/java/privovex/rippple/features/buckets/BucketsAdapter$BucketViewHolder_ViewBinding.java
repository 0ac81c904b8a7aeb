/*
 * Binds a BucketViewHolder's seven fields, which cover the bucket's name, shot count and
 * description and the owner's picture and name, to the views with matching ids, and nulls them all
 * on unbind. Each lookup is required, so the inflated layout must contain every id with the
 * expected view type or construction fails.
 */
package privovex.rippple.features.buckets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class BucketsAdapter$BucketViewHolder_ViewBinding implements Unbinder {
  private BucketsAdapter.BucketViewHolder target;

  public BucketsAdapter$BucketViewHolder_ViewBinding(BucketsAdapter.BucketViewHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.bucketContainer, "field 'container'", ViewGroup.class);
    target.bucketName = Utils.findRequiredViewAsType(source, R.id.bucketName, "field 'bucketName'", TextView.class);
    target.bucketShotsCount = Utils.findRequiredViewAsType(source, R.id.bucketShotsCount, "field 'bucketShotsCount'", TextView.class);
    // The picture container has its own id, separate from the outer bucketContainer, so the
    // adapter's click handler can tell the two apart by view id.
    target.userPictureContainer = Utils.findRequiredViewAsType(source, R.id.bucketUserPictureContainer, "field 'userPictureContainer'", FrameLayout.class);
    target.userPicture = Utils.findRequiredViewAsType(source, R.id.bucketUserPicture, "field 'userPicture'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.bucketUserName, "field 'userName'", TextView.class);
    target.bucketDescription = Utils.findRequiredViewAsType(source, R.id.bucketDescription, "field 'bucketDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    BucketsAdapter.BucketViewHolder target = this.target;
    // Throws on a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.bucketName = null;
    target.bucketShotsCount = null;
    target.userPictureContainer = null;
    target.userPicture = null;
    target.userName = null;
    target.bucketDescription = null;
  }
}
