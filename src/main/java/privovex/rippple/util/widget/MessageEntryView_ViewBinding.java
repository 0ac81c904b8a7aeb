/*
 * Binds MessageEntryView's four view fields to views under a source root, and routes send button
 * clicks to onSendButtonClick. The send button is looked up once and cast to ImageButton for the
 * field. It is also kept in view2131362354 so unbind can detach its click listener. Clicks pass
 * through DebouncingOnClickListener, which ignores a click arriving before it re-enables itself.
 */
package privovex.rippple.util.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class MessageEntryView_ViewBinding implements Unbinder {
  private MessageEntryView target;

  private View view2131362354;

  @UiThread
  public MessageEntryView_ViewBinding(MessageEntryView target) {
    this(target, target);
  }

  @UiThread
  public MessageEntryView_ViewBinding(final MessageEntryView target, View source) {
    this.target = target;

    View view;
    target.userPicture = Utils.findRequiredViewAsType(source, R.id.userPicture, "field 'userPicture'", ImageView.class);
    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.messageEditText, "field 'messageEditText'", EditText.class);
    // The error text names both the field and the method, because a missing send button breaks
    // both.
    view = Utils.findRequiredView(source, R.id.sendButton, "field 'sendButton' and method 'onSendButtonClick'");
    target.sendButton = Utils.castView(view, R.id.sendButton, "field 'sendButton'", ImageButton.class);
    view2131362354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSendButtonClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageEntryView target = this.target;
    // A second call throws. The first call also removes the click listener, which holds target, so
    // the button stops reaching the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPicture = null;
    target.messageEditText = null;
    target.sendButton = null;
    target.progressBar = null;

    view2131362354.setOnClickListener(null);
    view2131362354 = null;
  }
}
