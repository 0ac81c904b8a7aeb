/*
 * Binds the four list views of the users screen onto a UsersFragment, after the base list
 * fragment's own bindings, and clears them again. inject must run before the fragment uses these
 * fields, and reset drops the same references.
 */
package privovex.rippple.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import privovex.rippple.R;

public class UsersFragment$$ViewInjector {
  /**
   * Each lookup uses ButterKnife's findRequiredView, so a layout lacking one of these ids fails
   * here with the quoted field name instead of leaving the field null.
   */
  public static void inject(ButterKnife.Finder finder, final privovex.rippple.ui.fragments.UsersFragment target, Object source) {
    BaseListFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.users_recyclerview, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.network_error_container, "field 'networkErrorContainer'");
    target.networkErrorContainer = (FrameLayout) view;
  }

  /**
   * Clears the base class bindings first, then the same four fields that inject set.
   */
  public static void reset(privovex.rippple.ui.fragments.UsersFragment target) {
    BaseListFragment$$ViewInjector.reset(target);
    target.progressBar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.networkErrorContainer = null;
  }
}
