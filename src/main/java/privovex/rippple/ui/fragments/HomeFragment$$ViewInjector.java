/*
 * Looks up the home layout's tab strip and pager by id in the given source, stores them in the
 * fragment's fields, and reset nulls both fields again.
 */
package privovex.rippple.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import privovex.rippple.R;

public class HomeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final privovex.rippple.ui.fragments.HomeFragment target, Object source) {
    View view;
    // A missing id fails here with an error naming the field instead of leaving a null.
    view = finder.findRequiredView(source, R.id.home_tabs, "field 'tabs'");
    target.tabs = (android.support.design.widget.TabLayout) view;
    view = finder.findRequiredView(source, R.id.home_viewpager, "field 'viewPager'");
    target.viewPager = (android.support.v4.view.ViewPager) view;
  }

  public static void reset(privovex.rippple.ui.fragments.HomeFragment target) {
    target.tabs = null;
    target.viewPager = null;
  }
}
