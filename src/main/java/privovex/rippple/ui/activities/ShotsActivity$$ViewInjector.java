/*
 * Copies the four views ShotsActivity uses from its layout into the activity's fields, and clears
 * them again. inject looks each view up by resource id with findRequiredView, which fails when the
 * view is absent, and casts it to the field's type.
 */
package privovex.rippple.ui.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import privovex.rippple.R;

public class ShotsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShotsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.status_bar_background, "field 'statusBarBackground'");
    target.statusBarBackground = view;
    view = finder.findRequiredView(source, R.id.shots_viewpager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tip_background, "field 'tipBackground'");
    target.tipBackground = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tip_container, "field 'tipContainer'");
    target.tipContainer = (RelativeLayout) view;
  }

  /**
   * Nulls exactly the fields that inject sets, so the two methods must change together.
   */
  public static void reset(ShotsActivity target) {
    target.statusBarBackground = null;
    target.viewPager = null;
    target.tipBackground = null;
    target.tipContainer = null;
  }
}
