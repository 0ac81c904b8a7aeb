/*
 * Connects FullScreenActivity's view fields to the inflated layout and disconnects them again.
 * ButterKnife.bind(this) in the activity finds this class by name and uses the window's decor view
 * as the search root.
 */
package privovex.rippple.features.fullscreen;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;

import privovex.rippple.R;

public class FullScreenActivity_ViewBinding implements Unbinder {
  private FullScreenActivity target;

  public FullScreenActivity_ViewBinding(FullScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of another type throws at once, with the
   * quoted field name in the message, instead of leaving a null field.
   */
  public FullScreenActivity_ViewBinding(FullScreenActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.zoomViewPager, "field 'viewPager'", ViewPager.class);
    target.controlsContainer = Utils.findRequiredViewAsType(source, R.id.controlsContainer, "field 'controlsContainer'", ViewGroup.class);
    target.controlsOverlayContainer = Utils.findRequiredViewAsType(source, R.id.zoomControlsOverlayContainer, "field 'controlsOverlayContainer'", ViewGroup.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    target.pageIndicatorViewBackground = Utils.findRequiredView(source, R.id.pageIndicatorViewBackground, "field 'pageIndicatorViewBackground'");
  }

  /**
   * Clears target first, so a second call fails with the exception instead of running twice. It
   * then nulls each view field so the activity no longer holds its views.
   */
  @Override
  public void unbind() {
    FullScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;
    target.controlsContainer = null;
    target.controlsOverlayContainer = null;
    target.pageIndicatorView = null;
    target.pageIndicatorViewBackground = null;
  }
}
