/*
 * Shows one attachment full screen: images are loaded with Glide into a zoomable PhotoView, and
 * any other file gets a tinted icon card with a button that opens its URL. The attachment travels
 * in the arguments Bundle built by newInstance and is read back in onCreate, so view setup, menus
 * and click handlers can all use it. When an image finishes loading, requestListener creates or
 * refreshes a PhotoViewAttacher whose taps toggle the host AttachmentsActivity's controls, and
 * onDestroy cleans that attacher up. For images only, the options menu can share, open or download
 * the attachment.
 */
package privovex.rippple.ui.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import privovex.rippple.R;
import privovex.rippple.data.models.Attachment;
import privovex.rippple.ui.activities.AttachmentsActivity;
import privovex.rippple.util.ColorTools;
import privovex.rippple.util.LinksTool;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class AttachmentZoomFragment extends Fragment implements PhotoViewAttacher.OnViewTapListener {

    private static final String TAG = "AttachmentZoomFragment";

    @InjectView(R.id.zoom_main_container)
    protected RelativeLayout mainContainer;

    @InjectView(R.id.zoom_photo_view)
    protected PhotoView zoomPhotoView;
    @InjectView(R.id.progress_bar)
    protected ProgressBar progressBar;
    @InjectView(R.id.zoom_error)
    protected RelativeLayout zoomError;
    @InjectView(R.id.attachment_download_container)
    protected RelativeLayout downloadContainer;
    @InjectView(R.id.attachment_icon_container)
    protected FrameLayout attachmentIconContainer;
    @InjectView(R.id.attachment_name)
    protected TextView attachmentName;
    @InjectView(R.id.attachment_icon)
    protected ImageView attachmentIcon;
    @InjectView(R.id.attachment_extension)
    protected TextView attachmentExtension;
    @InjectView(R.id.attachment_download_button)
    protected Button attachmentDownloadButton;

    private Attachment attachment;

    /**
     * Stays null until the first image load succeeds and is reused after that.
     */
    private PhotoViewAttacher mAttacher;

    /**
     * Both callbacks return false, so Glide still runs its default handling and sets the drawable
     * on the PhotoView with the crossfade.
     */
    RequestListener requestListener = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            // On failure the spinner is swapped for the error panel, whose button offers to open
            // the URL externally.
            progressBar.setVisibility(View.GONE);
            zoomError.setVisibility(View.VISIBLE);
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            progressBar.setVisibility(View.GONE);
            // update() makes an existing attacher re-read the new drawable, so at most one
            // attacher is created per fragment.
            if (mAttacher != null)
                mAttacher.update();
            else
                mAttacher = new PhotoViewAttacher(zoomPhotoView);
            mAttacher.setOnViewTapListener(AttachmentZoomFragment.this);

            return false;
        }
    };

    /**
     * putInt unboxes position, so passing a null position throws a NullPointerException.
     */
    public static AttachmentZoomFragment newInstance(Integer position, Attachment attachment) {
        AttachmentZoomFragment fragment = new AttachmentZoomFragment();
        Bundle extra = new Bundle();
        extra.putSerializable("shotAttachment", attachment);
        extra.putInt("currentPosition", position);
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment came from newInstance, which would make this
        // line throw.
        attachment = (Attachment) getArguments().getSerializable("shotAttachment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_zoom, container, false);
        // Injection has to come before initZoomView, because that method reads the injected views.
        ButterKnife.inject(this, rootView);

        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);

        initZoomView();

        return rootView;
    }

    private void initZoomView() {
        if (attachment.isImage()) {
            // Animated GIFs cache the source bytes so the animation survives; other images cache
            // the transformed result.
            Glide.with(this)
                    .load(attachment.getUrl())
                    .diskCacheStrategy((attachment.isAnimatedGif() ? DiskCacheStrategy.SOURCE : DiskCacheStrategy.RESULT))
                    .crossFade()
                    .listener(requestListener)
                    .into(zoomPhotoView);
            // The progress bar stays visible until requestListener hides it.
            downloadContainer.setVisibility(View.GONE);
        } else {
            // SRC_ATOP tints the drawable's pixels and keeps its transparent areas, so the
            // background keeps its shape in a darker shade of the attachment color.
            attachmentIconContainer.getBackground().setColorFilter(ColorTools.getDarkerColor(attachment.getBackgroundColor()), PorterDuff.Mode.SRC_ATOP);
            attachmentExtension.setText(attachment.getExtension());
            attachmentName.setText(attachment.getTitle());
            attachmentDownloadButton.getBackground().setColorFilter(attachment.getBackgroundColor(), PorterDuff.Mode.SRC_ATOP);
            // The extension is substituted into the download_attachement format string.
            attachmentDownloadButton.setText(String.format(getString(R.string.download_attachement), attachment.getExtension()));

            attachmentDownloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the URL directly with ACTION_VIEW, unlike openInBrowser, which wraps
                    // the intent in a chooser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.getUrl())));
                }
            });

            downloadContainer.setVisibility(View.VISIBLE);
            // No load starts on this path, so the spinner is hidden at once.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAttacher is still null when the attachment is not an image or the load never succeeded.
        if (mAttacher != null)
            mAttacher.cleanup();
    }

    /**
     * Fires on a tap on the zoomed image; the cast throws if the host activity is not an
     * AttachmentsActivity.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        ((AttachmentsActivity) getActivity()).toggleControlsVisibility();
    }

    /**
     * Bound by the view injector; the chooser with the open_with title lets the user pick the app
     * each time.
     */
    @OnClick(R.id.zoom_error_button)
    protected void openInBrowser() {
        startActivity(Intent.createChooser(
                new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.getUrl())),
                getActivity().getString(R.string.open_with)));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Other files add no menu items here, so this fragment offers no share, open or download
        // actions for them.
        if (attachment.isImage()) {
            inflater.inflate(R.menu.menu_zoom, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // For a title "Logo" the text is "Logo - ", then the URL, then " -- Shared from
            // Rippple".
            sendIntent.putExtra(Intent.EXTRA_TEXT, attachment.getTitle() + " - " +
                    attachment.getUrl() + " -- Shared from Rippple");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            return true;
        }

        if (id == R.id.action_open_in_browser) {
            // Opens in a custom tab through LinksTool instead of an external browser chooser.
            LinksTool.openLinkInCustomTabs(getActivity(), Uri.parse(attachment.getUrl()));
            return true;
        }

        // The activity receives the whole attachment and carries out the download.
        if (id == R.id.action_download_image) {
            ((AttachmentsActivity) getActivity()).requestImageDownload(attachment);
            return true;
        }

        // Items not matched here fall through to the default Fragment handling.
        return super.onOptionsItemSelected(item);
    }
}
