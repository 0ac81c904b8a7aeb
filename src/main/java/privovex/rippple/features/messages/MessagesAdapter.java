/*
 * Shows a message thread as a chat list, giving the signed-in user's own messages a different row
 * layout from other senders' messages. getItemViewType picks the layout by comparing the sender id
 * with the authenticated user's id. onCreateViewHolder inflates that layout and registers the
 * adapter itself as click and long-click listener, storing the holder in each view's tag so the
 * shared handlers can find the row. bind reads the previous and next messages to decide whether to
 * hide the header and avatar and which bubble background to draw. Clicks are forwarded to the
 * OnMessageClickListener given at construction.
 */
package privovex.rippple.features.messages;

import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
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

import java.util.List;

import privovex.rippple.DribbbleApp;
import privovex.rippple.R;
import privovex.rippple.data.models.messages.Message;
import privovex.rippple.features.base.BaseAdapter;
import privovex.rippple.features.base.HeaderFooterBaseAdapter;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.DribbbleDateUtils;
import privovex.rippple.util.LinkUtils;
import privovex.rippple.util.images.GlideRequestOptions;

public class MessagesAdapter extends HeaderFooterBaseAdapter<Message> implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = MessagesAdapter.class.getSimpleName();

    /**
     * One minute: consecutive messages from the same sender closer than this share one header and
     * avatar.
     */
    private static final int CONSECUTIVE_MESSAGES_TIME_THRESHOLD_MILLIS = 60 * 1000;

    /**
     * Returned in place of the base adapter's plain item type 2; onCreateViewHolder inflates the
     * other-user layout only for 1235 and the self layout for every other type.
     */
    private static final int ITEM_VIEW_TYPE_MESSAGE_SELF = 1234;
    private static final int ITEM_VIEW_TYPE_MESSAGE_USER = 1235;

    public interface OnMessageClickListener {
        void onMessageClick(Message message);
        void onMessageUserClick(Message message);
    }

    private AppCompatActivity context;
    private OnMessageClickListener listener;

    /**
     * The list is handed to the base adapter as its items; the activity serves as context for
     * inflation, Glide and link handling.
     */
    MessagesAdapter(AppCompatActivity context, List<Message> items, OnMessageClickListener listener) {
        super(items);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseAdapter<Message>.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageThreadViewHolder vh;
        if (viewType == ITEM_VIEW_TYPE_MESSAGE_USER) {
            View v = LayoutInflater.from(context).inflate(R.layout.list_item_message, parent, false);
            vh = new MessageThreadViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.list_item_message_self, parent, false);
            vh = new MessageThreadViewHolder(v);
        }
        // Every holder shares this adapter as listener, so the tag is how onClick and onLongClick
        // map a clicked view back to its holder and adapter position.
        vh.bodyContainer.setOnClickListener(this);
        vh.bodyContainer.setOnLongClickListener(this);
        vh.bodyContainer.setTag(vh);

        // Only layouts that contain the avatar container get avatar clicks; elsewhere the optional
        // binding leaves it null.
        if (vh.userPictureContainer != null) {
            vh.userPictureContainer.setOnClickListener(this);
            vh.userPictureContainer.setTag(vh);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MessageThreadViewHolder) holder).bind(position);
    }

    @Override
    public int getItemViewType(int position) {
        int superResult = super.getItemViewType(position);
        // only plain item rows are split into own and other users' messages
        if (superResult != 2) {
            return superResult;
        }

        Message message = items.get(position);
        // A null sender id never matches the authenticated user, so such messages always get the
        // other-user layout.
        Integer senderId = message.sender.id;
        if (senderId != null && senderId.equals(UserPreferencesManager.get().getAuthenticatedUser().id)) {
            return ITEM_VIEW_TYPE_MESSAGE_SELF;
        }

        return ITEM_VIEW_TYPE_MESSAGE_USER;
    }

    /**
     * Inner class so bind can read the adapter's items and context; the nullable fields exist only
     * in layouts that have an avatar and name.
     */
    public class MessageThreadViewHolder extends BaseAdapter<Message>.BaseViewHolder {

        @BindView(R.id.bodyContainer)
        public ViewGroup bodyContainer;

        @Nullable
        @BindView(R.id.userPictureContainer)
        public FrameLayout userPictureContainer;

        @Nullable
        @BindView(R.id.userPicture)
        public ImageView userPicture;

        @Nullable
        @BindView(R.id.userName)
        public TextView userName;

        @BindView(R.id.body)
        public TextView body;

        @BindView(R.id.messageHeader)
        public TextView messageHeader;

        MessageThreadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Position is used directly as an index into items; the first message has no previous and
         * the last has no next, which leaves their neighbour null.
         */
        public void bind(int position) {
            Message message = items.get(position);
            Message previousMessage = null;
            if (position > 0) {
                previousMessage = items.get(position - 1);
            }
            Message nextMessage = null;
            if (position < items.size() - 1) {
                nextMessage = items.get(position + 1);
            }

            body.setText(message.body);

            LinkUtils.linkify(context, body, LinkUtils.convertReturnsToHtml(message.body),"Shot Details Screen", "Link in Message body", "message_id", message.id);

            if (userPicture != null) {
                Glide.with(context)
                        .load(message.sender.avatarUrl)
                        .apply(GlideRequestOptions.getUserThumbnailRequestOptions())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(userPicture);
            }

            if (userName != null) {
                userName.setText(message.sender.name);
            }

            // The header follows the device's 24-hour setting, read from the application context.
            messageHeader.setText(DribbbleDateUtils.getDateAndTimeForMessages(message.createdAt, DateFormat.is24HourFormat(DribbbleApp.getAppContext()), false));

            // for messages from same person close together, hide avatar and hide useless header...
            if (previousMessage != null &&
                    (((message.sender.id == null && previousMessage.sender.id == null) ||
                    (message.sender.id != null && message.sender.id.equals(previousMessage.sender.id))) &&
                    DribbbleDateUtils.getTimeBetweenTwoDatesInMillis(previousMessage.createdAt, message.createdAt) < CONSECUTIVE_MESSAGES_TIME_THRESHOLD_MILLIS)) {
                // Two null sender ids also count as the same sender. Example: same sender, sent
                // 30000 ms after the previous one, gives 30000 < 60000, so header and avatar are
                // hidden; 90000 ms apart shows both.
                messageHeader.setVisibility(View.GONE);
                if (userPictureContainer != null) {
                    userPictureContainer.setVisibility(View.GONE);
                }
            } else {
                // Visibility is set in both branches because a recycled holder may still carry
                // GONE from an earlier binding.
                messageHeader.setVisibility(View.VISIBLE);
                if (userPictureContainer != null) {
                    userPictureContainer.setVisibility(View.VISIBLE);
                }
            }

            // A message followed by one from the same sender gets the plain bubble; the last of a
            // run, or the last item, gets the bottom variant. A null sender id counts as
            // continuing the run whatever the next sender is. Pink marks own messages, gray
            // everyone else.
            if (nextMessage != null && (message.sender.id == null || message.sender.id.equals(nextMessage.sender.id))) {
                if (message.sender.id != null && message.sender.id.equals(UserPreferencesManager.get().getAuthenticatedUser().id)) {
                    bodyContainer.setBackgroundResource(R.drawable.bg_rounded_rectangle_message_pink_selector);
                } else {
                    bodyContainer.setBackgroundResource(R.drawable.bg_rounded_rectangle_message_gray_selector);
                }
            } else {
                if (message.sender.id != null && message.sender.id.equals(UserPreferencesManager.get().getAuthenticatedUser().id)) {
                    bodyContainer.setBackgroundResource(R.drawable.bg_rounded_rectangle_message_pink_bottom_selector);
                } else {
                    bodyContainer.setBackgroundResource(R.drawable.bg_rounded_rectangle_message_gray_bottom_selector);
                }
            }

        }

    }

    @Override
    public void onClick(View view) {
        // The holder comes from the tag set in onCreateViewHolder; NO_POSITION means the row no
        // longer maps to an item, so the click is dropped.
        MessageThreadViewHolder viewHolder = (MessageThreadViewHolder) view.getTag();
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Views are told apart by id because the body and the avatar container share this one
        // listener.
        if (view.getId() == viewHolder.bodyContainer.getId()) {
            listener.onMessageClick(items.get(position));
        } else if (viewHolder.userPictureContainer != null && view.getId() == viewHolder.userPictureContainer.getId()) {
            listener.onMessageUserClick(items.get(position));
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press on the body opens the same message options as a tap and returns true to
        // consume the event; other views, or a row without a position, return false.
        MessageThreadViewHolder viewHolder = (MessageThreadViewHolder) view.getTag();
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        if (view.getId() == viewHolder.bodyContainer.getId()) {
            listener.onMessageClick(items.get(position));
            return true;
        }
        return false;
    }

}
