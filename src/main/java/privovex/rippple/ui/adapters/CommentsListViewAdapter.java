/*
 * Binds a list of shot comments into ListView rows and offers the actions for a single comment:
 * copying text, liking it, and deleting it after a confirmation dialog. getView inflates
 * list_item_comment only when no recycled row is available, keeps a CommentsViewHolder in the
 * row's tag and registers the adapter as click listener on the row's containers and action
 * buttons; later passes read the holder back from the tag. Rows written by the highlighted userId
 * get a blue name on a tinted background. likeComment and deleteComment build a new RestManager
 * for each call and report the outcome with toasts on the activity given at construction.
 */
package privovex.rippple.ui.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.data.models.Comment;
import privovex.rippple.data.rest.RestManager;
import privovex.rippple.data.rest.models.BaseResponse;
import privovex.rippple.ui.CommentActionsHandler;
import privovex.rippple.util.AnimationTools;
import privovex.rippple.util.CircleTransformGlide;
import privovex.rippple.util.DateTools;
import privovex.rippple.util.LinksTool;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommentsListViewAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = "CommentsAdapterOld";

    private AppCompatActivity context;
    private ArrayList<Comment> items;
    private CommentActionsHandler commentActionsHandler;
    private CircleTransformGlide circleTransformGlide;
    /**
     * Row whose action controls are shown; closeCurrentCommentIfNeeded reads its tag as a
     * CommentsViewHolder before hiding them and clearing this field.
     */
    private View currentOpenComment;

    private int shotId;
    private int userId;
    /**
     * Default name color, written by the CommentsViewHolder constructor each time a holder is
     * created; names of rows not written by userId are painted with it.
     */
    private int colorTitleNormal;
    private UserManager userManager;

    /**
     * Constructor.
     * @param shotId id of the shot the comments belong to
     * @param userId id of the user whose comments are highlighted
     */
    public CommentsListViewAdapter(AppCompatActivity context, ArrayList<Comment> comments,
                                   int shotId, int userId, CommentActionsHandler commentActionsHandler){
        this.commentActionsHandler = commentActionsHandler;

        // The caller's list is held by reference, so comments added to or removed from it appear
        // once the adapter is notified.
        items = comments;
        this.context = context;
        // One circle transform is shared by every avatar load in getView.
        this.circleTransformGlide = new CircleTransformGlide(this.context);
        this.userManager = UserManager.getInstance(this.context);

        this.shotId = shotId;
        this.userId = userId;
    }

    @Override
    public int getCount() {return items.size();}

    @Override
    public Object getItem(int position) { return items.get(position); }

    /**
     * The position serves as the id, so a comment's id shifts when comments are inserted or
     * removed before it.
     */
    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;

        final CommentsViewHolder holder;

        // A null convertView means there is no recycled row: inflate one, wire all eight click
        // targets once and keep the holder in the tag, so recycled rows skip the findViewById
        // lookups.
        if(v == null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.list_item_comment, parent, false);
            holder = new CommentsViewHolder(v);
            holder.frontContainer.setOnClickListener(this);
            holder.userPictureContainer.setOnClickListener(this);
            holder.commentCopy.setOnClickListener(this);
            holder.commentLike.setOnClickListener(this);
            holder.commentReply.setOnClickListener(this);
            holder.commentEdit.setOnClickListener(this);
            holder.commentDelete.setOnClickListener(this);
            holder.backContainer.setOnClickListener(this);
            v.setTag(holder);
        } else {
            // A recycled row still shows another comment's data, so every field below is set again
            // on each bind.
            holder = (CommentsViewHolder) v.getTag();
        }

        Comment currentComment = items.get(position);

        holder.userName.setText(currentComment.getUser().getName());
        // Comments by userId get blue text on transparent_blue, others the default color on a
        // transparent background; both branches set the color, so a recycled highlighted row loses
        // its highlight.
        holder.userName.setTextColor(currentComment.getUser().getId().equals(userId)
            ? context.getResources().getColor(R.color.blue) : colorTitleNormal);
        holder.userName.setBackgroundColor(context.getResources().getColor(currentComment.getUser()
            .getId().equals(userId) ? R.color.transparent_blue : android.R.color.transparent));

        // LinksTool renders the body into the TextView as HTML.
        LinksTool.setTextViewHTML(context, holder.commentBody, currentComment.getBody());

        String timeStampISO = currentComment.getCreatedAt();
        // Drops the last character and turns the T separator into a colon, so yyyy-MM-ddTHH:mm:ssZ
        // becomes yyyy-MM-dd:HH:mm:ss before DateTools formats it; an empty string throws here
        // because the substring end would be -1.
        timeStampISO = timeStampISO.substring(0, timeStampISO.length() - 1).replace('T', ':');
        holder.commentDate.setText(DateTools.getPrettyDate(timeStampISO));
        holder.commentLikesCount.setText(currentComment.getLikesCount().toString());

        // Glide loads the avatar cropped to a circle and shows the placeholder until the image
        // arrives.
        Glide.with(context).load(currentComment.getUser().getAvatarUrl())
            .transform(circleTransformGlide)
            .placeholder(R.drawable.ic_user_placeholder)
            .into(holder.userPicture);

        // Delete is hidden only when someone is signed in and is not the comment's author; with no
        // signed-in user, or on the user's own comment, it stays visible, and Edit is set GONE in
        // both branches.
        if((userManager.getUser() != null) && !(currentComment.getUser().getId()
                .equals(userManager.getUser().getId()))) {
            holder.commentDelete.setVisibility(View.GONE);
            holder.commentEdit.setVisibility(View.GONE);
        } else {
            holder.commentDelete.setVisibility(View.VISIBLE);
            holder.commentEdit.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        final CommentsViewHolder holder = (CommentsViewHolder) v.getTag();
    }

    /**
     * Runs AnimationTools on the open row's front and back containers to hide its controls, then
     * forgets the row; nothing happens when no row is open.
     */
    public void closeCurrentCommentIfNeeded() {
        if (currentOpenComment != null) {
            CommentsViewHolder h = (CommentsViewHolder) currentOpenComment.getTag();
            AnimationTools.hideCommentControls(context, h.frontContainer, h.backContainer);
            currentOpenComment = null;
        }
    }

    /**
     * Caches the child views of one list_item_comment row so that binding needs no repeated
     * lookups.
     */
    public class CommentsViewHolder {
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

        public CommentsViewHolder (View v) {
            frontContainer = (FrameLayout) v.findViewById(R.id.comment_front_container);
            backContainer = (LinearLayout) v.findViewById(R.id.comment_back_container);
            userPictureContainer = (FrameLayout) v.findViewById(R.id.comment_user_picture_container);
            userPicture = (ImageView) v.findViewById(R.id.comment_user_picture);
            userName = (TextView) v.findViewById(R.id.comment_user_name);
            // Writes into the adapter's field, capturing the layout's default name color before
            // getView changes it; it must run before setTextColor touches this view, or a
            // highlight color would be captured instead.
            colorTitleNormal = userName.getCurrentTextColor();
            commentBody = (TextView) v.findViewById(R.id.comment_body);
            commentDate = (TextView) v.findViewById(R.id.comment_date);
            commentLikesCount = (TextView) v.findViewById(R.id.comment_likes_count);
            commentCopy = (LinearLayout) v.findViewById(R.id.comment_copy_text);
            commentLike = (LinearLayout) v.findViewById(R.id.comment_like);
            commentReply = (LinearLayout) v.findViewById(R.id.comment_reply);
            commentEdit = (LinearLayout) v.findViewById(R.id.comment_edit);
            commentDelete = (LinearLayout) v.findViewById(R.id.comment_delete);
        }
    }

    /**
     * Puts the text on the system clipboard as a plain-text clip labelled "label", replacing the
     * current primary clip.
     */
    public void copyTextInClipBoard(String textToCopy) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", textToCopy);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Sends a like for commentId on shotId with the signed-in user's access token; the call is
     * asynchronous and returns at once.
     */
    public void likeComment(int commentId) {
        RestManager mRestManager = new RestManager();
        mRestManager.initRestAdapterAPI()
                .likeComment(userManager.getAccessToken(), shotId, commentId, new Callback<BaseResponse>() {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        if (context != null) {
                            // Only status 201 shows the liked toast; any other success status
                            // passes without a message.
                            if (response.getStatus() == 201) {
                                Toast.makeText(context, R.string.comment_liked, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        if (context != null) {
                            // The toast shows the localized error text followed directly by
                            // Retrofit's message, with no separator.
                            Toast.makeText(context, context.getString(R.string.error) + retrofitError.getMessage(), Toast.LENGTH_SHORT).show();
                            retrofitError.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Asks for confirmation first: the delete request is sent only from the positive button, and
     * cancel just dismisses the dialog.
     */
    public void deleteComment(final int commentId) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(R.string.comment_delete)
                .content(R.string.comment_delete_tip)
                .positiveText(R.string.delete)
                .negativeColor(context.getResources().getColor(R.color.gray))
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                        RestManager mRestManager = new RestManager();
                        mRestManager.initRestAdapterAPI()
                                .deleteComment(userManager.getAccessToken(), shotId, commentId, new Callback<BaseResponse>() {
                                    @Override
                                    public void success(BaseResponse baseResponse, Response response) {
                                        if (context != null) {
                                            // Only status 204, a success with no body, shows the
                                            // deleted toast; the adapter's list is not changed by
                                            // this callback.
                                            if (response.getStatus() == 204) {
                                                Toast.makeText(context, R.string.comment_deleted_success, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError retrofitError) {
                                        if (context != null) {
                                            Toast.makeText(context, context.getString(R.string.error) + retrofitError.getMessage(), Toast.LENGTH_SHORT).show();
                                            retrofitError.printStackTrace();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }
}
