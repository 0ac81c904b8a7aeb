/*
 * Attaches the views of one activity-feed row to the fields of an
 * ActivityFeedAdapter.ActivityEntryHolder, and later detaches them. The constructor looks up each
 * view in the row by resource id and stores it on the holder. unbind clears the same fields and
 * may be called only once.
 */
package privovex.rippple.features.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class ActivityFeedAdapter$ActivityEntryHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind sets this to null, which marks the bindings as cleared.
   */
  private ActivityFeedAdapter.ActivityEntryHolder target;

  @UiThread
  public ActivityFeedAdapter$ActivityEntryHolder_ViewBinding(ActivityFeedAdapter.ActivityEntryHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. ButterKnife
    // throws if the view is missing, naming the quoted field in its message.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.userPictureContainer = Utils.findRequiredViewAsType(source, R.id.userPictureContainer, "field 'userPictureContainer'", FrameLayout.class);
    target.userPicture = Utils.findRequiredViewAsType(source, R.id.userPicture, "field 'userPicture'", ImageView.class);
    target.unreadBadge = Utils.findRequiredViewAsType(source, R.id.unreadBadge, "field 'unreadBadge'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activityEntryTitle, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.activityEntryIcon, "field 'icon'", ImageView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.activityEntrySubtitle, "field 'subtitle'", TextView.class);
    target.commentBody = Utils.findRequiredViewAsType(source, R.id.activityEntryBody, "field 'commentBody'", TextView.class);
    target.shotContainer = Utils.findRequiredViewAsType(source, R.id.shotContainer, "field 'shotContainer'", FrameLayout.class);
    target.shot = Utils.findRequiredViewAsType(source, R.id.shot, "field 'shot'", ImageView.class);
  }

  @Override
  public void unbind() {
    ActivityFeedAdapter.ActivityEntryHolder target = this.target;
    // A second unbind finds target already null and fails here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.userPictureContainer = null;
    target.userPicture = null;
    target.unreadBadge = null;
    target.title = null;
    target.icon = null;
    target.subtitle = null;
    target.commentBody = null;
    target.shotContainer = null;
    target.shot = null;
  }
}
