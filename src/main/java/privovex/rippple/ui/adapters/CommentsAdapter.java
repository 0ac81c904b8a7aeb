/*
 * Binds a list of comments plus one footer view into a RecyclerView and handles taps on each
 * comment row. onCreateViewHolder wraps the footer for view type 0 and otherwise inflates a
 * comment row, registering this adapter as click listener on each control and tagging the control
 * with its holder so onClick can recover the row and its position. Tapping a row's front flips it
 * to show its action controls; the open row is tracked in currentOpenComment, and
 * closeCurrentCommentIfNeeded flips it back. Like and delete call the REST API with the stored
 * shot id and the user's access token and report results in toasts. Delete first asks for
 * confirmation in a dialog and, on success, removes the comment from items.
 */
package privovex.rippple.ui.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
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
 * Comments adapter
 *
 */
public class CommentsAdapter extends FooterBaseAdapter<CommentsAdapter.CommentsViewHolder> implements View.OnClickListener {

    private static final String TAG = "CommentsAdapter";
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
     * Front container of the row whose controls are shown, or null when none is open; its tag
     * holds the row's holder, which closeCurrentCommentIfNeeded reads to animate the row back.
     */
    private View currentOpenComment;
    private int shotId;
    /**
     * Compared with each comment author's id so that author's name is highlighted in blue.
     */
    private int userId;
    /**
     * Default name color, captured by the holder constructor from an inflated row's name view and
     * used for every name that does not match userId.
     */
    private int colorTitleNormal;

    /**
     * Looks up every view of a comment row by id; when it wraps a view that lacks these ids,
     * findViewById returns null and the fields stay null, which is why footer holders get no
     * listeners.
     */
    public class CommentsViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout frontContainer;
        public LinearLayout backContainer;
        public FrameLayout userPictureContainer;
        public ImageView userPicture;
        public TextView userName;
        public TextView commentBody;
        public TextView commentDate;
        public TextView commentLikesCount;
        public LinearLayout commentCopy;
        public LinearLayout commentLike;
        public LinearLayout commentReply;
        public LinearLayout commentEdit;
        public LinearLayout commentDelete;


        public CommentsViewHolder(View itemView) {
            super(itemView);
            frontContainer = (FrameLayout) itemView.findViewById(R.id.comment_front_container);
            backContainer = (LinearLayout) itemView.findViewById(R.id.comment_back_container);
            userPictureContainer = (FrameLayout) itemView.findViewById(R.id.comment_user_picture_container);
            userPicture = (ImageView) itemView.findViewById(R.id.comment_user_picture);
            userName = (TextView) itemView.findViewById(R.id.comment_user_name);
            // Writes the outer adapter's field, so the color comes from the most recently built
            // row; views without a name view leave it unchanged.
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
    }

    /**
     * Stores the dataset as items, the same list that binding, clicks and deletion index into, so
     * changes made by deleteComment show up in later binds.
     */
    public CommentsAdapter(AppCompatActivity activity, ArrayList<Comment> myDataset, int shotId,
                           int userId, CommentActionsHandler commentActionsHandler, View footer) {
        super(myDataset, footer);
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
        // Type 0 reuses the single footer view passed to the constructor and gets no listeners or
        // tags.
        if (viewType == 0) {
            vh = new CommentsViewHolder(footer);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.list_item_comment, parent, false);
            vh = new CommentsViewHolder(v);

            // All controls share this adapter as listener; the tag lets onClick find the holder of
            // whichever control was tapped.
            vh.frontContainer.setOnClickListener(this);
            vh.frontContainer.setTag(vh);
            vh.userPicture.setOnClickListener(this);
            vh.userPicture.setTag(vh);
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
        // Footer positions have no comment to bind.
        if (!isFooter(position)) {
            Comment currentComment = (Comment) items.get(position);
            CommentsViewHolder commentsViewHolder = (CommentsViewHolder) holder;
            // A recycled row may still be flipped open from the comment it showed before; closing
            // it here keeps that back side from appearing on a different comment.
            if (currentOpenComment == commentsViewHolder.frontContainer) closeCurrentCommentIfNeeded();
            commentsViewHolder.userName.setText(currentComment.getUser().getName());
            // The author matching userId gets a blue name on a translucent blue background; every
            // other author gets the captured default color and a transparent background.
            commentsViewHolder.userName.setTextColor(currentComment.getUser().getId().equals(userId) ?
                    context.getResources().getColor(R.color.blue) : colorTitleNormal);
            commentsViewHolder.userName.setBackgroundColor(context.getResources().getColor(
                    currentComment.getUser().getId().equals(userId) ?
                            R.color.transparent_blue : android.R.color.transparent));
            LinksTool.setTextViewHTML(context, commentsViewHolder.commentBody, currentComment.getBody());
            // Drops the last character of createdAt and turns each 'T' into ':' before formatting,
            // so 2015-06-01T12:30:00Z becomes 2015-06-01:12:30:00; an empty createdAt makes
            // substring throw.
            commentsViewHolder.commentDate.setText(DateTools.getPrettyDate(currentComment.getCreatedAt().
                    substring(0, currentComment.getCreatedAt().length() - 1).replace('T', ':')));
            commentsViewHolder.commentLikesCount.setText(currentComment.getLikesCount().toString());
            // Loads the avatar cropped to a circle, showing the placeholder until the image
            // arrives.
            Picasso.with(context)
                    .load(currentComment.getUser().getAvatarUrl())
                    .transform(circleTransformPicasso)
                    .placeholder(R.drawable.ic_user_placeholder)
                    .into(commentsViewHolder.userPicture);
            // Delete is hidden when a logged-in user is not the author and shown otherwise,
            // including when no user is stored; edit is hidden in both branches.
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
        // Position maps straight to an items index because this adapter has no header row.
        int position = vh.getPosition();
        // when comment is clicked
        if (v.getId() == vh.frontContainer.getId()) {
            if (userManager.isConnected()) {
                // Tapping the open row again just closes it. Tapping another row opens it, then
                // closes the previous row before the field is overwritten, so the previous holder
                // can still be read from its tag.
                if (currentOpenComment == v) {
                    closeCurrentCommentIfNeeded();
                } else {
                    AnimationTools.showCommentControls(context, vh.frontContainer, vh.backContainer);
                    closeCurrentCommentIfNeeded();
                    currentOpenComment = v;
                }
            } else {
                // Users who are not connected are sent to log in instead of seeing the controls.
                commentActionsHandler.openLoginActivity();
            }
        } else if (v.getId() == vh.userPicture.getId() || v.getId() == vh.userName.getId()) {
            // Opens the author's profile, passing the author id as the extra "id", with a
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
            // Sends the like for the comment at this position, then closes the row without waiting
            // for the response.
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
            // Hands the author's username to the handler so the reply can be written elsewhere.
            commentActionsHandler.replyToUser(((Comment) items.get(position)).getUser().getUsername());
            closeCurrentCommentIfNeeded();
        }
    }

    /**
     * Animates the open row back to its front side and clears the field; it does nothing when no
     * row is open, so callers may call it unconditionally.
     */
    public void closeCurrentCommentIfNeeded() {
        if (currentOpenComment != null) {
            CommentsViewHolder vh = (CommentsViewHolder) currentOpenComment.getTag();
            AnimationTools.hideCommentControls(context, vh.frontContainer, vh.backContainer);
            currentOpenComment = null;
        }
    }

    /**
     * Puts str on the system clipboard as plain text under a fixed label, replacing the current
     * primary clip.
     */
    public void copyTextInClipBoard(String str) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", str);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Asks the API to like the comment on the stored shot with the user's access token; the call
     * is asynchronous and this method returns at once. A toast confirms only when the status is
     * 201; failures show the error string followed by the error message and print the stack trace.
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
     * Builds a confirmation dialog; only its positive button sends the delete request.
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
                        // Sent after the dialog is dismissed, with the same token and shot id that
                        // likeComment uses.
                        new RestManager().initRestAdapterAPI().deleteComment(userManager.getAccessToken(),
                                shotId, commentId, new Callback<BaseResponse>() {
                                    @Override
                                    public void success(BaseResponse baseResponse, Response response) {
                                        // Removes only the first comment with the deleted id and
                                        // refreshes the whole list; if no comment with that id is
                                        // in items, nothing changes. For ids [5, 8, 9] and
                                        // commentId 8, items become [5, 9].
                                        for (int i = 0; i < items.size(); i++) {
                                            if (((Comment) items.get(i)).getId() == commentId) {
                                                items.remove(i);
                                                notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                        // The removal above runs on any success callback; the
                                        // toast appears only for status 204.
                                        if (context != null && response.getStatus() == 204) {
                                            Toast.makeText(context, R.string.comment_deleted_success, Toast.LENGTH_SHORT).show();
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
