/*
 * Connects LoginActivity's annotated fields to the views of its inflated layout. inject looks up
 * four views by id, casts them to the field types, and wires the login button's clicks to
 * target.login(). reset clears the same four fields. Each lookup fails with its description string
 * if the id is missing from the layout.
 */
package privovex.rippple.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import privovex.rippple.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final privovex.rippple.ui.activities.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.status_bar_background, "field 'statusBarBackground'");
    target.statusBarBackground = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'login'");
    target.loginButton = (android.widget.Button) view;
    // The debouncing listener filters out rapid repeat taps, so a double tap does not start login
    // twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.login();
        }
      });
    view = finder.findRequiredView(source, R.id.login_progress_bar, "field 'progressBar'");
    target.progressBar = (android.widget.ProgressBar) view;
  }

  /**
   * Clears the same four fields that inject sets, so the activity holds no view references after
   * reset.
   */
  public static void reset(privovex.rippple.ui.activities.LoginActivity target) {
    target.statusBarBackground = null;
    target.toolbar = null;
    target.loginButton = null;
    target.progressBar = null;
  }
}
