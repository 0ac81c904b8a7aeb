/*
 * Lets the user choose an image or a video for a shot upload, gets storage permission first where
 * the platform requires it, and opens the system file picker. The picker's result comes back
 * through onActivityResult, and the chosen file is copied to internal storage. GIFs and videos are
 * then checked for size and aspect ratio, and videos also for duration, while other images go
 * straight to cropping. Accepted files are handed to the hosting PickFileActivity. lastRequestCode
 * carries the wanted file kind across the asynchronous permission request, so a grant or a retry
 * opens the right picker.
 */
package privovex.rippple.features.upload.pick;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.IOException;

import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.upload.PickFileActivity;
import privovex.rippple.managers.IntentHelper;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.util.AnimUtils;
import privovex.rippple.util.FileUtils;
import privovex.rippple.util.SnackBarHelper;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

public class PickFileFragment extends BaseFragment {

    public static final String TAG = PickFileFragment.class.getSimpleName();

    /**
     * Snack bars and error messages from every handler below are attached to this layout.
     */
    @BindView(R.id.mainCoordinatorLayout)
    protected CoordinatorLayout mainCoordinatorLayout;
    @BindView(R.id.container)
    protected ViewGroup container;
    @BindView(R.id.pickImageButton)
    protected View pickImageButton;
    @BindView(R.id.pickVideoButton)
    protected View pickVideoButton;

    /**
     * Holds the pick request code that was waiting when storage permission was asked for; -1 means
     * no request is waiting. It is written only just before a permission request.
     */
    private int lastRequestCode = -1;

    public PickFileFragment() {/*Required*/}

    /**
     * The arguments bundle is empty, so the fragment needs no input to start.
     */
    public static PickFileFragment newInstance() {
        Bundle args = new Bundle();
        PickFileFragment fragment = new PickFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment creation rather than once per view inflation, so recreating the
        // view does not count the screen again.
        AnalyticsWrapper.get().trackScreen("Upload Pick File Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pick_file, container, false);
        // Fills the @BindView fields and wires the @OnClick methods through
        // PickFileFragment_ViewBinding; the fields are null until this has run.
        ButterKnife.bind(this, v);
        return v;
    }

    @OnClick(R.id.container)
    public void onChooseAFileContainerClick() {
        AnimUtils.pop(pickImageButton);
        // The Handler is created on the click's thread, which is the main thread, so the delayed
        // pop also runs there and can touch the view.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pops the video button 70 ms after the image button, so the two pops are
                // staggered rather than simultaneous.
                AnimUtils.pop(pickVideoButton);
            }
        }, 70);
    }

    @OnClick(R.id.pickImageButton)
    public void onPickImageButtonClick() {
        // 3: image request code
        askStoragePermissionIfNeededAndShowFilePicker(GlobalVars.REQUEST_CODE_PICK_IMAGE_FOR_SHOT);
    }

    @OnClick(R.id.pickVideoButton)
    public void onPickVideoButtonClick() {
        // 17: video request code
        askStoragePermissionIfNeededAndShowFilePicker(GlobalVars.REQUEST_CODE_PICK_VIDEO_FOR_SHOT);
    }

    /**
     * Needed on Marshmallow to access files
     */
    public boolean askStoragePermissionIfNeededAndShowFilePicker(int requestCode) {
        // The SDK check must come first: Activity.checkSelfPermission exists only from Marshmallow
        // on, and the && short-circuit keeps older devices from calling it. Older devices have no
        // runtime permissions and go straight to the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getBaseActivity().checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Remembered because the permission result arrives later in
            // onRequestPermissionsResult, which otherwise would not know which picker to open.
            lastRequestCode = requestCode;
            // 6: storage permission request code
            requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, GlobalVars.REQUEST_CODE_PERMISSION_READ_STORAGE);
            // False means no picker was opened yet; one may open later if the user grants access.
            // True, below, means the picker was started now.
            return false;
        } else {
            showFilePicker(requestCode);
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GlobalVars.REQUEST_CODE_PERMISSION_READ_STORAGE) {
            // An empty grantResults array, which is what an interrupted request returns, falls
            // into the denial branch along with an explicit refusal.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // The -1 guard skips the picker when no pick request was recorded before the
                // permission prompt.
                if (lastRequestCode != -1) showFilePicker(lastRequestCode);
            } else {
                SnackBarHelper.showErrorSnackBar(mainCoordinatorLayout, "You need to grant access to storage to upload shots.", "Enable", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retrying with lastRequestCode asks again for the same kind of
                                // file.
                                askStoragePermissionIfNeededAndShowFilePicker(lastRequestCode);
                            }
                        });
            }
        }
    }

    /**
     * Request codes other than 3 and 17 open nothing.
     */
    public void showFilePicker(int requestCode) {
        // Each branch passes on the same code it matched, so onActivityResult can tell image
        // results from video results.
        if (requestCode == GlobalVars.REQUEST_CODE_PICK_IMAGE_FOR_SHOT) {
            IntentHelper.startFilePickerIntentForResult(this, "image/*", GlobalVars.REQUEST_CODE_PICK_IMAGE_FOR_SHOT);
        } else if (requestCode == GlobalVars.REQUEST_CODE_PICK_VIDEO_FOR_SHOT) {
            IntentHelper.startFilePickerIntentForResult(this, "video/*", GlobalVars.REQUEST_CODE_PICK_VIDEO_FOR_SHOT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For both pick codes, a result other than RESULT_OK, such as the user backing out, is
        // dropped without a message and without calling super.
        if (requestCode == GlobalVars.REQUEST_CODE_PICK_IMAGE_FOR_SHOT) {
            if (resultCode == Activity.RESULT_OK) {
                handleImageImport(data);
            }
        } else if (requestCode == GlobalVars.REQUEST_CODE_PICK_VIDEO_FOR_SHOT) {
            if (resultCode == Activity.RESULT_OK) {
                handleVideoImport(data);
            }
        } else {
            // Only codes this fragment did not start are passed on to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The image is resolved to a display name, then copied into internal storage under that name,
     * and the copy is processed from there. A GIF must pass the size check and the ratio check and
     * is then finalized as is. Any other image skips those checks and goes to the crop screen.
     * Failures are reported through snack bars.
     */
    private void handleImageImport(Intent data) {
        if (data != null) {
            try {
                String fileName = FileUtils.getFileNameFromContentResolver(getBaseActivity(), data.getData());
                // A null name or a name without an extension is turned into an
                // IllegalArgumentException below, so it reaches the same "not recognized" message
                // as an undecodable file.
                if (fileName != null && FileUtils.hasExtension(fileName)) {
                    File file = FileUtils.copyFileToInternalStorage(getBaseActivity(), data.getData(), fileName);
                    if (fileName.endsWith(".gif")) {
                        // && stops at the first failed check, so at most one error dialog appears.
                        // A file that is too large is deleted inside checkFileSize before its
                        // ratio would be read.
                        if (checkFileSize(file) && checkGifRatio(file)) {
                            ((PickFileActivity) getBaseActivity()).finalizeGifImport(file.getPath());
                            AnalyticsWrapper.get().trackEvent("Shot Upload Image Selected");
                        }
                    } else {
                        ((PickFileActivity) getBaseActivity()).startCropImageActivity(file.getPath());
                        // The cast requires the host activity to be a PickFileActivity. In this
                        // branch the event is recorded as soon as cropping starts, not after the
                        // crop finishes.
                        AnalyticsWrapper.get().trackEvent("Shot Upload Image Selected");
                    }
                } else {
                    // Caught by the IllegalArgumentException handler a few lines down, which shows
                    // the "not recognized" snack bar.
                    throw new IllegalArgumentException();
                }
            } catch (final IOException e) {
                e.printStackTrace();
                SnackBarHelper.showErrorSnackBar(mainCoordinatorLayout, "Oops... an error occurred while retrieving the chosen image: " + e.getMessage());
            } catch (IllegalArgumentException e) {
                // Also catches IllegalArgumentException subclasses thrown by the checks, such as a
                // null thumbnail or an unparsable duration.
                e.printStackTrace();
                SnackBarHelper.showErrorSnackBar(mainCoordinatorLayout, "We were not able to recognize this file. Please ensure the file name is correct.");
            }
        } else {
            SnackBarHelper.showErrorSnackBar(mainCoordinatorLayout, "Oops... an error occurred while retrieving the chosen image. Please try again.");
        }
    }

    /**
     * Follows the same name, copy and error-reporting path as handleImageImport. Videos have no
     * crop step and must pass checks for size, aspect ratio and duration before PickFileActivity
     * finalizes them.
     */
    private void handleVideoImport(Intent data) {
        if (data != null) {
            try {
                String fileName = FileUtils.getFileNameFromContentResolver(getBaseActivity(), data.getData());
                if (fileName != null && FileUtils.hasExtension(fileName)) {
                    File file = FileUtils.copyFileToInternalStorage(getBaseActivity(), data.getData(), fileName);

                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    boolean canImport;
                    try {
                        // A path that cannot be opened makes setDataSource throw
                        // IllegalArgumentException, which is reported as an unrecognized file.
                        retriever.setDataSource(file.getPath());

                        // Checked in this order with short-circuiting: a file that is too large is
                        // never read for its ratio, and a wrong ratio stops the duration from
                        // being read.
                        canImport = checkFileSize(file) && checkVideoRatio(retriever) && checkVideoDuration(retriever);
                    } finally {
                        // Frees the retriever once the checks that read from it have run or thrown.
                        retriever.release();
                    }
                    // Only set when every check passed; if a check threw, control has already left
                    // for a catch block, and the finally block has still released the retriever.
                    if (canImport) {
                        ((PickFileActivity) getBaseActivity()).finalizeVideoImport(file.getPath());
                        AnalyticsWrapper.get().trackEvent("Shot Upload Image Selected");
                    }
                } else {
                    throw new IllegalArgumentException();
                }
            } catch (final IOException e) {
                e.printStackTrace();
                SnackBarHelper.showErrorSnackBar(mainCoordinatorLayout, "Oops... an error occurred while retrieving the chosen image: " + e.getMessage());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                SnackBarHelper.showErrorSnackBar(mainCoordinatorLayout, "We were not able to recognize this file. Please ensure the file name is correct.");
            }
        } else {
            SnackBarHelper.showErrorSnackBar(mainCoordinatorLayout, "Oops... an error occurred while retrieving the chosen image. Please try again.");
        }
    }

    /**
     * Shows a dialog, deletes the copied file and returns false when the copy's size in MB is over
     * GlobalVars.MAX_FILE_SIZE_MB. The dialog does not block, so the method returns while it is
     * still on screen.
     */
    private Boolean checkFileSize(final File file) {
        double fileSize = FileUtils.getFileSizeInMb(file);
        if(fileSize > GlobalVars.MAX_FILE_SIZE_MB) {
            new MaterialDialog.Builder(getBaseActivity())
                    .title("File too large")
                    .content("This file's size (" + fileSize + " Mb) is too large. The maximum allowed file size is 10 Mb.")
                    .backgroundColor(ContextCompat.getColor(getBaseActivity(), ThemeManager.get(getBaseActivity()).getBackgroundColor()))
                    .positiveText("Choose another file")
                    .negativeColor(getResources().getColor(R.color.gray))
                    .negativeText("Cancel")
                    .cancelable(true)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Picks the kind to reopen from the copy's name: a name ending in .gif
                            // reopens the image picker, and any other name reopens the video
                            // picker. That matches the only two callers, the GIF branch and the
                            // video branch.
                            askStoragePermissionIfNeededAndShowFilePicker(file.getName().endsWith(".gif") ? GlobalVars.REQUEST_CODE_PICK_IMAGE_FOR_SHOT : GlobalVars.REQUEST_CODE_PICK_VIDEO_FOR_SHOT);
                            dialog.dismiss();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show();
            // Runs right after show(), so the copy is gone whether the user chooses another file
            // or cancels.
            file.delete();
            return false;
        }
        return true;
    }

    /**
     * getFrameAtTime() with no arguments returns a representative frame of the video, and its size
     * is used as the video's dimensions. A null frame becomes an IllegalArgumentException for the
     * caller's handler.
     */
    private boolean checkVideoRatio(MediaMetadataRetriever retriever) {
        Bitmap thumbnail = retriever.getFrameAtTime();
        if (thumbnail == null) throw new IllegalArgumentException();
        int height = thumbnail.getHeight();
        int width = thumbnail.getWidth();

        // The float quotient must equal the ratio constant exactly. For example, 800x600 gives
        // 1.3333334f, while 801x600 gives a slightly different float and is rejected.
        if (((float) width / (float) height) != GlobalVars.DRIBBBLE_SHOT_ASPECT_RATIO) {
            new MaterialDialog.Builder(getBaseActivity())
                    .title("Wrong aspect ratio")
                    .content("Your video is " + width + "x" + height + ", but must be an aspect ratio of 4x3. We can't display a video with these dimensions, so please resize with your tool of choice before uploading.")
                    .backgroundColor(ContextCompat.getColor(getBaseActivity(), ThemeManager.get(getBaseActivity()).getBackgroundColor()))
                    .positiveText("Choose another file")
                    .negativeColor(getResources().getColor(R.color.gray))
                    .negativeText("Cancel")
                    .cancelable(true)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            askStoragePermissionIfNeededAndShowFilePicker(GlobalVars.REQUEST_CODE_PICK_VIDEO_FOR_SHOT);
                            dialog.dismiss();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Uses the same exact ratio test as checkVideoRatio, but reads the dimensions from the decoded
     * bitmap of the file. A file BitmapFactory cannot decode yields null and is reported as
     * unrecognized.
     */
    private Boolean checkGifRatio(File file) {
        Bitmap thumbnail = BitmapFactory.decodeFile(file.getPath());
        if (thumbnail == null) throw new IllegalArgumentException();
        int height = thumbnail.getHeight();
        int width = thumbnail.getWidth();

        if (((float) width / (float) height) != GlobalVars.DRIBBBLE_SHOT_ASPECT_RATIO) {
            new MaterialDialog.Builder(getBaseActivity())
                    .title("Wrong aspect ratio")
                    .content("Your GIF is " + width + "x" + height + ", but must be an aspect ratio of 4x3. We can't display a GIF with these dimensions, so please resize with your tool of choice before uploading.")
                    .backgroundColor(ContextCompat.getColor(getBaseActivity(), ThemeManager.get(getBaseActivity()).getBackgroundColor()))
                    .positiveText("Choose another file")
                    .negativeColor(getResources().getColor(R.color.gray))
                    .negativeText("Cancel")
                    .cancelable(true)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // In this dialog both buttons only close it; neither one reopens a
                            // picker.
                            dialog.dismiss();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Rejects videos whose duration metadata is over 24000 ms. The message shows whole seconds by
     * integer division, so 30500 ms is shown as 30 seconds.
     */
    private Boolean checkVideoDuration(MediaMetadataRetriever retriever) {
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Missing metadata gives null, and parseLong(null) throws NumberFormatException. That is
        // an IllegalArgumentException subclass, so handleVideoImport shows its "not recognized"
        // snack bar.
        long timeInMillisec = Long.parseLong(duration);

        if (timeInMillisec > 24000) {
            new MaterialDialog.Builder(getBaseActivity())
                    .title("Video too long")
                    .content("The video you are uploading is " + timeInMillisec/1000 + " seconds. Please try again with a shorter file.")
                    .backgroundColor(ContextCompat.getColor(getBaseActivity(), ThemeManager.get(getBaseActivity()).getBackgroundColor()))
                    .positiveText("Choose another file")
                    .negativeColor(getResources().getColor(R.color.gray))
                    .negativeText("Cancel")
                    .cancelable(true)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            askStoragePermissionIfNeededAndShowFilePicker(GlobalVars.REQUEST_CODE_PICK_VIDEO_FOR_SHOT);
                            dialog.dismiss();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show();
            return false;
        }
        return true;
    }
}
