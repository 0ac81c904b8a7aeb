/*
 * Binds the toolbar and title text views that ProfileDetailsActivity reads from its inflated
 * layout, and reset clears those two fields again.
 */
package privovex.rippple.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import privovex.rippple.R;

public class ProfileDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ProfileDetailsActivity target, Object source) {
    View view;
    // findRequiredView fails, quoting the field name in its message, when the id is absent, so
    // both ids must exist in the activity's content view.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.detail_screen_toolbar_title, "field 'detailScreenTitle'");
    target.detailScreenTitle = (TextView) view;
  }

  public static void reset(ProfileDetailsActivity target) {
    target.toolbar = null;
    target.detailScreenTitle = null;
  }
}
