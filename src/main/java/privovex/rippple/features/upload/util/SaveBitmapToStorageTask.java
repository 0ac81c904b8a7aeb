/*
 * Resizes a cropped bitmap and writes it to a file path on an AsyncTask background thread, then
 * reports the outcome on the UI thread. doInBackground returns false for a null input or a null
 * resize result, and otherwise saves the resized copy and frees both bitmaps. onPostExecute turns
 * that flag into one of the two callback methods, handing the path back on success.
 */
package privovex.rippple.features.upload.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import privovex.rippple.util.BitmapUtils;

public class SaveBitmapToStorageTask extends AsyncTask<Void, Void, Boolean> {

    private String path;
    private Bitmap croppedBitmap;
    private SaveBitmapToStorageCallback callback;

    public SaveBitmapToStorageTask(String path, Bitmap croppedBitmap, SaveBitmapToStorageCallback callback) {
        this.path = path;
        this.croppedBitmap = croppedBitmap;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (croppedBitmap == null) {
            return false;
        }

        Bitmap bitmap = BitmapUtils.resizeBitmapToDribbbleExactSize(croppedBitmap);

        if (bitmap == null) {
            return false;
        }

        BitmapUtils.saveBitmapToFile(bitmap, path);
        // Both bitmaps are recycled only on the success path, so croppedBitmap must not be drawn
        // once the task reports success.
        croppedBitmap.recycle();
        bitmap.recycle();

        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            callback.onSaveBitmapToStorageSuccess(path);
        } else {
            callback.onSaveBitmapToStorageError();
        }
    }

    public interface SaveBitmapToStorageCallback {
        void onSaveBitmapToStorageSuccess(String path);
        void onSaveBitmapToStorageError();
    }
}
