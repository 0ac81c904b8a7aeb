/*
 * Binds the toolbar, title text and detail container of BucketDetailsActivity by id and clears
 * them on reset. Each lookup is required, so a layout missing any of the three ids fails at
 * inject.
 */
package privovex.rippple.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import privovex.rippple.R;

public class BucketDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BucketDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.detail_screen_toolbar_title, "field 'detailScreenTitle'");
    target.detailScreenTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_screen_container, "field 'shotDetailScreenContainer'");
    target.shotDetailScreenContainer = (LinearLayout) view;
  }

  /**
   * Nulls exactly the three fields that inject set.
   */
  public static void reset(BucketDetailsActivity target) {
    target.toolbar = null;
    target.detailScreenTitle = null;
    target.shotDetailScreenContainer = null;
  }
}
