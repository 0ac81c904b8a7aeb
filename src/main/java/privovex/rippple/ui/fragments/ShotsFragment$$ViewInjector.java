/*
 * Binds the shot-list views of a ShotsFragment to its fields and clears them again. inject first
 * has BaseListFragment$$ViewInjector bind the inherited views, then looks up each required view by
 * id and casts it to the field's type. reset runs in the same order: it clears the base fields,
 * then nulls these five.
 */
package privovex.rippple.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import privovex.rippple.R;

public class ShotsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final privovex.rippple.ui.fragments.ShotsFragment target, Object source) {
    BaseListFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView uses the field description in its error when source lacks the id. The cast
    // assumes the layout declares a RelativeLayout there.
    view = finder.findRequiredView(source, R.id.container, "field 'conainer'");
    target.conainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.shots_recyclerview, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.network_error_container, "field 'networkErrorContainer'");
    target.networkErrorContainer = (FrameLayout) view;
  }

  public static void reset(privovex.rippple.ui.fragments.ShotsFragment target) {
    BaseListFragment$$ViewInjector.reset(target);
    target.conainer = null;
    target.progressBar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.networkErrorContainer = null;
  }
}
