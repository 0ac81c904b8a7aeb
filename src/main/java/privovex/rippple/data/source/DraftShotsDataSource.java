/*
 * Declares asynchronous lookups of a draft shot and of an attachment inside a draft shot. Each
 * lookup answers through its own callback, which has a success method and an error method.
 */
package privovex.rippple.data.source;

import privovex.rippple.data.models.Attachment;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.draft.DraftShot;

/**
 * DraftShotsDataSource interface
 */

public interface DraftShotsDataSource {

    interface GetDraftAttachmentCallback {
        void onGetDraftAttachmentSuccess(Attachment attachment);

        void onGetDraftAttachmentError(ErrorWrapper errorWrapper);
    }

    interface GetDraftShotCallback {
        void onGetDraftShotSuccess(DraftShot draftShot);

        void onGetDraftShotError(ErrorWrapper errorWrapper);
    }

    /**
     * An attachment is looked up by both its draft shot id and its own attachment id.
     */
    void getDraftAttachment(final int draftShotId, final int draftAttachmentId, GetDraftAttachmentCallback getDraftAttachmentCallback);

    void getDraftShot(final int id, GetDraftShotCallback getDraftShotCallback);

}
