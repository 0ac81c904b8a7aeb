/*
 * Fetches one shot or draft and shows it full screen in one of three views: a video player, a GIF
 * image view or a zoomable image view. The arguments read in onCreate decide which repository
 * onResume asks. The answer comes back through the callback methods, which either store the shot
 * and call bindShot or show the error container. Once a shot is held, each later onResume rebinds
 * it without fetching it again. The fragment's start, resume, pause and stop callbacks are passed
 * on to the player, and playback failures come back through onPlayerError as snack bars.
 */
package privovex.rippple.features.fullscreen;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.google.android.exoplayer2.ExoPlaybackException;

import java.io.File;

import privovex.rippple.DribbbleApp;
import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.draft.DraftShot;
import privovex.rippple.data.source.DraftShotsDataSource;
import privovex.rippple.data.source.ShotsDataSource;
import privovex.rippple.data.source.repositories.DraftShotsRepository;
import privovex.rippple.data.source.repositories.ShotsRepository;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.managers.IntentHelper;
import privovex.rippple.util.AnimUtils;
import privovex.rippple.util.SnackBarHelper;
import privovex.rippple.util.images.GlideRequestOptions;
import privovex.rippple.util.widget.ShotPlayerView;

/**
 * Full-screen viewer for one shot, chosen by the "shotId" argument, or for a draft, chosen by
 * "KEY_DRAFT_SHOT_ID". It shows the shot as a video, an animated GIF or a zoomable still image.
 * The host must be a FullScreenActivity, because onClick casts getActivity() to it.
 */
public class FullScreenShotFragment extends BaseFragment
    implements ShotsDataSource.GetShotCallback, DraftShotsDataSource.GetDraftShotCallback,
    View.OnClickListener, ShotPlayerView.OnPlayerErrorCallback {

  /**
   * These view fields are filled by the generated binding during onCreateView and cleared again by
   * its unbind. Package access through protected lets that binding class set them.
   */
  protected RelativeLayout mainContainer;
  protected BigImageView bigImageView;
  protected ImageView gifImageView;
  protected ShotPlayerView shotPlayerView;
  protected ProgressBar progressBar;
  protected RelativeLayout zoomError;

  /**
   * Null until a load succeeds; onResume, openInBrowser and the share action all check it before
   * use.
   */
  private Shot shot;

  /**
   * Holds 0 for a fragment made with newDraftInstance, because Bundle.getInt returns 0 for a
   * missing key.
   */
  private int shotId;

  /**
   * An Integer, so that null marks a published shot and a value marks a draft; onResume branches
   * on it.
   */
  private Integer draftShotId;

  /**
   * Both listeners are built once, when the fragment is created, and are reused on every rebind.
   */
  ImageLoader.Callback imageLoaderCallback = createImageLoaderCallback();
  RequestListener<Drawable> glideRequestListener = createGlideRequestListener();

  public static FullScreenShotFragment newInstance(int shotId) {
    FullScreenShotFragment fragment = new FullScreenShotFragment();
    Bundle args = new Bundle();
    args.putInt("shotId", shotId);
    fragment.setArguments(args);
    return fragment;
  }

  public static FullScreenShotFragment newDraftInstance(int draftShotId) {
    FullScreenShotFragment fragment = new FullScreenShotFragment();
    Bundle args = new Bundle();
    args.putInt("KEY_DRAFT_SHOT_ID", draftShotId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // For a draft, this key is absent, so 0 is stored here and also sent as the analytics shot_id.
    shotId = getArguments().getInt("shotId");
    // containsKey is needed because getInt alone cannot tell an absent key from a stored 0.
    if (getArguments().containsKey("KEY_DRAFT_SHOT_ID")) {
      draftShotId = getArguments().getInt("KEY_DRAFT_SHOT_ID");
    }
    AnalyticsWrapper.get().trackScreen("Zoomed Shot Screen",
        new AnalyticsProperties().put("shot_id", shotId));
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_full_screen_shot, container, false);
    // Binding must come before onActivityCreated, because initPlayer dereferences shotPlayerView.
    ButterKnife.bind(this, v);
    // Without this, onCreateOptionsMenu is never called and the menu is never shown.
    setHasOptionsMenu(true);

    return v;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initPlayer();
  }

  @Override public void onStart() {
    super.onStart();
    shotPlayerView.start();
  }

  @Override public void onResume() {
    super.onResume();
    shotPlayerView.resume();
    // The draft check goes first because shotId always holds some value, even 0. When a shot is
    // already held, it is rebound instead of being fetched again.
    if (shot == null && draftShotId != null) {
      DraftShotsRepository.get().getDraftShot(draftShotId, this);
    } else if (shot == null) {
      ShotsRepository.get().getShot(shotId, this);
    } else {
      bindShot();
    }
  }

  @Override public void onPause() {
    super.onPause();
    shotPlayerView.pause();
  }

  @Override public void onStop() {
    super.onStop();
    shotPlayerView.stop();
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_zoomed_shot, menu);
  }

  private void initPlayer() {
    shotPlayerView.setOnPlayerErrorCallback(this);
  }

  @Override public void onGetShotSuccess(Shot shot) {
    // A repository answer can arrive after the fragment has left its activity; in that case the
    // result is dropped and no views are touched.
    if (isAdded() && getActivity() != null) {
      this.shot = shot;
      bindShot();
    }
  }

  @Override public void onGetShotError(ErrorWrapper error) {
    if (isAdded() && getActivity() != null) {
      progressBar.setVisibility(View.GONE);
      zoomError.setVisibility(View.VISIBLE);
    }
  }

  @Override public void onGetDraftShotSuccess(DraftShot draftShot) {
    // A DraftShot is passed on as a Shot, so drafts share the success path; bindShot later tells
    // them apart with instanceof.
    onGetShotSuccess(draftShot);
  }

  @Override public void onGetDraftShotError(ErrorWrapper error) {
    onGetShotError(error);
  }

  /**
   * A refreshed shot replaces the held one and goes through the same attached check and rebind.
   */
  @Override public void onShotRefreshed(Shot shot) {
    if (isAdded() && getActivity() != null) {
      this.shot = shot;
      bindShot();
    }
  }

  /**
   * Expects shot to be non-null. Each branch shows one viewer and hides the other two. The video
   * branch hides the progress bar at once, while the GIF and still branches leave that to their
   * load listeners.
   */
  private void bindShot() {
    if (shot.isVideo()) {
      bigImageView.setVisibility(View.GONE);
      gifImageView.setVisibility(View.GONE);
      progressBar.setVisibility(View.GONE);
      shotPlayerView.setVisibility(View.VISIBLE);
      // The player gets the video URL, the largest image URL and the video's silent flag.
      shotPlayerView.loadVideo(shot.video.url, shot.images.getLargest(), shot.video.silent);
    } else if (shot.isAnimatedGif()) {
      bigImageView.setVisibility(View.GONE);
      shotPlayerView.setVisibility(View.GONE);
      gifImageView.setVisibility(View.VISIBLE);
      gifImageView.setOnClickListener(this);

      // glideRequestListener hides the progress bar when the load succeeds and when it fails; a
      // failure also shows the error container.
      Glide.with(this).load(shot.images.getLargest())
          .apply(GlideRequestOptions.getZoomedShotRequestOptions(true))
          .transition(DrawableTransitionOptions.withCrossFade())
          .listener(glideRequestListener)
          .into(gifImageView);
    } else {
      gifImageView.setVisibility(View.GONE);
      shotPlayerView.setVisibility(View.GONE);
      bigImageView.setVisibility(View.VISIBLE);
      bigImageView.setOnClickListener(this);
      bigImageView.setImageLoaderCallback(imageLoaderCallback);
      if (shot instanceof DraftShot) {
        bigImageView.showImage(Uri.parse("file://" + new File(shot.images.getLargest()).getAbsolutePath()));
      } else {
        // Published shots already carry a URL, so the string is parsed as it is.
        bigImageView.showImage(Uri.parse(shot.images.getLargest()));
      }
    }
  }

  @Override public void onClick(View v) {
    if (isAdded() && getActivity() != null) {
      ((FullScreenActivity) getActivity()).toggleControlsVisibility();
    }
  }

  /**
   * Reads shot, so it does nothing until a shot is loaded. This is reached from the menu and from
   * the error button bound in the view binding.
   */
  protected void openInBrowser() {
    if (shot == null) {
      return;
    }
    // Opens the shot's web page with the screen name and shot id passed to the helper alongside
    // it.
    IntentHelper.openUrlInCustomTabs(getActivity(), Uri.parse(shot.htmlUrl),
        "Attachments Viewer Screen", "Shot", "shot_id", shot.id.intValue());
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_open_in_browser:
        openInBrowser();
        // falls through: both items are consumed
      case R.id.action_download_image:
        return true;
      case R.id.action_share:
        // Before a shot has loaded, sharing does nothing but the item is still consumed.
        if (shot != null) {
          IntentHelper.shareShot(getBaseActivity(), shot);
        }
        return true;
      default:
        // Any item not handled here goes to the superclass.
        return super.onOptionsItemSelected(item);
    }
  }

  private ImageLoader.Callback createImageLoaderCallback() {
    return new ImageLoader.Callback() {
      // Only onSuccess and onFail change the views; the other loader callbacks do nothing.
      @Override public void onCacheHit(int imageType, File image) {

      }

      @Override public void onCacheMiss(int imageType, File image) {

      }

      @Override public void onStart() {

      }

      @Override public void onProgress(int progress) {

      }

      @Override public void onFinish() {

      }

      @Override public void onSuccess(File image) {
        // The views are touched only while the fragment has an activity; then the progress bar is
        // hidden and the image fades in.
        if (getActivity() != null) {
          progressBar.setVisibility(View.GONE);
          AnimUtils.fadeIn(bigImageView);
        }
      }

      @Override public void onFail(Exception error) {
        // Shows the error container, whose button calls openInBrowser through the binding.
        progressBar.setVisibility(View.GONE);
        zoomError.setVisibility(View.VISIBLE);
      }
    };
  }

  private RequestListener<Drawable> createGlideRequestListener() {
    return new RequestListener<Drawable>() {
      @Override
      public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        zoomError.setVisibility(View.VISIBLE);
        // Returning false lets Glide carry on with its normal handling, so the target still
        // receives the result after these view changes.
        return false;
      }

      @Override
      public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        return false;
      }
    };
  }

  @Override public void onPlayerError(ExoPlaybackException e) {
    // Each failure type gets its own message: source errors ask the user to check the connection,
    // renderer errors show the renderer exception's own message, and unexpected errors show a
    // generic retry message.
    switch (e.type) {
      case ExoPlaybackException.TYPE_SOURCE:
        SnackBarHelper.showErrorSnackBar(mainContainer, DribbbleApp.getAppContext().getString(R.string.check_your_internet_connection));
        break;
      case ExoPlaybackException.TYPE_RENDERER:
        SnackBarHelper.showErrorSnackBar(mainContainer, e.getRendererException().getLocalizedMessage());
        break;
      case ExoPlaybackException.TYPE_UNEXPECTED:
        SnackBarHelper.showErrorSnackBar(mainContainer, DribbbleApp.getAppContext().getString(R.string.oops_something_went_wrong_try_again));
        break;
      default:
        // Any other type shows nothing.
        break;
    }
  }
}
