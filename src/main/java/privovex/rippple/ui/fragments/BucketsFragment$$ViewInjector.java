/*
 * Binds the bucket list screen's views to a BucketsFragment and routes create-button taps to its
 * onCreateBucketClick, and later clears those bindings. The parent list fragment's views are bound
 * and cleared first, then this screen's own.
 */
package privovex.rippple.ui.fragments;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import privovex.rippple.R;

public class BucketsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BucketsFragment target, Object source) {
    BaseListFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.buckets_recyclerview, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.buckets_create_button, "field 'createButton' and method 'onCreateBucketClick'");
    target.createButton = (FloatingActionButton) view;
    // The debouncing listener drops taps that repeat too quickly, so one burst of taps opens a
    // single create dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onCreateBucketClick();
        }
      });
    view = finder.findRequiredView(source, R.id.network_error_container, "field 'networkErrorContainer'");
    target.networkErrorContainer = (FrameLayout) view;
  }

  public static void reset(BucketsFragment target) {
    BaseListFragment$$ViewInjector.reset(target);
    // Nulling each view reference stops the fragment from holding on to a destroyed view
    // hierarchy.
    target.progressBar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.createButton = null;
    target.networkErrorContainer = null;
  }
}
