package privovex.rippple.features.upload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import java.io.File;

import privovex.rippple.R;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.source.repositories.DraftShotsRepository;
import privovex.rippple.features.base.BaseActivity;
import privovex.rippple.features.upload.details.EditShotDetailsActivity;
import privovex.rippple.features.upload.pick.PickFileFragment;
import privovex.rippple.features.upload.util.SaveBitmapToStorageTask;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.util.FileUtils;

/**
 * First step of an upload: PickFileFragment copies the chosen file into app storage and hands its
 * path here. The file becomes the draft shot for upload, and the details screen takes over.
 */
public class PickFileActivity extends BaseActivity implements SaveBitmapToStorageTask.SaveBitmapToStorageCallback {

    private String originalImageFilePath;

    public static void startPickFileActivity(BaseActivity activity) {
        activity.startVerticalActivity(new Intent(activity, PickFileActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeManager.get(this).getLightStatusLightNavBarTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close_gray_24dp);
        actionBar.setTitle("Upload a shot");

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameContainer, PickFileFragment.newInstance(), PickFileFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        finishVertical();
    }

    /**
     * A GIF is not cropped: the same file is both the original and the shot image.
     */
    public void finalizeGifImport(String filePath) {
        DraftShotsRepository.get().createDraftShotWithImage(filePath, filePath);
        openDraftShotDetails();
    }

    public void finalizeVideoImport(String filePath) {
        DraftShotsRepository.get().createDraftShotWithVideo(filePath);
        openDraftShotDetails();
    }

    /**
     * No crop screen is built in: the whole image is fitted to the shot size (800x600) and saved
     * as the cropped copy, next to the original.
     */
    public void startCropImageActivity(String filePath) {
        originalImageFilePath = filePath;
        String croppedFilePath = new File(getDir("uploadShot", MODE_PRIVATE),
                FileUtils.createCroppedShotFileName()).getPath();
        showProgressDialog("Preparing your shot...");
        new SaveBitmapToStorageTask(croppedFilePath, decodeSampledBitmap(filePath), this).execute();
    }

    /**
     * Decodes the image at a power-of-two reduction that still covers the shot size (800x600).
     */
    private static Bitmap decodeSampledBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= GlobalVars.DRIBBBLE_IMAGE_SHOT_WIDTH_LARGE && options.outHeight / (sampleSize * 2) >= GlobalVars.DRIBBBLE_IMAGE_SHOT_HEIGHT_LARGE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    @Override
    public void onSaveBitmapToStorageSuccess(String path) {
        hideProgressDialog();
        DraftShotsRepository.get().createDraftShotWithImage(originalImageFilePath, path);
        openDraftShotDetails();
    }

    @Override
    public void onSaveBitmapToStorageError() {
        hideProgressDialog();
        Toast.makeText(this, "Oops... this image could not be prepared. Please try another one.", Toast.LENGTH_LONG).show();
    }

    private void openDraftShotDetails() {
        DraftShotsRepository.get().saveDrafts();
        EditShotDetailsActivity.startUploadShotActivity(this);
        finish();
    }
}
