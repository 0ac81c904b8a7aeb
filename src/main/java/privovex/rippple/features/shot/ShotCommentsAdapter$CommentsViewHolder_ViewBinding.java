/*
 * Finds each view of a comment row by its id under the given root view and stores it in the
 * matching public field of a ShotCommentsAdapter.CommentsViewHolder; unbind later clears those
 * fields again. The constructor must run before the holder touches its views, and unbind may be
 * called only once.
 */
package privovex.rippple.features.shot;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;
import privovex.rippple.util.widget.CountView;

public class ShotCommentsAdapter$CommentsViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; set to null by unbind, which marks the bindings as cleared.
   */
  private ShotCommentsAdapter.CommentsViewHolder target;

  public ShotCommentsAdapter$CommentsViewHolder_ViewBinding(ShotCommentsAdapter.CommentsViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.userPicture = Utils.findRequiredViewAsType(source, R.id.userPicture, "field 'userPicture'", ImageView.class);
    target.userPictureContainer = Utils.findRequiredViewAsType(source, R.id.commentUserPictureContainer, "field 'userPictureContainer'", FrameLayout.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.commentUserName, "field 'userName'", TextView.class);
    target.commentBody = Utils.findRequiredViewAsType(source, R.id.commentBody, "field 'commentBody'", TextView.class);
    target.commentDate = Utils.findRequiredViewAsType(source, R.id.commentDate, "field 'commentDate'", TextView.class);
    target.likesCountView = Utils.findRequiredViewAsType(source, R.id.likesCountView, "field 'likesCountView'", CountView.class);
  }

  @Override
  public void unbind() {
    ShotCommentsAdapter.CommentsViewHolder target = this.target;
    // A second unbind fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be freed while the holder object itself may
    // live on.
    target.container = null;
    target.userPicture = null;
    target.userPictureContainer = null;
    target.userName = null;
    target.commentBody = null;
    target.commentDate = null;
    target.likesCountView = null;
  }
}
