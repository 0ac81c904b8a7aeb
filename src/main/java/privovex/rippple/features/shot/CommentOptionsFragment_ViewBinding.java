/*
 * ButterKnife binding for CommentOptionsFragment. The constructor finds five option rows in the
 * inflated layout. It assigns the three rows that have fields to the fragment and routes each
 * row's clicks to the matching handler. It also keeps every row in its own field, so unbind can
 * remove the listeners later. unbind clears the fragment's fields, detaches all five listeners and
 * can run only once.
 */
package privovex.rippple.features.shot;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;
import privovex.rippple.util.widget.cellviews.ValueCellView;

public class CommentOptionsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared for any later call.
   */
  private CommentOptionsFragment target;

  private View likeCommentView;
  private View editCommentView;
  private View deleteCommentView;
  private View replyToCommentView;
  private View copyTextCommentView;

  public CommentOptionsFragment_ViewBinding(final CommentOptionsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description string goes into
    // that error message. castView then checks that the row really is a ValueCellView.
    view = Utils.findRequiredView(source, R.id.likeCommentCellView, "field 'likeCommentCellView' and method 'likeCommentClick'");
    target.likeCommentCellView = Utils.castView(view, R.id.likeCommentCellView, "field 'likeCommentCellView'", ValueCellView.class);
    likeCommentView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not call the
    // handler twice before the sheet closes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.likeCommentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.editCommentCellView, "field 'editCommentCellView' and method 'editCommentClick'");
    target.editCommentCellView = Utils.castView(view, R.id.editCommentCellView, "field 'editCommentCellView'", ValueCellView.class);
    editCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.editCommentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteCommentCellView, "field 'deleteCommentCellView' and method 'deleteCommentClick'");
    target.deleteCommentCellView = Utils.castView(view, R.id.deleteCommentCellView, "field 'deleteCommentCellView'", ValueCellView.class);
    deleteCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deleteCommentClick();
      }
    });
    // The reply and copy rows have no field in the fragment, only click handlers. This class is
    // therefore the only holder of these two views, and it keeps them so unbind can clear their
    // listeners.
    view = Utils.findRequiredView(source, R.id.replyToCommentCellView, "method 'replyToCommentClick'");
    replyToCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.replyToCommentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.copyTextCommentCellView, "method 'copyTextCommentClick'");
    copyTextCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.copyTextCommentClick();
      }
    });
  }

  @Override
  public void unbind() {
    CommentOptionsFragment target = this.target;
    // A second unbind throws rather than failing later on the already-nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.likeCommentCellView = null;
    target.editCommentCellView = null;
    target.deleteCommentCellView = null;

    // The anonymous listeners capture the fragment. Removing them stops the rows from keeping the
    // fragment reachable, and stops them from calling it after unbind.
    likeCommentView.setOnClickListener(null);
    likeCommentView = null;
    editCommentView.setOnClickListener(null);
    editCommentView = null;
    deleteCommentView.setOnClickListener(null);
    deleteCommentView = null;
    replyToCommentView.setOnClickListener(null);
    replyToCommentView = null;
    copyTextCommentView.setOnClickListener(null);
    copyTextCommentView = null;
  }
}
