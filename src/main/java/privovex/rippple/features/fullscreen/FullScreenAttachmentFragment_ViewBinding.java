/*
 * Attaches a FullScreenAttachmentFragment's view fields to the views in its inflated layout, and
 * sends taps on the error button to the fragment's openInBrowser method. The constructor looks up
 * each view by id and expected type and writes it straight into the fragment's fields.
 * ButterKnife's required lookups throw when an id is absent or the view has another type, so the
 * layout must hold every id used here. unbind undoes this by clearing the fields, the click
 * listener and its own link to the fragment, and it can succeed only once.
 */
package privovex.rippple.features.fullscreen;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.piasy.biv.view.BigImageView;

import privovex.rippple.R;

public class FullScreenAttachmentFragment_ViewBinding implements Unbinder {
  private FullScreenAttachmentFragment target;

  /**
   * Kept only so unbind can remove the listener set on this view in the constructor.
   */
  private View errorButtonView;

  public FullScreenAttachmentFragment_ViewBinding(final FullScreenAttachmentFragment target,
      View source) {
    this.target = target;

    View view;
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.bigImageView = Utils.findRequiredViewAsType(source, R.id.bigImageView, "field 'bigImageView'", BigImageView.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gifImageView, "field 'gifImageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.zoomError = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'zoomError'", RelativeLayout.class);
    target.downloadContainer = Utils.findRequiredViewAsType(source, R.id.attachment_download_container, "field 'downloadContainer'", RelativeLayout.class);
    target.attachmentIconContainer = Utils.findRequiredViewAsType(source, R.id.attachment_icon_container, "field 'attachmentIconContainer'", FrameLayout.class);
    target.attachmentName = Utils.findRequiredViewAsType(source, R.id.attachment_name, "field 'attachmentName'", TextView.class);
    target.attachmentIcon = Utils.findRequiredViewAsType(source, R.id.attachmentIcon, "field 'attachmentIcon'", ImageView.class);
    target.attachmentDownloadButton = Utils.findRequiredViewAsType(source, R.id.attachment_download_button, "field 'attachmentDownloadButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.errorButton, "method 'openInBrowser'");
    errorButtonView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps calls openInBrowser
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openInBrowser();
      }
    });
  }

  @Override
  public void unbind() {
    FullScreenAttachmentFragment target = this.target;
    // The first call nulls target, so any second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;
    target.bigImageView = null;
    target.gifImageView = null;
    target.progressBar = null;
    target.zoomError = null;
    target.downloadContainer = null;
    target.attachmentIconContainer = null;
    target.attachmentName = null;
    target.attachmentIcon = null;
    target.attachmentDownloadButton = null;

    // Removing the listener frees the view from the anonymous listener, which holds the fragment.
    errorButtonView.setOnClickListener(null);
    errorButtonView = null;
  }
}
