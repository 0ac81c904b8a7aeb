/*
 * Declares asynchronous comment operations: listing and paging comments selected by a
 * CommentsRequestConfig, fetching one comment, posting, editing, deleting, and liking or unliking.
 * Every call returns void and reports through its own callback interface. Calls that change an
 * existing comment take both the comment id and the shot id, while getComment takes only the
 * comment id.
 */
package privovex.rippple.data.source;

import java.util.List;

import privovex.rippple.data.models.Comment;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.CommentsRequestConfig;

/**
 * CommentsDataSource interface
 */

public interface CommentsDataSource {

    interface GetCommentsCallback {
        void onGetCommentsSuccess(List<Comment> comments);

        void onGetCommentsError(ErrorWrapper errorWrapper);
    }

    interface GetCommentCallback {
        void onGetCommentSuccess(Comment comment);

        void onGetCommentError(ErrorWrapper errorWrapper);
    }

    interface PostCommentCallback {
        void onCommentPostSuccess(Comment comment);

        void onCommentPostError(ErrorWrapper errorWrapper);
    }

    interface EditCommentCallback {
        void onCommentEditSuccess(Comment comment);

        void onCommentEditError(ErrorWrapper errorWrapper);
    }

    /**
     * Success gives only the deleted comment's id, because no Comment remains to return.
     */
    interface DeleteCommentCallback {
        void onCommentDeleteSuccess(int commentId);

        void onCommentDeleteError(ErrorWrapper errorWrapper);
    }

    /**
     * Like and unlike errors carry the comment id, so a caller can tie a failure to the comment it
     * was toggling. The edit and delete errors do not carry it.
     */
    interface LikeCommentCallback {
        void onCommentLikeSuccess(int commentId);

        void onCommentLikeError(int commentId, ErrorWrapper errorWrapper);
    }

    interface UndoLikeCommentCallback {
        void onCommentUndoLikeSuccess(int commentId);

        void onCommentUndoLikeError(int commentId, ErrorWrapper errorWrapper);
    }

    void getComments(CommentsRequestConfig config,
                     GetCommentsCallback getCommentsCallback);

    /**
     * Uses the same config and callback type as getComments, with a page number added.
     */
    void getMoreComments(CommentsRequestConfig config, int page,
                         GetCommentsCallback getCommentsCallback);

    void getComment(int commentId, GetCommentCallback getCommentCallback);

    void postComment(int shotId, String body, PostCommentCallback postCommentCallback);

    /**
     * Editing reports the resulting Comment, in the same way that postComment reports the new one.
     */
    void updateComment(int commentId, int shotId, String body, EditCommentCallback editCommentCallback);

    void deleteComment(int commentId, int shotId, DeleteCommentCallback deleteCommentCallback);

    void likeComment(int commentId, int shotId, LikeCommentCallback likeCommentCallback);

    void undoLikeComment(int commentId, int shotId, UndoLikeCommentCallback undoLikeCommentCallback);
}
