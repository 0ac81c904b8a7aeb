/*
 * Attaches a FullScreenShotFragment's view fields, including its video player, to the views in its
 * layout, and sends error-button taps to openInBrowser. The fragment's onCreateView creates this
 * binding through ButterKnife.bind. Each lookup needs its id to be present in the layout with the
 * expected type. unbind clears the fields and the listener and can be called only once.
 */
package privovex.rippple.features.fullscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.piasy.biv.view.BigImageView;

import privovex.rippple.R;
import privovex.rippple.util.widget.ShotPlayerView;

public class FullScreenShotFragment_ViewBinding implements Unbinder {
  private FullScreenShotFragment target;

  private View errorButtonView;

  public FullScreenShotFragment_ViewBinding(final FullScreenShotFragment target, View source) {
    this.target = target;

    View view;
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.bigImageView = Utils.findRequiredViewAsType(source, R.id.bigImageView, "field 'bigImageView'", BigImageView.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gifImageView, "field 'gifImageView'", ImageView.class);
    // The fragment's start, resume, pause and stop callbacks use this player without a null check,
    // so this lookup must succeed before they run.
    target.shotPlayerView = Utils.findRequiredViewAsType(source, R.id.shotPlayerView, "field 'shotPlayerView'", ShotPlayerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.zoomError = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'zoomError'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.errorButton, "method 'openInBrowser'");
    errorButtonView = view;
    // Debounced, so a burst of taps on the error button opens the browser once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openInBrowser();
      }
    });
  }

  @Override
  public void unbind() {
    FullScreenShotFragment target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;
    target.bigImageView = null;
    target.gifImageView = null;
    target.shotPlayerView = null;
    target.progressBar = null;
    target.zoomError = null;

    // Detaching the listener releases the anonymous listener, which holds the fragment.
    errorButtonView.setOnClickListener(null);
    errorButtonView = null;
  }
}
