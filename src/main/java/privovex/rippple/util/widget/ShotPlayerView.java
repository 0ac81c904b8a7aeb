/*
 * Plays a looping shot video inside this frame layout, with a preview image covering the video
 * until playback leaves buffering, a volume toggle, an optional full-screen button and a
 * remaining-time label. The host calls start/stop and resume/pause from its lifecycle, and the API
 * level decides which pair creates and releases the player. Releasing saves the position so the
 * next player seeks back to it. loadVideo needs a live player and prepares a cached progressive
 * source only while that player is idle. A handler reposts the remaining-time update every second
 * until the player is released, and player events switch the loader, label and preview.
 */
package privovex.rippple.util.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;

import java.util.concurrent.TimeUnit;

import privovex.rippple.DribbbleApp;
import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.features.video.utils.CacheDataSourceFactory;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.images.GlideRequestOptions;

public class ShotPlayerView extends FrameLayout implements Player.EventListener {

    private final static String TAG = ShotPlayerView.class.getSimpleName();

    @BindView(R.id.playerView)
    public PlayerView playerView;
    @BindView(R.id.playerPreviewImageView)
    public ImageView playerPreviewImageView;
    @BindView(R.id.playerLoadingIndicator)
    public ImageView playerLoadingIndicator;
    @BindView(R.id.exo_volume_toggle)
    public ImageButton playerVolumeToggle;
    @BindView(R.id.exo_video_silent)
    public TextView playerVideoSilent;
    @BindView(R.id.exo_full_screen_button)
    public ImageButton fullScreenButton;
    @BindView(R.id.exo_remaining_time)
    public TextView playerRemainingTime;

    /**
     * Set only by loadVideo and read unboxed in setPlayerVolume, so loadVideo must run before any
     * volume change, including one from the toggle.
     */
    private Boolean isSilent;

    /**
     * Seeded from the stored preference in init and written back on every change, so the choice
     * carries over to later views.
     */
    private Boolean videoSoundEnabled;
    private Handler remainingTimeHandler;
    private SimpleExoPlayer player;
    /**
     * Saved by releasePlayer and used by initPlayer's seek, so a recreated player resumes where
     * the last one stopped; both start at zero.
     */
    private long playerPlaybackPosition;
    private int playerCurrentWindow;

    private FullScreenButtonCallback fullScreenButtonCallback;
    private OnPlayerErrorCallback callback;

    /**
     * One Runnable instance is posted and reposted, so the update loop runs as a single chain.
     */
    private Runnable updateRemainingTimeAction = this::updateRemainingTime;

    public ShotPlayerView(Context context) {
        super(context);
        init(context);
    }

    public ShotPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShotPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShotPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor goes through here; inflating with attachToRoot true makes the layout's
     * views children of this frame before ButterKnife binds the fields to them.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_shot_player, this, true);

        ButterKnife.bind(this);

        videoSoundEnabled = UserPreferencesManager.get().isVideoSoundEnabled();
    }

    /**
     * On API levels above 23 the player lives from start to stop; the preview is shown again so it
     * covers the video until playback leaves buffering.
     */
    public void start() {
        if (Util.SDK_INT > 23) {
            playerPreviewImageView.setVisibility(VISIBLE);
            initPlayer();
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    /**
     * On API 23 and below the player lives from resume to pause; on newer levels this still builds
     * a player when none exists, such as after a stop.
     */
    public void resume() {
        if ((Util.SDK_INT <= 23 || player == null)) {
            playerPreviewImageView.setVisibility(VISIBLE);
            initPlayer();
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    /**
     * Counterpart of resume on API 23 and below; saves the position and drops the player.
     */
    public void pause() {
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    /**
     * Counterpart of start on API levels above 23.
     */
    public void stop() {
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    /**
     * Needs a player from start or resume. An already prepared player is not prepared again, so a
     * repeat call only reloads the images. Volume is applied first, using the stored preference
     * and the new silent flag, and prepare with both flags false keeps the position seeked in
     * initPlayer.
     */
    public void loadVideo(String videoUrl, String previewUrl, boolean silent) {
        isSilent = silent;
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            setPlayerVolume(videoSoundEnabled);
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource
                    .Factory(new CacheDataSourceFactory(DribbbleApp.getAppContext()))
                    .createMediaSource(Uri.parse(videoUrl));
            player.prepare(mediaSource, false, false);
        }

        Glide.with(DribbbleApp.getAppContext())
                .asGif()
                .load(R.drawable.ic_playback_loading)
                .into(playerLoadingIndicator);

        Glide.with(getContext())
                .asBitmap()
                .load(previewUrl)
                .apply(GlideRequestOptions.getShotImageRequestOptions(false,
                        ThemeManager.get(getContext()).getShotPlacerholderResId()))
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(playerPreviewImageView);
    }

    public void setFullScreenButtonCallback(FullScreenButtonCallback callback) {
        fullScreenButtonCallback = callback;
    }

    public void setOnPlayerErrorCallback(OnPlayerErrorCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing while a player exists. The new player loops one item, plays as soon as it is
     * ready, seeks to the saved position and reports its events to this view.
     */
    private void initPlayer() {
        if (player == null) {
            DefaultRenderersFactory rendererFactory = new DefaultRenderersFactory(getContext());
            player = new SimpleExoPlayer.Builder(getContext(),
                    rendererFactory)
                    .setTrackSelector(new DefaultTrackSelector())
                    .setLoadControl(new DefaultLoadControl()).build();
            playerView.setPlayer(player);
            playerView.setShutterBackgroundColor(ContextCompat.getColor(getContext(),
                    ThemeManager.get(getContext()).getWindowBackgroundColor()));
            playerView.setControllerShowTimeoutMs(3500);
            player.setPlayWhenReady(true);
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            player.seekTo(playerCurrentWindow, playerPlaybackPosition);
            player.addListener(this);

            initRemainingTimeHandler();

            // The button is hidden only here, so setFullScreenButtonCallback must be called before
            // start or resume for the button to stay visible.
            if (fullScreenButtonCallback == null) {
                fullScreenButton.setVisibility(GONE);
            }
        }
    }

    @OnClick(R.id.exo_volume_toggle)
    public void onVolumeToggleButtonClick() {
        setPlayerVolume(!videoSoundEnabled);
    }

    @OnClick(R.id.exo_full_screen_button)
    public void onFullScreenButtonClick() {
        if (fullScreenButtonCallback != null) {
            fullScreenButtonCallback.onFullScreenButtonClick();
        }
    }

    /**
     * The preference is stored even for a silent video. A silent video always gets volume 0 and
     * shows the silent label in place of the toggle, whatever the enabled value.
     */
    private void setPlayerVolume(Boolean enabled) {
        videoSoundEnabled = enabled;
        UserPreferencesManager.get().setVideoSoundEnabled(enabled);
        if (isSilent) {
            playerVolumeToggle.setVisibility(GONE);
            playerVideoSilent.setVisibility(VISIBLE);
            player.setVolume(0f);
        } else {
            playerVolumeToggle.setVisibility(VISIBLE);
            playerVideoSilent.setVisibility(GONE);
            if (enabled) {
                player.setVolume(1f);
                playerVolumeToggle.setImageResource(R.drawable.ic_volume_on_white_24dp);
            } else {
                player.setVolume(0f);
                playerVolumeToggle.setImageResource(R.drawable.ic_volume_off_white_24dp);
            }
        }
    }

    /**
     * Saving the position before release lets the next initPlayer resume there; nulling the player
     * also ends the remaining-time loop on its next tick.
     */
    private void releasePlayer() {
        if (player != null) {
            playerPlaybackPosition = player.getCurrentPosition();
            playerCurrentWindow = player.getCurrentWindowIndex();
            player.release();
            player = null;
        }
    }

    /**
     * A new Handler is made for each player; its no-argument constructor uses the calling thread's
     * looper, so this must run on the UI thread.
     */
    private void initRemainingTimeHandler() {
        remainingTimeHandler = new Handler();
        remainingTimeHandler.post(updateRemainingTimeAction);
    }

    // Refreshes the remaining-time label once per second while a player exists
    private void updateRemainingTime() {
        if (player != null) {
            long totalDurationSec = 24;
            // The value is clamped to between 0 and 24 seconds. For example, a duration of 30000
            // ms at position 2000 ms gives 28 s, which is capped to 24 and shown as "00:24"; a
            // position past the duration gives a negative value, which becomes "00:00".
            long remainingSec = Math.max(0, Math.min(totalDurationSec, (player.getDuration() - player.getCurrentPosition()) / 1000));
            playerRemainingTime.setText(DateUtils.formatElapsedTime(remainingSec));
            // Reposts only while a player exists, so the loop stops on the first tick after
            // release.
            remainingTimeHandler.postDelayed(updateRemainingTimeAction, TimeUnit.SECONDS.toMillis(1));
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Every state other than buffering, including idle and ended, hides the loader and the
        // preview, and only start or resume makes the preview visible again.
        if (playbackState != Player.STATE_BUFFERING) {
            playerLoadingIndicator.setVisibility(GONE);
            playerRemainingTime.setVisibility(VISIBLE);
            playerPreviewImageView.setVisibility(GONE);
        } else {
            playerLoadingIndicator.setVisibility(VISIBLE);
            playerRemainingTime.setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The error is logged to analytics and printed before being passed to the host's callback,
        // if one is set.
        AnalyticsWrapper.get().logException(error);
        error.printStackTrace();
        if (callback != null) {
            callback.onPlayerError(error);
        }
    }

    public interface FullScreenButtonCallback {
        void onFullScreenButtonClick();
    }

    public interface OnPlayerErrorCallback {
        void onPlayerError(ExoPlaybackException error);
    }
}
