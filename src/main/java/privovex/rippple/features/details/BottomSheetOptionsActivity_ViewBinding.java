/*
 * Connects a BottomSheetOptionsActivity to its layout. The constructor finds five views by id in
 * the given root, stores them in the activity's fields and routes debounced overlay clicks to
 * onOverlayClick. unbind clears those fields and detaches the listener from the view kept in
 * view2131296305.
 */
package privovex.rippple.features.details;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class BottomSheetOptionsActivity_ViewBinding implements Unbinder {
  private BottomSheetOptionsActivity target;

  private View view2131296305;

  public BottomSheetOptionsActivity_ViewBinding(BottomSheetOptionsActivity target) {
    // Looks up views from the decor view, so the content view must be set first; the activity's
    // onCreate calls ButterKnife.bind right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public BottomSheetOptionsActivity_ViewBinding(final BottomSheetOptionsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent from source or the view has the wrong
    // type.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.bottomSheetHandle = Utils.findRequiredView(source, R.id.bottomSheetHandle, "field 'bottomSheetHandle'");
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
    BottomSheetOptionsActivity target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.bottomSheetHandle = null;
    target.frameContainer = null;
    target.bottomSheet = null;
    target.overlay = null;

    // Removing the listener releases the overlay view's indirect reference to the activity.
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
  }
}
