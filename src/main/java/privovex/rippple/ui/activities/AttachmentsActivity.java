/*
 * Shows the attachments of one shot as a full-screen pager with thumbnail tabs, and downloads an
 * attachment on request. onCreate reads the shot id from the intent and then either restores the
 * saved attachment list or fetches it over REST. Both the restored list and the network callback
 * feed handleSuccess, which appends to the attachments list that the inner pager adapter reads by
 * position. A network failure with nothing loaded shows a tap-to-retry container, while other
 * failures show a toast. A download requested without storage permission is parked in
 * downloadAttachement until onRequestPermissionsResult grants the permission.
 */
package privovex.rippple.ui.activities;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.liuguangqiang.swipeback.SwipeBackLayout;

import java.io.Serializable;
import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.data.managers.GlobalVars;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.data.models.Attachment;
import privovex.rippple.data.rest.RestManager;
import privovex.rippple.ui.fragments.AttachmentZoomFragment;
import privovex.rippple.util.AnimationTools;
import privovex.rippple.util.DownloadTools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AttachmentsActivity extends BaseActivity {

    private static final String TAG = "AttachmentsActivity";

    @InjectView(R.id.toolbar)
    protected Toolbar toolbar;

    @InjectView(R.id.swipeBackLayout)
    protected SwipeBackLayout swipeBackLayout;

    @InjectView(R.id.zoom_viewpager)
    protected ViewPager viewPager;

    @InjectView(R.id.zoom_controls_container)
    protected FrameLayout controlsContainer;

    @InjectView(R.id.attachments_tabs)
    protected TabLayout tabLayout;

    @InjectView(R.id.progress_bar)
    protected ProgressBar progressBar;

    @InjectView(R.id.network_error_container)
    protected View networkErrorContainer;

    /**
     * Shared with ViewPagerAdapter, which takes its count, titles, pages and tab views from it. It
     * is only appended to, never replaced.
     */
    private ArrayList<Attachment> attachments = new ArrayList<>();

    /**
     * Remembers whether controlsContainer was last faded out, so toggles alternate. It starts
     * false, so the first toggle fades out.
     */
    private boolean isControlsContainerHidden = false;
    private int shotId;
    /**
     * The attachment waiting on the storage permission. It survives recreation through the saved
     * state and is cleared once downloadImage runs.
     */
    private Attachment downloadAttachement;
    /**
     * Ties the request made in requestImageDownload to its answer in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 124;

    private UserManager userManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent must carry extras, because getExtras() is dereferenced directly. A missing
        // shotId falls back to 0.
        shotId = getIntent().getExtras().getInt("shotId", 0);
        userManager = UserManager.getInstance(this);
        super.onCreate(savedInstanceState);

        hideStatusBar();
        setContentView(R.layout.activity_attachments);
        // Fields are bound only after setContentView, and initToolbar and everything below rely on
        // them.
        ButterKnife.inject(this);

        initToolbar();

        swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.TOP);
        swipeBackLayout.setEnableFlingBack(true);

        // The pending download is restored separately from the list, so a permission answer
        // arriving after recreation still finds its attachment.
        if (savedInstanceState != null) {
            downloadAttachement = (Attachment) savedInstanceState.getSerializable("downloadAttachement");
        }

        // onSaveInstanceState writes the list only when it is non-empty, so an empty result is
        // fetched again after recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey("shotAttachments")) {
            handleSuccess((ArrayList<Attachment>) savedInstanceState.getSerializable("shotAttachments"));
        } else {
            getAttachments();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!attachments.isEmpty()) {
            outState.putSerializable("shotAttachments", attachments);
        }
        if (downloadAttachement != null) {
            outState.putSerializable("downloadAttachement", (Serializable) downloadAttachement);
        }
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_action_close));
    }

    /**
     * Uses the public access token and passes GlobalVars.ITEMS_PER_PAGE with the shot id. The
     * result arrives asynchronously in attachmentsCallback.
     */
    private void getAttachments() {
        RestManager restManager = new RestManager();
        restManager.initRestAdapterAPI().getShotAttachments(userManager.getPublicAccessToken(), shotId, GlobalVars.ITEMS_PER_PAGE,
                attachmentsCallback);
    }

    /**
     * Both branches drop the result once the activity is finishing, so no views are touched after
     * the user has left.
     */
    Callback<ArrayList<Attachment>> attachmentsCallback = new Callback<ArrayList<Attachment>>() {
        @Override
        public void success(ArrayList<Attachment> attachments, Response response) {
            if (!isFinishing()) {
                handleSuccess(attachments);
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            if (!isFinishing()) {
                handleFailure(retrofitError);
            }
        }
    };

    /**
     * Appends to whatever is already held. With a non-empty list it builds a fresh adapter, links
     * the tabs to the pager and hides the spinner. An empty result leaves the progress bar
     * showing.
     */
    private void handleSuccess(ArrayList<Attachment> newAttachments) {
        for (Attachment attachment : newAttachments) {
            attachments.add(attachment);
        }

        if (!attachments.isEmpty()) {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getFragmentManager());
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);

            // Hide TabLayout if there is only one tab
            if (attachments.size() <= 1) {
                tabLayout.setVisibility(View.GONE);
            } else {
                // Display custom tab views instead of text
                int tabCount = tabLayout.getTabCount();
                // setupWithViewPager created one tab per page, so tab index i is also the adapter
                // position passed to getTabView. For example, three attachments give tabs 0 to 2,
                // each showing its own thumbnail or extension.
                for (int i = 0; i < tabCount; i++) {
                    tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
                }
            }

            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A network error with pages already shown only toasts, keeping those pages visible. With
     * nothing shown, the retry container replaces the spinner. Any other error is logged with its
     * message and toasted.
     */
    private void handleFailure(RetrofitError retrofitError) {
        if (retrofitError.isNetworkError()) {
            if (attachments != null && !attachments.isEmpty()) {
                Toast.makeText(this, getString(R.string.error_network_more), Toast.LENGTH_SHORT).show();
            } else {
                displayNetworkError();
            }
        } else {
            Log.e(TAG, getString(R.string.error) + retrofitError.getMessage());
            Toast.makeText(this, getString(R.string.error_general), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Flips the flag first and then fades controlsContainer to match, so callers need not know the
     * current state.
     */
    public void toggleControlsVisibility() {
        if (isControlsContainerHidden) {
            isControlsContainerHidden = false;
            AnimationTools.fadeIn(this, controlsContainer);
        } else {
            isControlsContainerHidden = true;
            AnimationTools.fadeOut(this, controlsContainer);
        }
    }

    /**
     * Returns true when the download starts at once and false when it waits on a permission
     * prompt. Below API 23 storage permission is granted at install, so the download starts
     * directly.
     */
    public boolean requestImageDownload(Attachment attachment) {
        // Check for permissions on Marshmallow and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                downloadImage(attachment);
                return true;
            } else {
                // Kept so that onRequestPermissionsResult can download it after the user answers.
                downloadAttachement = attachment;
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                return false;
            }

        } else {
            downloadImage(attachment);
            return true;
        }
    }

    /**
     * Starts the download through DownloadTools and announces it by title on a snackbar anchored
     * to controlsContainer. It then clears the pending attachment.
     */
    private void downloadImage(Attachment attachment) {
        DownloadTools.downloadFile(this, attachment.getUrl(), attachment.getTitle());
        Snackbar.make(controlsContainer, getString(R.string.downloading_image, attachment.getTitle()),
                Snackbar.LENGTH_LONG).show();
        downloadAttachement = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // downloadAttachement was set by requestImageDownload just before the prompt,
                    // or restored in onCreate.
                    downloadImage(downloadAttachement);
                } else {
                    // On denial, the ENABLE action calls requestImageDownload again with the same
                    // pending attachment, which asks for the permission again.
                    Snackbar snackbar =
                            Snackbar.make(controlsContainer,
                            "You need to enable writing on external storage to download images.",
                            Snackbar.LENGTH_LONG)
                                    .setAction("ENABLE", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestImageDownload(downloadAttachement);
                                        }
                                    });
                    snackbar.show();
                }
            // Other request codes match no case and are ignored here.
            return;
        }
    }

    /**
     * With an empty fragment back stack the activity closes with a fade in and a slide out to the
     * bottom, instead of BaseActivity's horizontal slide. Otherwise one fragment is popped.
     */
    @Override
    public void onBackPressed() {
        switch (getFragmentManager().getBackStackEntryCount()) {
            case 0:
                finish();
                overridePendingTransition(R.anim.abc_fade_in, R.anim.slide_out_to_bottom);
                break;
            default:
                getFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * Pages and tabs are both read from the outer attachments list by position, so the count
     * always equals attachments.size(). As a state-saving adapter it rebuilds pages through
     * getItem when they are needed again.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return attachments.size();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return attachments.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment receives its position along with its attachment.
            return AttachmentZoomFragment.newInstance(position, attachments.get(position));
        }

        /**
         * Builds one tab. An image shows its thumbnail loaded by Glide, with the extension label
         * hidden but still taking space. Any other file shows the attachment's background colour
         * with its extension as text.
         */
        public View getTabView(int position) {
            Attachment currentAttachment = attachments.get(position);
            // Inflated with a null parent, so the root layout params of list_item_attachment are
            // not applied.
            View view = LayoutInflater.from(AttachmentsActivity.this).inflate(R.layout.list_item_attachment, null);
            ImageView attachmentImage = (ImageView) view.findViewById(R.id.shot_image);
            TextView attachmentExtension = (TextView) view.findViewById(R.id.attachment_extension);

            if (currentAttachment.isImage()) {
                attachmentExtension.setVisibility(View.INVISIBLE);
                Glide.with(AttachmentsActivity.this).load(currentAttachment.getThumbnailUrl())
                        .into(attachmentImage);
            } else {
                attachmentImage.setBackgroundColor(currentAttachment.getBackgroundColor());
                attachmentExtension.setVisibility(View.VISIBLE);
                attachmentExtension.setText(currentAttachment.getExtension());
            }

            return view;
        }
    }

    /**
     * Swaps the spinner for the error container. A tap hides the container, shows the spinner
     * again and repeats getAttachments, whose callback goes through the same handlers.
     */
    private void displayNetworkError() {
        progressBar.setVisibility(View.INVISIBLE);
        networkErrorContainer.setVisibility(View.VISIBLE);
        networkErrorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkErrorContainer.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                getAttachments();
            }
        });
    }

}
