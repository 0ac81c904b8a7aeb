/*
 * Binds the four empty-state views of a BaseListFragment layout to its fields, and reset nulls
 * them again. inject must run on the inflated layout before showEmptyState or hideEmptyState is
 * called.
 */
package privovex.rippple.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import privovex.rippple.R;

public class BaseListFragment$$ViewInjector {
  /**
   * Each lookup is required and cast to the field's type, so every layout used with this fragment
   * must contain all four ids.
   */
  public static void inject(ButterKnife.Finder finder, final privovex.rippple.ui.fragments.BaseListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_container, "field 'emptyContainer'");
    target.emptyContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.empty_image, "field 'image'");
    target.image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.empty_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.empty_details, "field 'details'");
    target.details = (TextView) view;
  }

  /**
   * Nulls the fields only; the views themselves are left as they are.
   */
  public static void reset(privovex.rippple.ui.fragments.BaseListFragment target) {
    target.emptyContainer = null;
    target.image = null;
    target.title = null;
    target.details = null;
  }
}
