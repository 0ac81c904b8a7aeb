/*
 * Shows one attachment of a shot or draft inside the full-screen pager. The host creates it with
 * ids and an attachment index. Once the activity exists, it asks the matching repository for that
 * attachment, and the success callback fills the view. Still images go to a BigImageView, animated
 * GIFs go to an ImageView through Glide, and any other type gets an icon, a name and a download
 * button. Taps and menu actions are passed to the FullScreenActivity host, which this fragment
 * casts to.
 */
package privovex.rippple.features.fullscreen;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.view.BigImageView;

import java.io.File;

import privovex.rippple.DribbbleApp;
import privovex.rippple.R;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.Attachment;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.draft.DraftAttachment;
import privovex.rippple.data.source.DraftShotsDataSource;
import privovex.rippple.data.source.ShotsDataSource;
import privovex.rippple.data.source.repositories.DraftShotsRepository;
import privovex.rippple.data.source.repositories.ShotsRepository;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.managers.IntentHelper;
import privovex.rippple.util.AnimUtils;
import privovex.rippple.util.DrawableUtils;
import privovex.rippple.util.images.GlideRequestOptions;

/**
 * Implements both repositories' attachment callbacks, and each pair does the same work. Real and
 * draft pages differ only in the request and in how the image URI is built.
 */
public class FullScreenAttachmentFragment extends BaseFragment implements View.OnClickListener, ShotsDataSource.GetAttachmentCallback, DraftShotsDataSource.GetDraftAttachmentCallback {
    public static final String TAG = FullScreenAttachmentFragment.class.getSimpleName();

    /**
     * ButterKnife fills these view fields in onCreateView.
     */
    @BindView(R.id.zoomMainContainer)
    protected RelativeLayout mainContainer;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.shotImage)
    protected BigImageView bigImageView;
    @BindView(R.id.gifImage)
    protected ImageView gifImageView;
    @BindView(R.id.error)
    protected RelativeLayout zoomError;

    @BindView(R.id.attachmentDownloadContainer)
    protected RelativeLayout downloadContainer;
    @BindView(R.id.attachmentIconContainer)
    protected FrameLayout attachmentIconContainer;
    @BindView(R.id.attachmentIcon)
    protected ImageView attachmentIcon;
    @BindView(R.id.attachmentName)
    protected TextView attachmentName;
    @BindView(R.id.attachmentDownload)
    protected Button attachmentDownloadButton;

    /**
     * Set from the arguments in onCreate. Only the id that matches requestType is meaningful; the
     * other reads as 0.
     */
    private int shotId;
    private int draftShotId;
    private int attachmentPosition;
    private int requestType;
    /**
     * Null until a repository callback delivers it; onCreateOptionsMenu depends on this.
     */
    private Attachment attachment;

    /**
     * The position is the attachment's index in the shot, one less than its pager page.
     */
    public static FullScreenAttachmentFragment newInstance(int shotId, int attachmentPosition) {
        Bundle args = new Bundle();

        args.putInt("requestType", GlobalVars.REQUEST_TYPE_REAL_ATTACHMENTS);
        args.putInt("shotId", shotId);
        args.putInt("KEY_ATTACHMENT_POSITION", attachmentPosition);

        FullScreenAttachmentFragment fragment = new FullScreenAttachmentFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static FullScreenAttachmentFragment newDraftInstance(int draftShotId, int attachmentPosition) {
        Bundle args = new Bundle();

        args.putInt("requestType", GlobalVars.REQUEST_TYPE_DRAFT_ATTACHMENTS);
        args.putInt("KEY_DRAFT_SHOT_ID", draftShotId);
        args.putInt("KEY_ATTACHMENT_POSITION", attachmentPosition);

        FullScreenAttachmentFragment fragment = new FullScreenAttachmentFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The arguments are reread on every creation, so the values survive when the pager rebuilds
     * this fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shotId = getArguments().getInt("shotId");
        draftShotId = getArguments().getInt("KEY_DRAFT_SHOT_ID");
        attachmentPosition = getArguments().getInt("KEY_ATTACHMENT_POSITION");
        requestType = getArguments().getInt("requestType");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setHasOptionsMenu lets this page add its own items to the activity's toolbar.
        View view = inflater.inflate(R.layout.fragment_zoom_attachment, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Loading starts here instead of in onCreate, so the bound views exist before a callback
     * touches them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (requestType == GlobalVars.REQUEST_TYPE_REAL_ATTACHMENTS)
            ShotsRepository.get().getAttachment(shotId, attachmentPosition, this);
        else
            DraftShotsRepository.get().getDraftAttachment(draftShotId, attachmentPosition, this);
    }

    @Override
    public void onGetAttachmentSuccess(Attachment attachment) {
        this.attachment = attachment;
        populateAttachment();
    }

    /**
     * The toast uses the application context because the fragment may already be detached. The
     * views are touched only while an activity is attached.
     */
    @Override
    public void onGetAttachmentError(ErrorWrapper error) {
        Toast.makeText(DribbbleApp.getAppContext(), error.getFormattedMessage(), Toast.LENGTH_SHORT).show();
        if (getActivity() != null) {
            progressBar.setVisibility(View.GONE);
            zoomError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same path as a real attachment; the draft type matters only for the file URI in
     * populateAttachment.
     */
    @Override
    public void onGetDraftAttachmentSuccess(Attachment attachment) {
        this.attachment = attachment;
        populateAttachment();
    }

    @Override
    public void onGetDraftAttachmentError(ErrorWrapper error) {
        Toast.makeText(DribbbleApp.getAppContext(), error.getFormattedMessage(), Toast.LENGTH_SHORT).show();
        if (getActivity() != null) {
            progressBar.setVisibility(View.GONE);
            zoomError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns at once if the fragment has left its activity, because the result can arrive after
     * the page was swiped away and destroyed.
     */
    private void populateAttachment() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (attachment.isImage()) {
            downloadContainer.setVisibility(View.GONE);
            // GIFs skip BigImageView and go through Glide so they animate. The listener hides the
            // progress bar when loading ends.
            if (attachment.isAnimatedGif()) {
                bigImageView.setVisibility(View.GONE);
                gifImageView.setVisibility(View.VISIBLE);
                gifImageView.setOnClickListener(this);

                Glide.with(this)
                        .load(attachment.url)
                        .apply(GlideRequestOptions.getZoomedShotRequestOptions(true))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .listener(glideRequestListener)
                        .into(gifImageView);
            } else {
                bigImageView.setVisibility(View.VISIBLE);
                gifImageView.setVisibility(View.GONE);

                bigImageView.setImageLoaderCallback(imageLoaderCallback);
                bigImageView.setOnClickListener(this);
                if (attachment instanceof DraftAttachment) {
                    bigImageView.showImage(Uri.parse("file://" + new File(attachment.url).getAbsolutePath()));
                } else {
                    bigImageView.showImage(Uri.parse(attachment.url));
                }
            }
        } else {
            // Non-image types get a tinted icon and a button that opens the URL in an app the user
            // picks. The progress bar is hidden here because no image loader will report back.
            attachmentIconContainer.getBackground().setColorFilter(attachment.getBackgroundColor(), PorterDuff.Mode.SRC_ATOP);
            attachmentIcon.setImageDrawable(DrawableUtils.tintDrawable(
                    ContextCompat.getDrawable(getActivity(), attachment.getIconResId()), attachment.getTextColor()));
            attachmentName.setText(attachment.getTitle());
            attachmentDownloadButton.getBackground().setColorFilter(attachment.getBackgroundColor(), PorterDuff.Mode.SRC_ATOP);
            attachmentDownloadButton.setText(String.format(getString(R.string.download_attachement), attachment.getExtension()));
            attachmentDownloadButton.setOnClickListener((view) -> IntentHelper.openUrlInUserChoice(getActivity(), attachment.url));

            downloadContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only success and failure act. Success hides the progress bar and fades the image in; failure
     * swaps in the error view.
     */
    ImageLoader.Callback imageLoaderCallback = new ImageLoader.Callback() {
        @Override
        public void onCacheHit(int imageType, File image) {
        }

        @Override
        public void onCacheMiss(int imageType, File image) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onSuccess(File image) {
            if (getActivity() != null) {
                progressBar.setVisibility(View.GONE);
                AnimUtils.fadeIn(bigImageView);
            }
        }

        @Override
        public void onFail(Exception error) {
            progressBar.setVisibility(View.GONE);
            zoomError.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Both methods return false, so Glide still applies the result to the ImageView itself.
     */
    RequestListener<Drawable> glideRequestListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            progressBar.setVisibility(View.GONE);
            zoomError.setVisibility(View.VISIBLE);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            progressBar.setVisibility(View.GONE);
            return false;
        }
    };

    /**
     * Taps on either image view toggle the host's toolbar and controls; they are ignored once the
     * fragment is detached.
     */
    @Override
    public void onClick(View view) {
        if (isAdded() && getActivity() != null) {
            ((FullScreenActivity) getActivity()).toggleControlsVisibility();
        }
    }

    /**
     * Inflates the image menu only for a loaded image of a published shot. Drafts and non-image
     * files get no items, and neither does a call made before the attachment arrives.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (attachment != null && attachment.isImage() && requestType == GlobalVars.REQUEST_TYPE_REAL_ATTACHMENTS) {
            inflater.inflate(R.menu.menu_zoomed_attachment, menu);
        } else {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    /**
     * Passes the screen name, a label and the attachment id along with the URL to IntentHelper.
     */
    protected void openInBrowser() {
        IntentHelper.openUrlInCustomTabs(getActivity(), Uri.parse(attachment.url), "Attachments Viewer Screen",
                "Attachment", "attachment_id", attachment.id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_open_in_browser:  // open attachment in browser
                openInBrowser();
                return true;
            // Permission handling lives in the activity, which may defer the download until the
            // user grants storage access.
            case R.id.action_download_image:
                ((FullScreenActivity) getActivity()).requestImageDownload(attachment);
                return true;
            case R.id.action_share:
                IntentHelper.shareAttachment(getActivity(), attachment);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
