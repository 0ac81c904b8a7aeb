/*
 * Shows a shot and its attachments full screen as swipeable pages: page 0 is the shot image and
 * each later page is one attachment. The static start methods put the request type, ids and
 * starting page into the Intent. onCreate reads them and asks the shot or draft repository for the
 * data. The callback stores the result in shot and calls bind(), which installs the pager adapter.
 * Child fragments call toggleControlsVisibility() on taps and requestImageDownload() from their
 * menus. A download waiting for the storage permission is held in attachmentWaitingForDownload,
 * kept across recreation, and run once the permission result arrives.
 */
package privovex.rippple.features.fullscreen;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.rd.PageIndicatorView;

import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.Attachment;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.draft.DraftShot;
import privovex.rippple.data.source.DraftShotsDataSource;
import privovex.rippple.data.source.ShotsDataSource;
import privovex.rippple.data.source.repositories.DraftShotsRepository;
import privovex.rippple.data.source.repositories.ShotsRepository;
import privovex.rippple.features.base.BaseActivity;
import privovex.rippple.util.AnimUtils;
import privovex.rippple.util.DownloadUtils;
import privovex.rippple.util.SnackBarHelper;

public class FullScreenActivity extends BaseActivity implements BaseActivity.OnUiVisibilityChangedListener, ShotsDataSource.GetShotCallback, DraftShotsDataSource.GetDraftShotCallback {
    public static final String TAG = FullScreenActivity.class.getSimpleName();

    /**
     * ButterKnife.bind in onCreate assigns these view fields through
     * FullScreenActivity_ViewBinding, and unbinding clears them again.
     */
    protected Toolbar toolbar;

    protected ViewPager viewPager;

    protected ViewGroup controlsContainer;
    protected ViewGroup controlsOverlayContainer;

    protected PageIndicatorView pageIndicatorView;

    protected View pageIndicatorViewBackground;

    /**
     * Only one of shotId or draftShotId is meaningful, depending on requestType. The other stays 0
     * because getInt returns 0 for a missing extra.
     */
    private int shotId;
    private int draftShotId;
    private int requestType;
    /**
     * Records which state the controls were last set to. toggleControlsVisibility compares it with
     * the real view visibility. Starts true.
     */
    private boolean isControlsContainerVisible = true;
    /**
     * The page selected once the adapter is set. It comes from the lastPage extra and is 0 when
     * that extra is absent.
     */
    private int currentPage;
    /**
     * Set by either repository callback. A DraftShot is stored here too, so bind() and the adapter
     * read attachments the same way for both kinds.
     */
    private Shot shot;

    /**
     * The attachment whose download is paused until the write-storage permission result comes
     * back; null when nothing is pending.
     */
    private Attachment attachmentWaitingForDownload;

    /**
     * Opens the viewer on page 0, because no lastPage extra is added.
     */
    public static void startFullScreenActivity(BaseActivity orign, int shotId) {
        Intent intent = new Intent(orign, FullScreenActivity.class);
        intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_REAL_ATTACHMENTS);
        intent.putExtra("shotId", shotId);
        orign.startVerticalActivity(intent);
    }

    public static void startFullScreenActivity(BaseActivity orign, int shotId, int lastPage) {
        Intent intent = new Intent(orign, FullScreenActivity.class);
        intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_REAL_ATTACHMENTS);
        intent.putExtra("shotId", shotId);
        intent.putExtra("lastPage", lastPage);
        orign.startVerticalActivity(intent);
    }

    public static void startFullScreenActivityForDraft(BaseActivity orign, int draftShotId, int lastPage) {
        Intent intent = new Intent(orign, FullScreenActivity.class);
        intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_DRAFT_ATTACHMENTS);
        intent.putExtra("KEY_DRAFT_SHOT_ID", draftShotId);
        intent.putExtra("lastPage", lastPage);
        orign.startVerticalActivity(intent);
    }

    /**
     * Arguments are read first because requestType decides which repository to call. The pending
     * attachment is restored so a permission result after recreation still knows what to download.
     * The data request comes after ButterKnife.bind, so bind() finds its views even if the
     * callback fires right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        retrieveArguments();
        if (savedInstanceState != null) {
            attachmentWaitingForDownload = (Attachment) savedInstanceState.getSerializable("attachmentWaitingForDownload");
        }
        setContentView(R.layout.activity_full_screen);
        ButterKnife.bind(this);

        if (requestType == GlobalVars.REQUEST_TYPE_REAL_ATTACHMENTS) {
            ShotsRepository.get().getShot(shotId, this);
            AnalyticsWrapper.get().trackScreen("Attachments Viewer Screen", new AnalyticsProperties().put("shot_id", shotId));
        } else {
            DraftShotsRepository.get().getDraftShot(draftShotId, this);
            AnalyticsWrapper.get().trackScreen("Draft Attachments Viewer Screen", new AnalyticsProperties());
        }

        initToolbar();
        setUIVisibilityChangeListener(this);
    }

    /**
     * Throws when requestType is absent, since onCreate could not choose a branch without it. The
     * id and page keys are optional and read as 0 when missing.
     */
    private void retrieveArguments() {
        Bundle arguments = getIntent().getExtras();

        if (arguments == null || !arguments.containsKey("requestType")) {
            throw new IllegalArgumentException("Attachments: Missing requestType");
        }

        requestType = arguments.getInt("requestType");
        shotId = arguments.getInt("shotId");
        draftShotId = arguments.getInt("KEY_DRAFT_SHOT_ID");
        currentPage = arguments.getInt("lastPage", 0);
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);

        //Add close button to toolbar
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_close_white_24dp));
    }

    @Override
    public void onGetShotSuccess(Shot shot) {
        this.shot = shot;
        bind();
    }

    @Override
    public void onGetShotError(ErrorWrapper error) {
        Toast.makeText(this, error.getFormattedMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShotRefreshed(Shot shot) {
        this.shot = shot;

        bind();
    }

    @Override
    public void onGetDraftShotSuccess(DraftShot draftShot) {
        shot = draftShot;
        bind();
    }

    @Override
    public void onGetDraftShotError(ErrorWrapper error) {
        Toast.makeText(this, error.getFormattedMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates a fresh adapter on every call, so the pages are rebuilt from the current shot. With
     * attachments, the offscreen limit covers every page: 3 attachments give 4 pages and a limit
     * of 4, so no page is torn down while swiping. With no attachments, the only page is the shot,
     * so the page indicator and its backdrop are hidden.
     */
    private void bind() {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);

        if (shot.attachments != null && !shot.attachments.isEmpty()) {
            viewPager.setOffscreenPageLimit(shot.attachments.size() + 1);
        } else {
            pageIndicatorViewBackground.setVisibility(View.GONE);
            pageIndicatorView.setVisibility(View.GONE);
            viewPager.setOffscreenPageLimit(1);
        }

        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Both branches also check the real visibility, so a tap during a fade does not start a second
     * animation. The flag flips only when a branch runs.
     */
    public void toggleControlsVisibility() {
        if (!isControlsContainerVisible && controlsContainer.getVisibility() == View.GONE) {
            AnimUtils.fadeIn(controlsContainer);
            AnimUtils.fadeIn(controlsOverlayContainer);
            super.showSystemUI();
            isControlsContainerVisible = true;
        } else if (isControlsContainerVisible && controlsContainer.getVisibility() == View.VISIBLE) {
            AnimUtils.fadeOut(controlsContainer);
            AnimUtils.fadeOut(controlsOverlayContainer);
            super.hideSystemUI();
            isControlsContainerVisible = false;
        }
    }

    /**
     * Listener hook, registered in onCreate, for when the system bars become visible. It brings
     * the controls back so they match the bars.
     */
    @Override
    public void onSystemBarsVisible() {
        showControls();
    }

    /**
     * Fades in only when not already visible, but always sets the flag, so the next toggle hides
     * the controls.
     */
    private void showControls() {
        if (controlsContainer.getVisibility() != View.VISIBLE) {
            AnimUtils.fadeIn(controlsContainer);
            AnimUtils.fadeIn(controlsOverlayContainer);
        }
        isControlsContainerVisible = true;
    }

    /**
     * Returns true when the download starts now and false when it waits for the permission dialog.
     * Below Android 6.0 the storage permission is granted at install, so the download runs
     * directly. TargetApi allows checkSelfPermission inside the version check.
     */
    @TargetApi(23)
    public boolean requestImageDownload(Attachment attachment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                downloadImage(attachment);
                return true;
            } else {
                attachmentWaitingForDownload = attachment;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GlobalVars.REQUEST_CODE_PERMISSION_WRITE_STORAGE);
                return false;
            }
        } else {
            downloadImage(attachment);
            return true;
        }
    }

    /**
     * Only the storage request code is handled. grantResults is checked for length because Android
     * may deliver an empty array when the request is cancelled. On denial, the snackbar's Enable
     * action calls requestImageDownload again with the same pending attachment, which shows the
     * prompt anew.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case GlobalVars.REQUEST_CODE_PERMISSION_WRITE_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    downloadImage(attachmentWaitingForDownload);
                } else {
                    // Permission Denied
                    SnackBarHelper.showErrorSnackBar(
                            controlsContainer,
                            "You need to enable writing on external storage to download files.",
                            "Enable", view -> requestImageDownload(attachmentWaitingForDownload));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hands the URL and title to DownloadUtils and confirms with a toast. It clears the pending
     * attachment so it is not downloaded twice, then records the event with the shot and
     * attachment ids.
     */
    private void downloadImage(Attachment attachment) {
        DownloadUtils.downloadFile(this, attachment.url, attachment.getTitle());
        Toast.makeText(this, getString(R.string.downloading_image, attachment.getTitle()), Toast.LENGTH_SHORT).show();
        attachmentWaitingForDownload = null;
        AnalyticsWrapper.get().trackEvent("Attachment Downloaded", new AnalyticsProperties()
                .put("shot_id", shotId)
                .put("attachment_id", attachment.id));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("attachmentWaitingForDownload", attachmentWaitingForDownload);
    }

    /**
     * Pops a fragment back stack entry first. Only when the stack is empty does it close with the
     * vertical exit transition.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finishVertical();
        }
    }

    /**
     * Has one page more than there are attachments: position 0 is the shot, and position n is
     * attachment n-1, so position 2 shows attachment 1. A state pager adapter may destroy
     * fragments and rebuild them through getItem, so each fragment gets only ids and an index and
     * loads its own data.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return shot.attachments == null ? 1 : shot.attachments.size() + 1;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return 1 + shot.attachments.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            // Draft or real is picked from requestType, so the fragments query the same repository
            // the activity used.
            if (position == 0) {
                if (requestType == GlobalVars.REQUEST_TYPE_DRAFT_ATTACHMENTS) {
                    return FullScreenShotFragment.newDraftInstance(draftShotId);
                }
                return FullScreenShotFragment.newInstance(shotId);
            } else {
                if (requestType == GlobalVars.REQUEST_TYPE_DRAFT_ATTACHMENTS) {
                    return FullScreenAttachmentFragment.newDraftInstance(draftShotId, position - 1);
                } else {
                    return FullScreenAttachmentFragment.newInstance(shotId, position - 1);
                }
            }
        }
    }
}
