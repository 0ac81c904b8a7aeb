package privovex.rippple.features.settings;

import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

import privovex.rippple.data.models.app.ErrorWrapper;

/**
 * Empties Glide's disk cache and the app's cache folders in the background, then Glide's memory
 * cache on the main thread, and reports to the settings screen.
 */
public class ClearCacheTask extends AsyncTask<Void, Void, ErrorWrapper> {

    private static final String TAG = ClearCacheTask.class.getSimpleName();

    private final SettingsActivity activity;

    public ClearCacheTask(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ErrorWrapper doInBackground(Void... params) {
        try {
            Glide.get(activity).clearDiskCache();
            deleteContents(activity.getCacheDir());
            deleteContents(activity.getExternalCacheDir());
            return null;
        } catch (Exception e) {
            return new ErrorWrapper(e, TAG);
        }
    }

    @Override
    protected void onPostExecute(ErrorWrapper error) {
        if (error == null) {
            Glide.get(activity).clearMemory();
            activity.onCacheCleared();
        } else {
            activity.onClearCacheError(error);
        }
    }

    /**
     * Deletes everything inside dir but keeps dir itself, and leaves Glide's folder, which
     * clearDiskCache() has emptied, to Glide. A null dir (no external storage) is skipped.
     */
    private static void deleteContents(File dir) {
        File[] files = (dir != null) ? dir.listFiles() : null;
        if (files == null) return;
        for (File file : files) {
            if (file.getName().equals(DiskCache.Factory.DEFAULT_DISK_CACHE_DIR)) continue;
            if (file.isDirectory()) deleteContents(file);
            file.delete();
        }
    }

    public interface OnClearCacheCallback {
        void onCacheCleared();

        void onClearCacheError(ErrorWrapper errorWrapper);
    }
}
