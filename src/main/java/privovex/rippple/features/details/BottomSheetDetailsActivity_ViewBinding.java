/*
 * Connects a BottomSheetDetailsActivity to its layout. The constructor looks up ten views by id in
 * the given root, stores them in the activity's fields, and attaches click handlers to the home
 * button and the overlay; unbind reverses all of it. The two views that carry listeners are also
 * kept in view2131296452 and view2131296305, so unbind can detach those listeners after the
 * activity's fields are cleared.
 */
package privovex.rippple.features.details;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class BottomSheetDetailsActivity_ViewBinding implements Unbinder {
  private BottomSheetDetailsActivity target;

  private View view2131296305;

  private View view2131296452;

  public BottomSheetDetailsActivity_ViewBinding(BottomSheetDetailsActivity target) {
    // Binds against the window's decor view, so setContentView must already have run or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public BottomSheetDetailsActivity_ViewBinding(final BottomSheetDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws when the id is missing from source, and the AsType and
    // castView variants also fail when the view is not of the given class; the quoted text only
    // labels that error.
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fakeStatusBar, "field 'fakeStatusBar'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home, "field 'home' and method 'onHomeButtonClick'");
    target.home = Utils.castView(view, R.id.home, "field 'home'", ImageButton.class);
    view2131296452 = view;
    // The debouncing listener drops a repeated click that arrives in quick succession, so a fast
    // double tap does not run onHomeButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeButtonClick();
      }
    });
    target.toolbarProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'toolbarProgressBar'", ProgressBar.class);
    target.bottomSheetHandle = Utils.findRequiredView(source, R.id.bottomSheetHandle, "field 'bottomSheetHandle'");
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.frameContainer = Utils.findRequiredViewAsType(source, R.id.frameContainer, "field 'frameContainer'", FrameLayout.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottomSheet, "field 'bottomSheet'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.overlayView, "field 'overlay' and method 'onOverlayClick'");
    target.overlay = view;
    view2131296305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOverlayClick();
      }
    });
  }

  @Override
  public void unbind() {
    BottomSheetDetailsActivity target = this.target;
    // target is cleared before anything else, so a second unbind call fails here instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fakeStatusBar = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.home = null;
    target.toolbarProgressBar = null;
    target.bottomSheetHandle = null;
    target.coordinatorLayout = null;
    target.frameContainer = null;
    target.bottomSheet = null;
    target.overlay = null;

    // Detaching the listeners drops the anonymous classes' hold on target, which would otherwise
    // stay reachable through these views.
    view2131296452.setOnClickListener(null);
    view2131296452 = null;
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
  }
}
