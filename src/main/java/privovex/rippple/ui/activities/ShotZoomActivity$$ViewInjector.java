/*
 * Binds ShotZoomActivity's toolbar, progress bar, error panel, zoomable photo view, controls
 * container and swipe-back layout to views looked up by id in the source. reset sets all six
 * fields back to null. Each lookup is required, so inject fails as soon as the layout lacks any of
 * these ids, and it must be called only after that layout is in place.
 */
package privovex.rippple.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.liuguangqiang.swipeback.SwipeBackLayout;

import privovex.rippple.R;

import uk.co.senab.photoview.PhotoView;

public class ShotZoomActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final privovex.rippple.ui.activities.ShotZoomActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.zoom_error, "field 'zoomError'");
    target.zoomError = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.zoom_photo_view, "field 'zoomPhotoView'");
    target.zoomPhotoView = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.zoom_controls_container, "field 'controlsContainer'");
    target.controlsContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.swipeBackLayout, "field 'swipeBackLayout'");
    target.swipeBackLayout = (SwipeBackLayout) view;
  }

  /**
   * After reset the activity's view fields are null, so nothing may touch them until inject runs
   * again.
   */
  public static void reset(privovex.rippple.ui.activities.ShotZoomActivity target) {
    target.toolbar = null;
    target.progressBar = null;
    target.zoomError = null;
    target.zoomPhotoView = null;
    target.controlsContainer = null;
    target.swipeBackLayout = null;
  }
}
