/*
 * Finds each view of a message-thread row by id and stores it in the holder's eight fields; unbind
 * sets them all back to null and may run only once.
 */
package privovex.rippple.features.messages;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class MessageThreadsAdapter$MessageThreadViewHolder_ViewBinding implements Unbinder {
  private MessageThreadsAdapter.MessageThreadViewHolder target;

  @UiThread
  public MessageThreadsAdapter$MessageThreadViewHolder_ViewBinding(
      MessageThreadsAdapter.MessageThreadViewHolder target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or wrong view type throws, with the quoted field name
    // in the error.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.userPictureContainer = Utils.findRequiredViewAsType(source, R.id.userPictureContainer, "field 'userPictureContainer'", FrameLayout.class);
    target.userPicture = Utils.findRequiredViewAsType(source, R.id.userPicture, "field 'userPicture'", ImageView.class);
    // unreadBadge is found without a type check, so any View is accepted; the other fields must be
    // FrameLayout, ImageView or TextView.
    target.unreadBadge = Utils.findRequiredView(source, R.id.unreadBadge, "field 'unreadBadge'");
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the binding's own reference can be cleared before the holder's fields
    // are reset.
    MessageThreadsAdapter.MessageThreadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.userPictureContainer = null;
    target.userPicture = null;
    target.unreadBadge = null;
    target.userName = null;
    target.title = null;
    target.body = null;
    target.date = null;
  }
}
