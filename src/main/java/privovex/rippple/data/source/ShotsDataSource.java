/*
 * Declares asynchronous operations on shots: listing and paging shots by a ShotsRequestConfig,
 * fetching one shot, loading annotations for many shots, liking, uploading, updating and deleting
 * shots, and reading or deleting attachments. Each operation returns void and reports through a
 * callback interface. Upload and update also take a progress listener, which is separate from the
 * completion callback. uploadShot and updateShot share UploadShotCallback.
 */
package privovex.rippple.data.source;

import java.util.List;

import privovex.rippple.data.api.helpers.ProgressRequestBody;
import privovex.rippple.data.models.Attachment;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.api.ShotAnnotation;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.ShotsRequestConfig;
import privovex.rippple.data.models.app.draft.DraftShot;

/**
 * ShotsDataSource interface
 */

public interface ShotsDataSource {

    /**
     * Success passes back the ShotsRequestConfig together with the shots, so a listener shared by
     * several requests can tell which query a list answers.
     */
    interface GetShotsCallback {
        void onGetShotsSuccess(List<Shot> shots, ShotsRequestConfig config);

        void onGetShotsError(ErrorWrapper errorWrapper);
    }

    /**
     * onShotRefreshed is a third outcome beside success and error, letting one getShot request
     * deliver a shot again.
     */
    interface GetShotCallback {
        void onGetShotError(ErrorWrapper errorWrapper);

        void onGetShotSuccess(Shot shot);

        void onShotRefreshed(Shot shot);
    }

    interface GetShotsAnnotationsCallback {
        void onGetShotsAnnotationsSuccess(List<ShotAnnotation> annotations);

        void onGetShotsAnnotationsError(ErrorWrapper errorWrapper);
    }

    /**
     * Both like outcomes carry the shot id so a failure can be matched to its shot. The undo
     * callback below does the same.
     */
    interface LikeShotCallback {
        void onShotLikeSuccess(int shotId);

        void onShotLikeError(int shotId, ErrorWrapper errorWrapper);
    }

    interface UndoLikeShotCallback {
        void onShotUndoLikeSuccess(int shotId);

        void onShotUndoLikeError(int shotId, ErrorWrapper errorWrapper);
    }

    /**
     * uploadShot and updateShot share this callback. It has two success methods, one giving only a
     * shot id and one giving a full Shot, plus onUploadShotStarted and a single error method.
     */
    interface UploadShotCallback {
        void onUploadShotStarted();

        void onUploadShotSuccess(int shotId);

        void onUpdateShotSuccess(Shot shot);

        void onUploadShotError(ErrorWrapper errorWrapper);
    }

    /**
     * The delete error carries no shot id, so a listener handling several deletes cannot tell from
     * it which one failed.
     */
    interface DeleteShotCallback {
        void onDeleteShotSuccess(int shotId);

        void onDeleteShotError(ErrorWrapper errorWrapper);
    }

    /**
     * No operation in this interface takes UploadAttachmentCallback.
     */
    interface UploadAttachmentCallback {
        void onUploadAttachmentSuccess(Attachment attachment);

        void onUploadAttachmentError(ErrorWrapper errorWrapper);
    }

    interface GetAttachmentCallback {
        void onGetAttachmentSuccess(Attachment attachment);

        void onGetAttachmentError(ErrorWrapper errorWrapper);
    }

    interface GetAttachmentsCallback {
        void onGetAttachmentsSuccess(List<Attachment> attachments);

        void onGetAttachmentsError(ErrorWrapper errorWrapper);
    }

    interface DeleteAttachmentCallback {
        void onDeleteAttachmentSuccess(int attachmentId);

        void onDeleteAttachmentError(ErrorWrapper errorWrapper);
    }

    /**
     * Takes the same config and callback as getShots, with a page number added.
     */
    void getMoreShots(ShotsRequestConfig config, int page,
                      GetShotsCallback getShotsCallback);

    void getShots(ShotsRequestConfig config, GetShotsCallback getShotsCallback);

    void getShot(int shotId, GetShotCallback getShotCallback);

    /**
     * Annotations for several shots are requested in one call by a list of ids and come back as a
     * single list.
     */
    void getShotsAnnotations(List<Integer> shotIds, GetShotsAnnotationsCallback
            getShotsAnnotationsCallback);

    void likeShot(int shotId, LikeShotCallback likeShotCallback);

    void undoLikeShot(int shotId, UndoLikeShotCallback undoLikeShotCallback);

    /**
     * Upload progress goes to the ProgressRequestBody.OnProgressListener, separately from the
     * completion outcome on uploadShotCallback.
     */
    void uploadShot(DraftShot draftShot, ProgressRequestBody.OnProgressListener onProgressListener,
                    UploadShotCallback uploadShotCallback);

    /**
     * Takes the id of the shot to change plus a DraftShot with the new content. It reports through
     * the same listener types as uploadShot.
     */
    void updateShot(int shotId, DraftShot draftShot,
                    ProgressRequestBody.OnProgressListener onProgressListener,
                    UploadShotCallback uploadShotCallback);

    void deleteShot(int shotId, DeleteShotCallback deleteShotCallback);

    void getAttachments(int shotId,
                        GetAttachmentsCallback getAttachmentsCallback);

    /**
     * An attachment is addressed by both its shot id and its own id; deleteAttachment below uses
     * the same pair.
     */
    void getAttachment(int shotId, int attachmentId,
                       GetAttachmentCallback getAttachmentCallback);

    void deleteAttachment(int shotId, int attachmentId,
                          DeleteAttachmentCallback deleteAttachmentCallback);
}
