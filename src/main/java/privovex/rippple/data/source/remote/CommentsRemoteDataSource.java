/*
 * Reads and writes shot comments on the remote API: paged comment lists for a shot, liking and
 * unliking a comment, posting, and deleting. Each request method reads the access token from
 * UserPreferencesManager, enqueues one Retrofit call, and resolves it into a success or an error
 * callback. Failures are wrapped in ErrorWrapper with a text label. Calls that return a comment or
 * a list succeed only on a 2xx status with a non-null body; like, unlike and delete succeed on the
 * status alone. The comment id is captured for each per-comment action, so results can be tied
 * back to the comment they concern.
 */
package privovex.rippple.data.source.remote;

import java.util.List;

import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.api.RestClientProvider;
import privovex.rippple.data.models.Comment;
import privovex.rippple.data.models.api.SimpleResponse;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.CommentsRequestConfig;
import privovex.rippple.data.source.CommentsDataSource;
import privovex.rippple.managers.UserPreferencesManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsRemoteDataSource implements CommentsDataSource {

    /**
     * The class simple name, usable as a log tag.
     */
    public static final String TAG = CommentsRemoteDataSource.class.getSimpleName();

    /**
     * Created on the first get() call; the UserPreferencesManager is fetched once, in the
     * constructor.
     */
    private static CommentsRemoteDataSource INSTANCE;

    private UserPreferencesManager userPreferencesManager;

    public static CommentsRemoteDataSource get() {
        if (INSTANCE == null) {
            INSTANCE = new CommentsRemoteDataSource();
        }
        return INSTANCE;
    }

    private CommentsRemoteDataSource() {
        userPreferencesManager = UserPreferencesManager.get();
    }

    @Override
    public void getComment(int commentId, GetCommentCallback callback) {

    }

    @Override
    public void getComments(CommentsRequestConfig commentsRequestConfig,
                            GetCommentsCallback callback) {

    }

    @Override
    public void getMoreComments(CommentsRequestConfig commentsRequestConfig, int page,
                                final GetCommentsCallback callback) {
        // Only the config's shotId is read; comments are fetched one page at a time, with
        // GlobalVars.ITEMS_PER_PAGE entries per page.
        Call<List<Comment>> call = RestClientProvider.getApiRetrofitClient()
                .getShotComments(commentsRequestConfig.shotId, userPreferencesManager
                                .getAccessToken(),
                        page, GlobalVars.ITEMS_PER_PAGE);
        call.enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                // A 2xx reply without a body is treated as an error, so the success callback
                // always gets a non-null list.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onGetCommentsSuccess(response.body());
                } else {
                    callback.onGetCommentsError(new ErrorWrapper(response, "getMoreComments"));
                }
            }

            @Override
            public void onFailure(Call<List<Comment>> call, Throwable t) {
                callback.onGetCommentsError(new ErrorWrapper(t, "getMoreComments"));
            }
        });
    }

    @Override
    public void likeComment(int shotId, final int commentId, final LikeCommentCallback callback) {
        // The shot id is needed to build the request but is not passed to the callbacks; only the
        // comment id comes back.
        Call<SimpleResponse> call = RestClientProvider.getApiRetrofitClient().likeComment(shotId, commentId,
                userPreferencesManager.getAccessToken());
        call.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                // The body is ignored; any 2xx status counts as the like being recorded.
                if (response.isSuccessful()) {
                    callback.onCommentLikeSuccess(commentId);
                } else {
                    callback.onCommentLikeError(commentId, new ErrorWrapper(response,
                            "likeComment"));
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                callback.onCommentLikeError(commentId, new ErrorWrapper(t, "likeComment"));
            }
        });
    }

    @Override
    public void undoLikeComment(int shotId, final int commentId, final UndoLikeCommentCallback
            callback) {
        Call<SimpleResponse> call = RestClientProvider.getApiRetrofitClient()
                .undoLikeComment(shotId, commentId, userPreferencesManager
                        .getAccessToken());
        call.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse>
                    response) {
                // As in likeComment, success depends on the status alone and reports the comment
                // id.
                if (response.isSuccessful()) {
                    callback.onCommentUndoLikeSuccess(commentId);
                } else {
                    callback.onCommentUndoLikeError(commentId, new ErrorWrapper(response,
                            "undoLikeComment"));
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                callback.onCommentUndoLikeError(commentId, new ErrorWrapper(t, "undoLikeComment"));
            }
        });
    }

    @Override
    public void postComment(int shotId, String commentBody, final PostCommentCallback callback) {
        Call<Comment> call = RestClientProvider.getApiRetrofitClient()
                .postComment(shotId, userPreferencesManager
                        .getAccessToken(), commentBody);
        call.enqueue(new Callback<Comment>() {
            @Override
            public void onResponse(Call<Comment> call, Response<Comment> response) {
                // The success callback receives the Comment parsed from the response, not the text
                // that was sent.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onCommentPostSuccess(response.body());
                } else {
                    callback.onCommentPostError(new ErrorWrapper(response, "postComment"));
                }
            }

            @Override
            public void onFailure(Call<Comment> call, Throwable t) {
                callback.onCommentPostError(new ErrorWrapper(t, "postComment"));
            }
        });
    }

    @Override
    public void updateComment(int shotId, int commentId, String commentBody,
                              EditCommentCallback callback) {

    }

    @Override
    public void deleteComment(int shotId, final int commentId, final DeleteCommentCallback
            callback) {
        Call<SimpleResponse> call = RestClientProvider.getApiRetrofitClient()
                .deleteComment(shotId, commentId,
                        userPreferencesManager.getAccessToken());
        call.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                // Only success carries the comment id; the error callback receives just the
                // wrapped error.
                if (response.isSuccessful()) {
                    callback.onCommentDeleteSuccess(commentId);
                } else {
                    callback.onCommentDeleteError(new ErrorWrapper(response,
                            "showDeleteCommentConfirmationDialog"));
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                callback.onCommentDeleteError(new ErrorWrapper(t, "showDeleteCommentConfirmationDialog"));
            }
        });
    }
}
