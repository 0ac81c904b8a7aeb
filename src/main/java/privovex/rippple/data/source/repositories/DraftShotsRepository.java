/*
 * Holds draft shots in a map keyed by shot id. The map is loaded once from the app's default
 * SharedPreferences as Gson JSON and written back only when saveDrafts runs. init(Context) must be
 * called before get(), which returns null until then, and each init replaces the instance and
 * rereads storage. The draft being prepared for upload lives under the fixed id
 * DRAFT_SHOT_FOR_UPLOAD_ID, so creating a new upload draft replaces the previous one.
 */
package privovex.rippple.data.source.repositories;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.draft.DraftShot;
import privovex.rippple.data.source.DraftShotsDataSource;

public class DraftShotsRepository implements DraftShotsDataSource {

    /**
     * Map key reserved for the single draft being prepared for upload.
     */
    public static final int DRAFT_SHOT_FOR_UPLOAD_ID = -1234;

    private static DraftShotsRepository INSTANCE;

    private final SharedPreferences prefs;

    private HashMap<Integer, DraftShot> draftShots;

    public static DraftShotsRepository init(Context context) {
        INSTANCE = new DraftShotsRepository(context);
        return INSTANCE;
    }

    public static DraftShotsRepository get() {
        return INSTANCE;
    }

    private DraftShotsRepository(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Malformed JSON is logged and leaves draftShots null. The check below then turns that, or
        // any other null parse result, into an empty map.
        try {
            draftShots = new Gson().fromJson(prefs.getString("KEY_DRAFT_SHOTS", ""), new TypeToken<HashMap<Integer, DraftShot>>() {
            }.getType());
        } catch (JsonSyntaxException exception) {
            Fabric.getLogger().e(DraftShotsRepository.class.getSimpleName(), "Unable to read draft shots from Json.", exception);
        }

        if (draftShots == null) {
            draftShots = new HashMap<>();
        }
    }

    public void createDraftShotWithImage(String filePath, String comment) {
        // Replaces any earlier upload draft. The change stays in memory until saveDrafts is
        // called.
        draftShots.put(DRAFT_SHOT_FOR_UPLOAD_ID, new DraftShot(filePath, comment));
    }

    public void createDraftShotWithVideo(String filePath) {
        draftShots.put(DRAFT_SHOT_FOR_UPLOAD_ID, new DraftShot(filePath));
    }

    @SuppressWarnings("unused")
    public void createDraftShotWithImage(Shot shot) {
        // Keyed by the shot's own id, so this draft sits beside the upload draft rather than
        // replacing it.
        draftShots.put(shot.id, new DraftShot(shot));
    }

    public DraftShot getDraftShot() {
        // Returns null when no upload draft exists.
        return draftShots.get(DRAFT_SHOT_FOR_UPLOAD_ID);
    }

    @Override
    public void getDraftShot(int shotId, GetDraftShotCallback callback) {
        DraftShot draftShot = draftShots.get(shotId);

        if (draftShot == null) {
            callback.onGetDraftShotError(new ErrorWrapper("No draft shot found for id " + shotId));
        } else {
            callback.onGetDraftShotSuccess(draftShot);
        }
    }

    @Override
    public void getDraftAttachment(int shotId, int attachmentPosition, GetDraftAttachmentCallback callback) {
        DraftShot draftShot = draftShots.get(shotId);

        if (draftShot == null) {
            callback.onGetDraftAttachmentError(new ErrorWrapper("No draft shot found for id " + shotId));
        } else if (draftShot.attachments.size() <= attachmentPosition) {
            callback.onGetDraftAttachmentError(new ErrorWrapper("Invalid attachment position : " + attachmentPosition + " - attachments.size() is " + draftShot.attachments.size()));
        } else {
            callback.onGetDraftAttachmentSuccess(draftShot.attachments.get(attachmentPosition));
        }
    }

    @SuppressWarnings("unused")
    public boolean draftExists(int shotId) {
        // Also returns false for ids that discardDraft has set to null.
        return draftShots.get(shotId) != null;
    }

    @SuppressWarnings("unused")
    public void discardDraft(int shotId) {
        // The id stays in the map with a null value, and the map is persisted at once through
        // saveDrafts.
        draftShots.put(shotId, null);
        saveDrafts();
    }

    public void saveDrafts() {
        String draftsJson = new Gson().toJson(draftShots);
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        prefs.edit().putString("KEY_DRAFT_SHOTS", draftsJson).apply();
    }

}
