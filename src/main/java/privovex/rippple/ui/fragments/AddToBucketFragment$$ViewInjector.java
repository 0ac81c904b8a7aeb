/*
 * Binds AddToBucketFragment's view fields to the views with matching ids under source, and wires
 * two of those views' clicks to fragment methods. inject first runs the BaseListFragment binding,
 * so the superclass fields are set before this class's own. findRequiredView fails when an id is
 * missing, and its description string names the field for that failure. Each click handler is a
 * DebouncingOnClickListener that calls the fragment's method. reset clears the same fields in the
 * same order, starting with the superclass, so views from a destroyed layout are no longer held.
 */
package privovex.rippple.ui.fragments;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import privovex.rippple.R;

public class AddToBucketFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final privovex.rippple.ui.fragments.AddToBucketFragment target, Object source) {
    BaseListFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.buckets_recyclerview, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.buckets_create_button, "field 'createButton' and method 'onCreateBucketClick'");
    target.createButton = (FloatingActionButton) view;
    // A click on the floating button opens the create-bucket dialog through the fragment.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCreateBucketClick();
        }
      });
    view = finder.findRequiredView(source, R.id.network_error_container, "field 'networkErrorContainer'");
    target.networkErrorContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.bucket_add_validate_container, "field 'bucketAddValidateContainer' and method 'onValidate'");
    target.bucketAddValidateContainer = (FrameLayout) view;
    // A click anywhere in the validate container triggers the fragment's onValidate. The text view
    // inside it is bound separately below.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onValidate();
        }
      });
    view = finder.findRequiredView(source, R.id.bucket_add_validate, "field 'bucketAddValidate'");
    target.bucketAddValidate = (TextView) view;
  }
  /**
   * Only fields are cleared here. The click listeners remain on the views, which are released
   * along with the layout.
   */
  public static void reset(privovex.rippple.ui.fragments.AddToBucketFragment target) {
    BaseListFragment$$ViewInjector.reset(target);
    target.progressBar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.createButton = null;
    target.networkErrorContainer = null;
    target.bucketAddValidateContainer = null;
    target.bucketAddValidate = null;
  }
}
