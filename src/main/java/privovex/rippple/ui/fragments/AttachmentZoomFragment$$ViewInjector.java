/*
 * Binds the views of an AttachmentZoomFragment's layout to its fields and wires its error button
 * to openInBrowser, then clears those fields again in reset. inject looks up each id through the
 * given Finder on the source object, casts the result to the field's widget type and stores it on
 * the target. It has to run after the layout is inflated and before the fragment touches any of
 * these fields.
 */
package privovex.rippple.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import privovex.rippple.R;

import uk.co.senab.photoview.PhotoView;

public class AttachmentZoomFragment$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails here instead of leaving a null field; the
   * quoted label names the field or method that needed the view, so a failure points at it.
   */
  public static void inject(ButterKnife.Finder finder, final privovex.rippple.ui.fragments.AttachmentZoomFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zoom_main_container, "field 'mainContainer'");
    // The cast must match the widget declared in the layout, otherwise a ClassCastException is
    // thrown here.
    target.mainContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.zoom_photo_view, "field 'zoomPhotoView'");
    target.zoomPhotoView = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.zoom_error, "field 'zoomError'");
    target.zoomError = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.attachment_download_container, "field 'downloadContainer'");
    target.downloadContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.attachment_icon_container, "field 'attachmentIconContainer'");
    target.attachmentIconContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.attachment_name, "field 'attachmentName'");
    target.attachmentName = (TextView) view;
    view = finder.findRequiredView(source, R.id.attachment_icon, "field 'attachmentIcon'");
    target.attachmentIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.attachment_extension, "field 'attachmentExtension'");
    target.attachmentExtension = (TextView) view;
    view = finder.findRequiredView(source, R.id.attachment_download_button, "field 'attachmentDownloadButton'");
    target.attachmentDownloadButton = (Button) view;
    // The error button is not kept in a field; only a click listener is attached to it.
    view = finder.findRequiredView(source, R.id.zoom_error_button, "method 'openInBrowser'");
    // The debouncing listener routes clicks through doClick and drops rapid repeat taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openInBrowser();
        }
      });
  }

  /**
   * Only the ten fields are nulled; the click listener stays attached to the error button.
   */
  public static void reset(privovex.rippple.ui.fragments.AttachmentZoomFragment target) {
    target.mainContainer = null;
    target.zoomPhotoView = null;
    target.progressBar = null;
    target.zoomError = null;
    target.downloadContainer = null;
    target.attachmentIconContainer = null;
    target.attachmentName = null;
    target.attachmentIcon = null;
    target.attachmentExtension = null;
    target.attachmentDownloadButton = null;
  }
}
