/*
 * Feeds a RecyclerView with one header view at adapter position 0, then one row per Comment, then
 * the load-more footer from LoadMoreBaseAdapter. Because of the header, adapter position p shows
 * items[p - 1], and every lookup here subtracts or adds that one. Nothing is shown until setShot
 * gives a non-null shot, since each row compares its author against shot.user.id. This adapter is
 * also the click and long-click listener for every row; the holder is stored as each clickable
 * view's tag so the callbacks can find the position and the comment.
 */
package privovex.rippple.features.shot;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.data.models.Comment;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.User;
import privovex.rippple.features.base.BaseAdapter;
import privovex.rippple.features.base.LoadMoreBaseAdapter;
import privovex.rippple.util.ColorUtils;
import privovex.rippple.util.DBLog;
import privovex.rippple.util.LinkUtils;
import privovex.rippple.util.images.GlideRequestOptions;
import privovex.rippple.util.widget.CountView;

public class ShotCommentsAdapter extends LoadMoreBaseAdapter<Comment> implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = ShotCommentsAdapter.class.getSimpleName();

    private AppCompatActivity context;
    private OnCommentClickListener listener;
    /**
     * Shared by all rows: each new holder writes its name view's default text color here, and rows
     * not written by the shot's author use it.
     */
    private int colorTitleNormal;

    /**
     * While null, getItemCount returns 0, so bind never runs without a shot to compare against.
     */
    private Shot shot = null;

    /**
     * Constructor of adapter, sets header and items
     *
     * @param items          items to display in adapter
     * @param listener       click listener for adapter items
     * @param footerListener click listener for loading more items
     */
    ShotCommentsAdapter(AppCompatActivity context, ArrayList<Comment> items,
                        View header, OnCommentClickListener listener, OnFooterErrorClickListener footerListener) {
        super(items, footerListener);
        // The header passed in becomes the view of the type-0 holder.
        setHeader(header);
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    public void setShot(Shot shot) {
        this.shot = shot;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 is the header view type, 1 the footer view type
        if (viewType == 0) {
            return new HeaderViewHolder(header);
        } else if (viewType == 1) {
            return new FooterViewHolder(footer);
        }
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_comment, parent, false);
        CommentsViewHolder holder = new CommentsViewHolder(view);
        holder.container.setOnClickListener(this);
        holder.container.setOnLongClickListener(this);
        // The tag lets onClick and onLongClick get back to the holder from the tapped view.
        holder.container.setTag(holder);
        holder.userPictureContainer.setOnClickListener(this);
        holder.userPictureContainer.setTag(holder);
        holder.userName.setOnClickListener(this);
        holder.userName.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DBLog.e(TAG, "SIZE = " + items.size() + ", position = " + position);
        // Footer is checked first; with no comments, any non-footer position binds nothing.
        if (isFooter(position)) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.bind();
        } else if (isHeader(position) || items.isEmpty()) {
            //do nothing
        } else {
            // The header takes position 0, so for example position 3 shows items[2].
            final Comment comment = items.get(position - 1);
            final CommentsViewHolder commentsViewHolder = (CommentsViewHolder) holder;
            commentsViewHolder.bind(comment);
        }
    }

    @Override
    public int getItemCount() {
        if (shot == null) {
            return 0;
        }
        // For example, 5 comments with a header and a footer give 7 positions.
        return items.size() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public void onClick(View v) {
        final CommentsViewHolder holder = (CommentsViewHolder) v.getTag();
        // NO_POSITION means the holder has been removed or is waiting for layout, so no item can
        // be looked up.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // Turns the adapter position into an index into items by skipping the header.
        int position = holder.getAdapterPosition() - 1;
        // A tap on the row body reports the comment; a tap on the avatar or the name reports only
        // its author.
        if (v.getId() == holder.container.getId()) {
            listener.onCommentClick(items.get(position), holder, position);
        } else if (v.getId() == holder.userPictureContainer.getId() ||
                v.getId() == holder.userName.getId()) {
            listener.onCommentUserClick(items.get(position).user);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        final CommentsViewHolder holder = (CommentsViewHolder) v.getTag();
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return false;
        }
        int position = holder.getAdapterPosition() - 1;
        // A long press on the row body fires the same callback as a tap and returns true to
        // consume the event; other views return false.
        if (v.getId() == holder.container.getId()) {
            listener.onCommentClick(items.get(position), holder, position);
            return true;
        }
        return false;
    }

    public class CommentsViewHolder extends BaseViewHolder {

        @BindView(R.id.container)
        public ViewGroup container;

        @BindView(R.id.userPicture)
        public ImageView userPicture;

        @BindView(R.id.commentUserPictureContainer)
        public FrameLayout userPictureContainer;

        @BindView(R.id.commentUserName)
        public TextView userName;

        @BindView(R.id.commentBody)
        public TextView commentBody;

        @BindView(R.id.commentDate)
        public TextView commentDate;

        @BindView(R.id.likesCountView)
        public CountView likesCountView;

        CommentsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Read here, before bind changes the color, so that the layout's original color is
            // kept.
            colorTitleNormal = userName.getCurrentTextColor();
        }

        public void bind(Comment comment) {
            userName.setText(comment.user.name);

            // A comment by the shot's author gets the theme's link color and a tinted background;
            // any other comment gets the normal color and no background.
            userName.setTextColor((comment.user.id.equals(shot.user.id)) ?
                    ColorUtils.getAttrColor(context, R.attr.textLinkColor) : colorTitleNormal);

            //highlight the name when the commenter is the shot's author
            userName.setBackgroundColor(context.getResources()
                    .getColor((comment.user.id.equals(shot.user.id)) ?
                            R.color.transparent_blue_link : android.R.color.transparent));

            commentDate.setText(comment.getFormattedDate());
            likesCountView.setText(comment.getFormattedLikesCount(context),
                    comment.isLiked, false);

            // The body text is set through LinkUtils.linkify, which is also given two screen
            // labels and the comment id under the key comment_id.
            LinkUtils.linkify(context, commentBody, comment.body,
                    "Shot Details Screen", "Link in Comment Body", "comment_id", comment.id);

            // Loads the author's avatar with the shared thumbnail options and a crossfade into
            // userPicture.
            Glide.with(context).load(comment.user.avatarUrl)
                    .apply(GlideRequestOptions.getUserThumbnailRequestOptions())
                    .transition(DrawableTransitionOptions
                            .withCrossFade(GlideRequestOptions.getDrawableCrossFadeFactory()))
                    .into(userPicture);
        }
    }

    /**
     * Wraps the header view given to the constructor; nothing is bound to it per position.
     */
    public class HeaderViewHolder extends BaseViewHolder {
        HeaderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Implemented by the screen that owns this adapter; onCommentClick gets the comment, its
     * holder and its index in items.
     */
    public interface OnCommentClickListener {
        void onCommentClick(Comment item, CommentsViewHolder holder, int position);

        void onCommentUserClick(User user);
    }

    /**
     * Returns the adapter position, not the list index, of the first comment with this id: a match
     * at items[0] gives 1. It returns -1 if no comment matches.
     */
    public int getCommentPosition(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == id) {
                return i + 1;
            }
        }
        return -1;
    }

}
