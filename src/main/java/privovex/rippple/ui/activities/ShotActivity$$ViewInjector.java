/*
 * Fills ShotActivity's toolbar, progress bar and container fields with views looked up by id in
 * the given source, and reset sets all three back to null.
 */
package privovex.rippple.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import privovex.rippple.R;

public class ShotActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final privovex.rippple.ui.activities.ShotActivity target, Object source) {
    View view;
    // findRequiredView raises an error naming the field when an id is missing, so a bound field is
    // never left null.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (RelativeLayout) view;
  }

  public static void reset(privovex.rippple.ui.activities.ShotActivity target) {
    target.toolbar = null;
    target.progressBar = null;
    target.container = null;
  }
}
