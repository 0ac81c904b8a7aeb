/*
 * Links HomeFragment's three view fields to views found by id in the inflated layout, and clears
 * them again on unbind.
 */
package privovex.rippple.features.home;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, naming
    // the quoted field in the error.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.home_tabs, "field 'tabs'", TabLayout.class);
    target.homeTabsContainer = Utils.findRequiredViewAsType(source, R.id.homeTabsContainer, "field 'homeTabsContainer'", ViewGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws rather than silently doing nothing, and the target is dropped before
    // its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.homeTabsContainer = null;
    target.viewPager = null;
  }
}
