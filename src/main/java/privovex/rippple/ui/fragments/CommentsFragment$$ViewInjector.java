/*
 * Binds the comment screen's views to the fragment's fields by resource id and routes taps on the
 * send button to postComment, then clears those fields again in reset. Both methods first delegate
 * to the BaseListFragment binder so the inherited fields are handled before this class's own.
 * Every lookup is required, so a layout lacking any of these ids fails during inject, and the
 * description string names the field in that error.
 */
package privovex.rippple.ui.fragments;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import privovex.rippple.R;

public class CommentsFragment$$ViewInjector {
  /**
   * source is the view tree the ids are searched in; each cast assumes the layout uses exactly
   * that widget type for the id.
   */
  public static void inject(ButterKnife.Finder finder, final privovex.rippple.ui.fragments.CommentsFragment target, Object source) {
    BaseListFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.comments_recyclerview, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.network_error_container, "field 'networkErrorContainer'");
    target.networkErrorContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.comment_edittext_container, "field 'commentContainer'");
    target.commentContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.comment_edittext, "field 'commentEdittext'");
    target.commentEdittext = (EditText) view;
    view = finder.findRequiredView(source, R.id.comment_button_send, "field 'fabSend' and method 'postComment'");
    target.fabSend = (FloatingActionButton) view;
    // The debouncing listener collapses a rapid burst of taps into one click, so a double tap does
    // not start two posts.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.postComment();
        }
      });
  }

  /**
   * Nulling every bound field drops the fragment's references to the old view hierarchy; the
   * fields stay null until the next inject.
   */
  public static void reset(privovex.rippple.ui.fragments.CommentsFragment target) {
    BaseListFragment$$ViewInjector.reset(target);
    target.progressBar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.networkErrorContainer = null;
    target.commentContainer = null;
    target.commentEdittext = null;
    target.fabSend = null;
  }
}
