/*
 * Connects BottomNavBarItemView's bnbTitle and unreadBadge fields to views found by id in the
 * item's inflated layout, and clears them again on unbind.
 */
package privovex.rippple.util.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class BottomNavBarItemView_ViewBinding implements Unbinder {
  private BottomNavBarItemView target;

  @UiThread
  public BottomNavBarItemView_ViewBinding(BottomNavBarItemView target) {
    this(target, target);
  }

  @UiThread
  public BottomNavBarItemView_ViewBinding(BottomNavBarItemView target, View source) {
    this.target = target;

    // A required lookup throws an exception naming the field if the id is missing from the layout.
    target.bnbTitle = Utils.findRequiredViewAsType(source, R.id.bnbTitle, "field 'bnbTitle'", TextView.class);
    target.unreadBadge = Utils.findRequiredView(source, R.id.bnbUnreadBadge, "field 'unreadBadge'");
  }

  @Override
  public void unbind() {
    BottomNavBarItemView target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bnbTitle = null;
    target.unreadBadge = null;
  }
}
