/*
 * Binds ShotDetailsActivity's toolbar, title text and container fields to views looked up by id in
 * the given source, and reset clears them again. Each lookup is required, so inject fails as soon
 * as the layout lacks one of these ids. It must therefore be called after that layout is in place.
 */
package privovex.rippple.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import privovex.rippple.R;

public class ShotDetailsActivity$$ViewInjector {
  /**
   * The description string names the field in the error that Butter Knife raises when a required
   * id is missing from the source.
   */
  public static void inject(ButterKnife.Finder finder, final privovex.rippple.ui.activities.ShotDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.detail_screen_toolbar_title, "field 'detailScreenTitle'");
    target.detailScreenTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_screen_container, "field 'shotDetailScreenContainer'");
    target.shotDetailScreenContainer = (LinearLayout) view;
  }

  public static void reset(privovex.rippple.ui.activities.ShotDetailsActivity target) {
    target.toolbar = null;
    target.detailScreenTitle = null;
    target.shotDetailScreenContainer = null;
  }
}
