/*
 * Connects DrawerItemView's icon, title, badge and switch fields to the views with matching ids in
 * the inflated drawer row. unbind nulls them so the row's fields no longer hold those views.
 */
package privovex.rippple.util.widget;

import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class DrawerItemView_ViewBinding implements Unbinder {
  private DrawerItemView target;

  @UiThread
  public DrawerItemView_ViewBinding(DrawerItemView target) {
    this(target, target);
  }

  @UiThread
  public DrawerItemView_ViewBinding(DrawerItemView target, View source) {
    this.target = target;

    target.drawerIcon = Utils.findRequiredViewAsType(source, R.id.drawerIcon, "field 'drawerIcon'", ImageView.class);
    target.drawerTitle = Utils.findRequiredViewAsType(source, R.id.drawerTitle, "field 'drawerTitle'", TextView.class);
    // The badge is looked up as a plain View with no type check, unlike the other three.
    target.unreadBadge = Utils.findRequiredView(source, R.id.unreadBadge, "field 'unreadBadge'");
    target.drawerSwitch = Utils.findRequiredViewAsType(source, R.id.drawerSwitch, "field 'drawerSwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    DrawerItemView target = this.target;
    // A repeated unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerIcon = null;
    target.drawerTitle = null;
    target.unreadBadge = null;
    target.drawerSwitch = null;
  }
}
