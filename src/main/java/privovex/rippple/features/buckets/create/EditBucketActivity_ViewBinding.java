/*
 * Fills EditBucketActivity's view fields from the views with matching ids and sends debounced
 * clicks on the progress button to onSaveButtonClick. The one-argument constructor uses the
 * window's decor view as the root, so it only finds views after setContentView. unbind clears
 * every field and the click listener, and may be called once.
 */
package privovex.rippple.features.buckets.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;
import privovex.rippple.util.widget.cellviews.ProgressButton;

public class EditBucketActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private EditBucketActivity target;

  /**
   * Kept separately so that unbind can remove the click listener after target.progressButton has
   * been set to null.
   */
  private View progressButtonView;

  @UiThread
  public EditBucketActivity_ViewBinding(EditBucketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditBucketActivity_ViewBinding(final EditBucketActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the id is missing from the layout or the
    // view has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", EditText.class);
    target.nameError = Utils.findRequiredViewAsType(source, R.id.nameError, "field 'nameError'", TextView.class);
    target.descriptionEditText = Utils.findRequiredViewAsType(source, R.id.descriptionEditText, "field 'descriptionEditText'", EditText.class);
    target.descriptionError = Utils.findRequiredViewAsType(source, R.id.descriptionError, "field 'descriptionError'", TextView.class);
    // Looked up once as a plain View because it serves as both the progressButton field and the
    // click source.
    view = Utils.findRequiredView(source, R.id.progressButton, "field 'progressButton' and method 'onSaveButtonClick'");
    target.progressButton = Utils.castView(view, R.id.progressButton, "field 'progressButton'", ProgressButton.class);
    progressButtonView = view;
    // The debouncing listener ignores further clicks until the first one has been handled, so a
    // double tap calls onSaveButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditBucketActivity target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.scrollView = null;
    target.nameEditText = null;
    target.nameError = null;
    target.descriptionEditText = null;
    target.descriptionError = null;
    target.progressButton = null;

    progressButtonView.setOnClickListener(null);
    progressButtonView = null;
  }
}
