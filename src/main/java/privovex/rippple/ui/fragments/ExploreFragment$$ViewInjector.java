/*
 * Binds the explore fragment's nine view fields to views looked up by id under a source, and
 * clears them again. inject must run before the fragment touches any of these fields, and reset
 * undoes it by setting the same nine fields to null.
 */
package privovex.rippple.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import privovex.rippple.R;

// Generated code from Butter Knife. Do not modify!
public class ExploreFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which in Butter Knife throws when the id is absent
   * instead of returning null; the description string names the target field for that error. The
   * cast then fails if the layout puts a different view type under the id.
   */
  public static void inject(ButterKnife.Finder finder, final privovex.rippple.ui.fragments.ExploreFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.shots_recyclerview, "field 'recyclerView'");
    target.recyclerView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.network_error_container, "field 'networkErrorContainer'");
    target.networkErrorContainer = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.shots_spinner_list, "field 'listSpinner'");
    target.listSpinner = (android.widget.Spinner) view;
    view = finder.findRequiredView(source, R.id.shots_spinner_sort, "field 'sortSpinner'");
    target.sortSpinner = (android.widget.Spinner) view;
    view = finder.findRequiredView(source, R.id.shots_spinner_timeframe, "field 'timeframeSpinner'");
    target.timeframeSpinner = (android.widget.Spinner) view;
    view = finder.findRequiredView(source, R.id.shots_spinner_timeframe_container, "field 'timeframeSpinnerContainer'");
    target.timeframeSpinnerContainer = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.explore_controls_container, "field 'controlsContainer'");
    target.controlsContainer = (android.widget.FrameLayout) view;
  }

  /**
   * Drops every view reference set by inject, so the fragment keeps no views after this; any field
   * read before the next inject sees null.
   */
  public static void reset(privovex.rippple.ui.fragments.ExploreFragment target) {
    target.progressBar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.networkErrorContainer = null;
    target.listSpinner = null;
    target.sortSpinner = null;
    target.timeframeSpinner = null;
    target.timeframeSpinnerContainer = null;
    target.controlsContainer = null;
  }
}
