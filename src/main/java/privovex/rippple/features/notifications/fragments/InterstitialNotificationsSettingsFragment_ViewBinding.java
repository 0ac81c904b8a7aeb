/*
 * Wires the two menu cells of InterstitialNotificationsSettingsFragment to its click handlers
 * through debounced listeners. No fragment fields are assigned; the cell views are kept only so
 * unbind can clear their listeners. unbind works once and throws IllegalStateException on a second
 * call.
 */
package privovex.rippple.features.notifications.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class InterstitialNotificationsSettingsFragment_ViewBinding implements Unbinder {
  private InterstitialNotificationsSettingsFragment target;

  private View activityFeedNotificationsCellView;

  private View pushNotificationsCellView;

  public InterstitialNotificationsSettingsFragment_ViewBinding(
      final InterstitialNotificationsSettingsFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws with this description when the layout lacks the id, so both cells must
    // exist in the layout.
    view = Utils.findRequiredView(source, R.id.activityFeedNotificationsCellView, "method 'onActivityFeedNotificationsClick'");
    activityFeedNotificationsCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityFeedNotificationsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pushNotificationsCellView, "method 'onPushNotificationsClick'");
    pushNotificationsCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPushNotificationsClick();
      }
    });
  }

  @Override
  public void unbind() {
    InterstitialNotificationsSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners releases the closures that hold the fragment.
    activityFeedNotificationsCellView.setOnClickListener(null);
    activityFeedNotificationsCellView = null;
    pushNotificationsCellView.setOnClickListener(null);
    pushNotificationsCellView = null;
  }
}
