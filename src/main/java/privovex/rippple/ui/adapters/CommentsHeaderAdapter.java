/*
 * Binds a header view, a list of comments and a footer view into a RecyclerView and handles taps
 * on each comment row. The header sits at position 0, so binding and clicks both turn an adapter
 * position into a comment index by subtracting one. View types 0 and 1 wrap the header and footer
 * in bare holders; any other type inflates a comment row whose controls all report to this
 * adapter's onClick, each tagged with its holder. A tapped row flips to show its controls and is
 * remembered in currentOpenComment until closeCurrentCommentIfNeeded flips it back. Like and
 * delete send REST requests for the stored shot and report the result with toasts, delete only
 * after a confirmation dialog.
 */
package privovex.rippple.ui.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.data.models.Comment;
import privovex.rippple.data.rest.RestManager;
import privovex.rippple.data.rest.models.BaseResponse;
import privovex.rippple.ui.CommentActionsHandler;
import privovex.rippple.ui.activities.ProfileActivity;
import privovex.rippple.util.AnimationTools;
import privovex.rippple.util.CircleTransformPicasso;
import privovex.rippple.util.DateTools;
import privovex.rippple.util.LinksTool;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Comments adapter with header
 *
 */
public class CommentsHeaderAdapter extends HeaderBaseAdapter<CommentsHeaderAdapter.CommentsViewHolder> implements View.OnClickListener {

    private static final String TAG = "CommentsAdapterOld";
    /**
     * Activity used to inflate rows, read resources, build dialogs, show toasts and start the
     * profile screen.
     */
    private AppCompatActivity context;
    private CircleTransformPicasso circleTransformPicasso;
    private UserManager userManager;
    private MaterialDialog dialog;
    private CommentActionsHandler commentActionsHandler;
    /**
     * Front container of the row whose controls are shown, or null; its tag holds the holder used
     * to animate that row closed.
     */
    private View currentOpenComment;
    private int shotId;
    /**
     * Author id whose name is highlighted in blue.
     */
    private int userId;
    /**
     * Default name color, captured by the row holder constructor and used for names that do not
     * match userId.
     */
    private int colorTitleNormal;

    public class CommentsViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout frontContainer;
        public LinearLayout backContainer;
        public ImageView userPicture;
        public FrameLayout userPictureContainer;
        public TextView userName;
        public TextView commentBody;
        public TextView commentDate;
        public TextView commentLikesCount;
        public LinearLayout commentCopy;
        public LinearLayout commentLike;
        public LinearLayout commentReply;
        public LinearLayout commentEdit;
        public LinearLayout commentDelete;


        /**
         * Constructor for comment rows; it looks up each control by id and, as a side effect,
         * records the default name color on the adapter.
         */
        public CommentsViewHolder(View itemView) {
            super(itemView);
            frontContainer = (FrameLayout) itemView.findViewById(R.id.comment_front_container);
            backContainer = (LinearLayout) itemView.findViewById(R.id.comment_back_container);
            userPicture = (ImageView) itemView.findViewById(R.id.comment_user_picture);
            userPictureContainer = (FrameLayout) itemView.findViewById(R.id.comment_user_picture_container);
            userName = (TextView) itemView.findViewById(R.id.comment_user_name);
            if (userName != null) colorTitleNormal = userName.getCurrentTextColor();
            commentBody = (TextView) itemView.findViewById(R.id.comment_body);
            commentDate = (TextView) itemView.findViewById(R.id.comment_date);
            commentLikesCount = (TextView) itemView.findViewById(R.id.comment_likes_count);
            commentCopy = (LinearLayout) itemView.findViewById(R.id.comment_copy_text);
            commentLike = (LinearLayout) itemView.findViewById(R.id.comment_like);
            commentReply = (LinearLayout) itemView.findViewById(R.id.comment_reply);
            commentEdit = (LinearLayout) itemView.findViewById(R.id.comment_edit);
            commentDelete = (LinearLayout) itemView.findViewById(R.id.comment_delete);
        }

        /**
         * Holder for the header or footer; it leaves every view field null, so such holders must
         * not reach the comment binding or get listeners.
         */
        public CommentsViewHolder(View v, boolean special) {
            super(v);
        }
    }

    public CommentsHeaderAdapter(AppCompatActivity activity, ArrayList<Comment> myDataset, int shotId,
                                 int userId, CommentActionsHandler commentActionsHandler, View header, View footer) {
        // The header and footer views are passed on to the base class, which supplies the header
        // and footer fields that onCreateViewHolder reuses.
        super(myDataset, header, footer);
        this.commentActionsHandler = commentActionsHandler;
        items = myDataset;
        context = activity;
        circleTransformPicasso = new CircleTransformPicasso();
        userManager = UserManager.getInstance(context);
        this.shotId = shotId;
        this.userId = userId;
    }

    @Override
    public CommentsViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        CommentsViewHolder vh;
        // Type 0 is the header and type 1 the footer; each reuses the single view given to the
        // constructor.
        if (viewType == 0) {
            vh = new CommentsViewHolder(header, true);
        } else if (viewType == 1) {
            vh = new CommentsViewHolder(footer, true);
        } else {

            View v = LayoutInflater.from(context).inflate(R.layout.list_item_comment, parent, false);
            vh = new CommentsViewHolder(v);

            vh.frontContainer.setOnClickListener(this);
            vh.frontContainer.setTag(vh);
            // Here the picture container, not the picture itself, is the control that opens the
            // profile.
            vh.userPictureContainer.setOnClickListener(this);
            vh.userPictureContainer.setTag(vh);
            vh.commentCopy.setOnClickListener(this);
            vh.commentCopy.setTag(vh);
            vh.commentLike.setOnClickListener(this);
            vh.commentLike.setTag(vh);
            vh.commentReply.setOnClickListener(this);
            vh.commentReply.setTag(vh);
            vh.commentEdit.setOnClickListener(this);
            vh.commentEdit.setTag(vh);
            vh.commentDelete.setOnClickListener(this);
            vh.commentDelete.setTag(vh);
            vh.backContainer.setOnClickListener(this);
            vh.backContainer.setTag(vh);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Logs the list size and the position at error level on every bind.
        Log.e(TAG, "SIZE = " + items.size() + ", position = " + position);
        // Only type 2 rows are comments; the isEmpty check also skips binding when there are no
        // comments.
        if (getItemViewType(position) == 2 && !items.isEmpty()) {
            // position 0 is the header
            Comment currentComment = (Comment) items.get(position - 1);
            CommentsViewHolder commentsViewHolder = (CommentsViewHolder) holder;
            commentsViewHolder.userName.setText(currentComment.getUser().getName());
            // The author matching userId gets a blue name on a translucent blue background; others
            // get the default color and a transparent background.
            commentsViewHolder.userName.setTextColor(currentComment.getUser().getId().equals(userId) ?
                    context.getResources().getColor(R.color.blue) : colorTitleNormal);
            commentsViewHolder.userName.setBackgroundColor(context.getResources().getColor(
                    currentComment.getUser().getId().equals(userId) ?
                            R.color.transparent_blue : android.R.color.transparent));
            LinksTool.setTextViewHTML(context, commentsViewHolder.commentBody, currentComment.getBody());
            // Drops the last character of createdAt and turns each 'T' into ':' before formatting;
            // an empty createdAt makes substring throw.
            commentsViewHolder.commentDate.setText(DateTools.getPrettyDate(currentComment.getCreatedAt().
                    substring(0, currentComment.getCreatedAt().length() - 1).replace('T', ':')));
            commentsViewHolder.commentLikesCount.setText(currentComment.getLikesCount().toString());
            // Loads the avatar cropped to a circle, with a placeholder until it arrives.
            Picasso.with(context)
                    .load(currentComment.getUser().getAvatarUrl())
                    .transform(circleTransformPicasso)
                    .placeholder(R.drawable.ic_user_placeholder)
                    .into(commentsViewHolder.userPicture);
            // Delete is hidden when a logged-in user is not the author and shown otherwise,
            // including when no user is stored; edit stays hidden in both branches.
            if (userManager.getUser() != null && !currentComment.getUser().getId().equals(userManager.getUser().getId())) {
                commentsViewHolder.commentDelete.setVisibility(View.GONE);
                commentsViewHolder.commentEdit.setVisibility(View.GONE);
            } else {
                commentsViewHolder.commentDelete.setVisibility(View.VISIBLE);
                commentsViewHolder.commentEdit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        CommentsViewHolder vh = (CommentsViewHolder) v.getTag();
        // Subtracts the header row, so the comment at adapter position 2 is items index 1.
        int position = vh.getAdapterPosition() - 1;
        // when comment is clicked
        if (v.getId() == vh.frontContainer.getId()) {
            if (userManager.isConnected()) {
                // Shows the tapped row's controls first and then hides the row that was open.
                // closeCurrentCommentIfNeeded leaves the field null, so the conditional then
                // records v as the open row.
                AnimationTools.showCommentControls(context, vh.frontContainer, vh.backContainer);
                closeCurrentCommentIfNeeded();
                currentOpenComment = currentOpenComment == v ? null : v;
            } else {
                // Users who are not connected are sent to log in instead of seeing the controls.
                commentActionsHandler.openLoginActivity();
            }
        } else if (v.getId() == vh.userPictureContainer.getId() || v.getId() == vh.userName.getId()) {
            // Opens the author's profile with the author id as the extra "id" and a
            // slide-in-from-right transition.
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("id", ((Comment) items.get(position)).getUser().getId());
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (v.getId() == vh.backContainer.getId()) {
            closeCurrentCommentIfNeeded();
        } else if (v.getId() == vh.commentCopy.getId()) {
            // Copies the text as currently shown in the body view, then confirms with a toast and
            // closes the row.
            copyTextInClipBoard(vh.commentBody.getText().toString());
            Toast.makeText(context, R.string.comment_text_copied, Toast.LENGTH_SHORT).show();
            closeCurrentCommentIfNeeded();
        } else if (v.getId() == vh.commentLike.getId()) {
            likeComment(((Comment) items.get(position)).getId());
            closeCurrentCommentIfNeeded();
        } else if (v.getId() == vh.commentEdit.getId()) {
            // edit has no action
        } else if (v.getId() == vh.commentDelete.getId()) {
            // Only opens the confirmation dialog; the row closes at once while the dialog stays
            // up.
            deleteComment(((Comment) items.get(position)).getId());
            closeCurrentCommentIfNeeded();
        } else if (v.getId() == vh.commentReply.getId()) {
            // Passes the author's username to the handler to start a reply.
            commentActionsHandler.replyToUser(((Comment) items.get(position)).getUser().getUsername());
            closeCurrentCommentIfNeeded();
        }
    }

    /**
     * Hide back side of comment if one is open
     */
    public void closeCurrentCommentIfNeeded() {
        // The holder is read from the stored view's tag before the field is cleared, so the
        // animation targets the row that was open.
        if (currentOpenComment != null) {
            CommentsViewHolder vh = (CommentsViewHolder) currentOpenComment.getTag();
            AnimationTools.hideCommentControls(context, vh.frontContainer, vh.backContainer);
            currentOpenComment = null;
        }
    }

    /**
     * Copy text to system clipboard
     */
    public void copyTextInClipBoard(String str) {
        // Puts str on the system clipboard as plain text under a fixed label, replacing the
        // current primary clip.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", str);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Asynchronously likes the comment on the stored shot with the user's access token. A toast
     * confirms only for status 201; a failure shows the error string plus the error message and
     * prints the stack trace.
     */
    public void likeComment(int commentId) {
        new RestManager().initRestAdapterAPI().likeComment(userManager.getAccessToken(),
                shotId, commentId, new Callback<BaseResponse>() {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        if (context != null && response.getStatus() == 201) {
                            Toast.makeText(context, R.string.comment_liked, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        if (context != null) {
                            Toast.makeText(context, context.getString(R.string.error) +
                                    retrofitError.getMessage(), Toast.LENGTH_SHORT).show();
                            retrofitError.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds a confirmation dialog; only the positive button sends the delete request.
     */
    public void deleteComment(final int commentId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(R.string.comment_delete)
                .content(R.string.comment_delete_tip)
                .positiveText(R.string.delete)
                .negativeColor(context.getResources().getColor(R.color.gray))
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        super.onPositive(materialDialog);
                        materialDialog.dismiss();
                        // Sent after the dialog is dismissed, with the same token and shot id as
                        // likeComment.
                        new RestManager().initRestAdapterAPI().deleteComment(userManager.getAccessToken(),
                                shotId, commentId, new Callback<BaseResponse>() {
                                    @Override
                                    public void success(BaseResponse baseResponse, Response response) {
                                        // This callback shows a toast only for status 204 and does
                                        // not touch items.
                                        if (context != null && response.getStatus() == 204) {
                                            Toast.makeText(context, R.string.comment_deleted_success, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError retrofitError) {
                                        // Shows the error string followed by the error message and
                                        // prints the stack trace.
                                        if (context != null) {
                                            Toast.makeText(context, context.getString(R.string.error) +
                                                    retrofitError.getMessage(), Toast.LENGTH_SHORT).show();
                                            retrofitError.printStackTrace();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        super.onNegative(materialDialog);
                        // Cancel just closes the dialog and sends no request.
                        materialDialog.dismiss();
                    }
                });
        builder.build().show();
    }
}
