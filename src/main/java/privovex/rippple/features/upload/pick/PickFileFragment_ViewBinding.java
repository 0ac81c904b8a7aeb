/*
 * Connects PickFileFragment's four bound fields to views in the inflated layout and sends clicks
 * on the container and on both pick buttons to the fragment's handlers. unbind undoes all of it
 * and may run only once. ButterKnife.bind in onCreateView reaches the constructor.
 */
package privovex.rippple.features.upload.pick;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class PickFileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private PickFileFragment target;

  /**
   * Kept apart from the fragment's fields so the listeners can still be removed after unbind has
   * nulled those fields.
   */
  private View containerClickView;
  private View pickImageClickView;
  private View pickVideoClickView;

  @UiThread
  public PickFileFragment_ViewBinding(final PickFileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout lacks the id; the description string names
    // the field in that error.
    target.mainCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.mainCoordinatorLayout, "field 'mainCoordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onChooseAFileContainerClick'");
    target.container = Utils.castView(view, R.id.container, "field 'container'", ViewGroup.class);
    containerClickView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled, so a double tap cannot open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseAFileContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pickImageButton, "field 'pickImageButton' and method 'onPickImageButtonClick'");
    target.pickImageButton = view;
    pickImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickImageButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pickVideoButton, "field 'pickVideoButton' and method 'onPickVideoButtonClick'");
    target.pickVideoButton = view;
    pickVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickVideoButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickFileFragment target = this.target;
    // A second call throws, because target is nulled just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainCoordinatorLayout = null;
    target.container = null;
    target.pickImageButton = null;
    target.pickVideoButton = null;

    // Removing the listeners keeps the views from holding the fragment through their anonymous
    // click handlers.
    containerClickView.setOnClickListener(null);
    containerClickView = null;
    pickImageClickView.setOnClickListener(null);
    pickImageClickView = null;
    pickVideoClickView.setOnClickListener(null);
    pickVideoClickView = null;
  }
}
