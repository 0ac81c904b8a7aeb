/*
 * Shows a shot full screen over a transparent window, with a toolbar whose share, open-in-browser
 * and download actions act on the Shot passed in the intent. Tapping the photo toggles the
 * controls container with a fade. The swipe-back layout lets the screen be dragged from its top
 * edge. Back either pops a fragment or finishes with a fade-in and slide-down exit.
 */
package privovex.rippple.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.liuguangqiang.swipeback.SwipeBackLayout;

import privovex.rippple.R;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.User;
import privovex.rippple.util.AnimationTools;
import privovex.rippple.util.DownloadTools;
import privovex.rippple.util.LinksTool;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShotZoomActivity extends BaseActivity implements PhotoViewAttacher.OnViewTapListener {
    private static final String TAG = "ShotZoomActivity";

    @InjectView(R.id.toolbar)
    protected Toolbar toolbar;
    @InjectView(R.id.progress_bar)
    protected ProgressBar progressBar;
    @InjectView(R.id.zoom_error)
    protected RelativeLayout zoomError;
    @InjectView(R.id.zoom_photo_view)
    protected PhotoView zoomPhotoView;
    @InjectView(R.id.zoom_controls_container)
    protected FrameLayout controlsContainer;
    @InjectView(R.id.swipeBackLayout)
    protected SwipeBackLayout swipeBackLayout;

    /**
     * Records whether the controls were last faded out, so each tap flips them to the opposite
     * state.
     */
    private boolean isControlsContainerHidden = false;

    private Shot shot;
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        sendTracker(ShotZoomActivity.class.getName());
        super.onCreate(savedInstanceState);

        // The status bar and window background are set before the layout is inflated. With a
        // transparent background, whatever lies beneath the window shows where the layout draws
        // nothing.
        hideStatusBar();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_zoom_shot);
        ButterKnife.inject(this);

        // The intent must carry extras with a serialized Shot under "shot", which the menu actions
        // read later. The "user" entry is read the same way.
        shot = (Shot) getIntent().getExtras().getSerializable("shot");
        user = (User) getIntent().getExtras().getSerializable("user");
        initToolbar();
        initZoomView();
        // Drag-to-dismiss starts from the top edge, with fling handling enabled.
        swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.TOP);
        swipeBackLayout.setEnableFlingBack(true);
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_action_close));
        getSupportActionBar().setTitle("");
    }

    private void initZoomView() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("showPhotoView", true);
        super.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        super.onDestroy();
        // The attacher is cleaned up only when one has been set.
        if (mAttacher != null)
            mAttacher.cleanup();
    }

    private PhotoViewAttacher mAttacher;

    public void toggleControlsVisibility() {
        if (isControlsContainerHidden) {
            isControlsContainerHidden = false;
            AnimationTools.fadeIn(this, controlsContainer);
        } else {
            isControlsContainerHidden = true;
            AnimationTools.fadeOut(this, controlsContainer);
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        toggleControlsVisibility();
    }

    @Override
    public void onBackPressed() {
        switch (getFragmentManager().getBackStackEntryCount()) {
            case 0:
                // On API 21 and later finishAfterTransition plays any return transition, while
                // older versions simply finish. Either way the exit animation is replaced by a
                // fade-in and a slide down.
                if (Build.VERSION.SDK_INT >= 21) {
                    finishAfterTransition();
                } else {
                    finish();
                }
                overridePendingTransition(R.anim.abc_fade_in, R.anim.slide_out_to_bottom);
                break;
            default:
                getFragmentManager().popBackStack();
                break;
        }
    }

    public String getThemedCount(Integer value, String name) {
        // Builds HTML with the number in bold white and adds "s" only above 1. For example, value
        // 3 with "like" ends in "3</font></b> likes", while 0 or 1 keeps "like".
        return "<b><font color=\"#FFFFFF\">" + value.toString() + "</font></b> " + name + (value <= 1 ? "" : "s");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_zoom, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true, and any other item returns whatever the superclass decides.
        boolean onOptionsItemSelected = true;
        switch (item.getItemId()) {
            case R.id.action_share:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // Shares plain text made of the title, " - ", the shot's web URL and a fixed
                // suffix.
                sendIntent.putExtra(Intent.EXTRA_TEXT, shot.getTitle() + " - " + shot.getHtmlUrl() + " -- Shared from Rippple");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.action_open_in_browser:
                LinksTool.openLinkInCustomTabs(this, Uri.parse(shot.getHtmlUrl()));
                break;
            case R.id.action_download_image:
                // Downloads the largest image variant named after the shot title, and the toast
                // reports the download by that title.
                DownloadTools.downloadFile(this, shot.getImages().getLargest(), shot.getTitle());
                Toast.makeText(this, getString(R.string.downloading_image, shot.getTitle()), Toast.LENGTH_SHORT).show();
                break;
            default:
                onOptionsItemSelected = super.onOptionsItemSelected(item);
                break;
        }
        return onOptionsItemSelected;
    }
}
