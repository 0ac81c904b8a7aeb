/*
 * Connects the fields of ShotPlayerView to views found in a source view and routes clicks on the
 * volume toggle and the full-screen button to its handler methods. unbind undoes all of it. The
 * constructor runs when the view's init calls ButterKnife.bind, after the layout has been inflated
 * into the view.
 */
package privovex.rippple.util.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;

import privovex.rippple.R;

public class ShotPlayerView_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind clears it.
     */
    private ShotPlayerView target;

    /**
     * Holds the volume toggle so that unbind can remove its click listener.
     */
    private View view2131362067;

    /**
     * Holds the full-screen button for the same reason.
     */
    private View view2131362051;

    @UiThread
    public ShotPlayerView_ViewBinding(ShotPlayerView target) {
        // The view itself is the source, because its layout is inflated directly into it.
        this(target, target);
    }

    @UiThread
    public ShotPlayerView_ViewBinding(final ShotPlayerView target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or has another type; the quoted text
        // names the field in that error.
        target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
        target.playerPreviewImageView = Utils.findRequiredViewAsType(source, R.id.playerPreviewImageView, "field 'playerPreviewImageView'", ImageView.class);
        target.playerLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.playerLoadingIndicator, "field 'playerLoadingIndicator'", ImageView.class);
        // Looked up as a plain View first because it is both a bound field and a click target.
        View view = Utils.findRequiredView(source, R.id.exo_volume_toggle, "field 'playerVolumeToggle' and method 'onVolumeToggleButtonClick'");
        target.playerVolumeToggle = Utils.castView(view, R.id.exo_volume_toggle, "field 'playerVolumeToggle'", ImageButton.class);
        view2131362067 = view;
        // The listener calls the target's handler through doClick; the target is captured here,
        // not read back from the field.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onVolumeToggleButtonClick();
            }
        });
        target.playerVideoSilent = Utils.findRequiredViewAsType(source, R.id.exo_video_silent, "field 'playerVideoSilent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.exo_full_screen_button, "field 'fullScreenButton' and method 'onFullScreenButtonClick'");
        target.fullScreenButton = Utils.castView(view, R.id.exo_full_screen_button, "field 'fullScreenButton'", ImageButton.class);
        view2131362051 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFullScreenButtonClick();
            }
        });
        target.playerRemainingTime = Utils.findRequiredViewAsType(source, R.id.exo_remaining_time, "field 'playerRemainingTime'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ShotPlayerView target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the view from keeping references to the child views.
        target.playerView = null;
        target.playerPreviewImageView = null;
        target.playerLoadingIndicator = null;
        target.playerVolumeToggle = null;
        target.playerVideoSilent = null;
        target.fullScreenButton = null;
        target.playerRemainingTime = null;

        // Removing the listeners ends their hold on the target.
        view2131362067.setOnClickListener(null);
        view2131362067 = null;
        view2131362051.setOnClickListener(null);
        view2131362051 = null;
    }
}
