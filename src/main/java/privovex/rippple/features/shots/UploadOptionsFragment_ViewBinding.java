/*
 * Binds UploadOptionsFragment's two cell views and routes their clicks to the fragment's handlers.
 * For each view, the constructor finds it, casts it to ValueCellView, keeps it in a field and
 * attaches a debouncing click listener. unbind clears the fragment fields, detaches both listeners
 * and drops the view references.
 */
package privovex.rippple.features.shots;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;
import privovex.rippple.util.widget.cellviews.ValueCellView;

public class UploadOptionsFragment_ViewBinding implements Unbinder {
  private UploadOptionsFragment target;

  private View view2131362323;

  private View view2131362523;

  @UiThread
  public UploadOptionsFragment_ViewBinding(final UploadOptionsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.scheduledShotsCellView, "field 'scheduledShotsCellView' and method 'onScheduledShotsCellViewClick'");
    target.scheduledShotsCellView = Utils.castView(view, R.id.scheduledShotsCellView, "field 'scheduledShotsCellView'", ValueCellView.class);
    // The view is kept only so unbind can remove its listener later.
    view2131362323 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onScheduledShotsCellViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.uploadCellView, "field 'uploadCellView' and method 'onUploadCellViewClick'");
    target.uploadCellView = Utils.castView(view, R.id.uploadCellView, "field 'uploadCellView'", ValueCellView.class);
    view2131362523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUploadCellViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadOptionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scheduledShotsCellView = null;
    target.uploadCellView = null;

    // Removing the listeners stops taps after unbind from calling into a fragment whose view
    // fields are now null.
    view2131362323.setOnClickListener(null);
    view2131362323 = null;
    view2131362523.setOnClickListener(null);
    view2131362523 = null;
  }
}
