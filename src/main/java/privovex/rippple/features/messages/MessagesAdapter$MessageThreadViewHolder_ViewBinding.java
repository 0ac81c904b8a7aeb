/*
 * Wires a MessageThreadViewHolder's view fields to views found by id under the item view, and
 * clears them again. The constructor looks up body container, body and header as required views,
 * and the avatar container, avatar and name as optional ones, which stay null when the inflated
 * layout lacks them. unbind may run only once, since a second call finds target null and throws
 * IllegalStateException.
 */
package privovex.rippple.features.messages;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class MessagesAdapter$MessageThreadViewHolder_ViewBinding implements Unbinder {
  private MessagesAdapter.MessageThreadViewHolder target;

  public MessagesAdapter$MessageThreadViewHolder_ViewBinding(MessagesAdapter.MessageThreadViewHolder target,
      View source) {
    this.target = target;

    target.bodyContainer = Utils.findRequiredViewAsType(source, R.id.bodyContainer, "field 'bodyContainer'", ViewGroup.class);
    target.userPictureContainer = Utils.findOptionalViewAsType(source, R.id.userPictureContainer, "field 'userPictureContainer'", FrameLayout.class);
    target.userPicture = Utils.findOptionalViewAsType(source, R.id.userPicture, "field 'userPicture'", ImageView.class);
    target.userName = Utils.findOptionalViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
    target.messageHeader = Utils.findRequiredViewAsType(source, R.id.messageHeader, "field 'messageHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    MessagesAdapter.MessageThreadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind fail the already-cleared check
    // instead of silently repeating.
    this.target = null;

    target.bodyContainer = null;
    target.userPictureContainer = null;
    target.userPicture = null;
    target.userName = null;
    target.body = null;
    target.messageHeader = null;
  }
}
