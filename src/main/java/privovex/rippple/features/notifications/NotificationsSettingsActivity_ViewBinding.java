/*
 * Binds the toolbar and progress bar fields of NotificationsSettingsActivity, and clears them on
 * unbind.
 */
package privovex.rippple.features.notifications;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class NotificationsSettingsActivity_ViewBinding implements Unbinder {
  private NotificationsSettingsActivity target;

  /**
   * Uses the window's decor view as the root, so it must run after setContentView; before that the
   * IDs are not found and the lookups throw.
   */
  public NotificationsSettingsActivity_ViewBinding(NotificationsSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationsSettingsActivity_ViewBinding(NotificationsSettingsActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NotificationsSettingsActivity target = this.target;
    // A second unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progressBar = null;
  }
}
