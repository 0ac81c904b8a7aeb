/*
 * Attaches the copy-text cell's click handler to MessageOptionsFragment and removes it on unbind.
 */
package privovex.rippple.features.messages;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class MessageOptionsFragment_ViewBinding implements Unbinder {
  private MessageOptionsFragment target;

  /**
   * Kept so unbind can detach the listener from the same view.
   */
  private View copyMessageTextCellView;

  @UiThread
  public MessageOptionsFragment_ViewBinding(final MessageOptionsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.copyMessageTextCellView, "method 'copyMessageTextCommentClick'");
    copyMessageTextCellView = view;
    // The debouncing listener ignores rapid repeated taps, so one burst of taps sends the result
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyMessageTextCommentClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener drops the anonymous listener's reference to the fragment.
    copyMessageTextCellView.setOnClickListener(null);
    copyMessageTextCellView = null;
  }
}
