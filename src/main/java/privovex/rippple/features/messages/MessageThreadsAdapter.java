package privovex.rippple.features.messages;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import privovex.rippple.data.models.messages.MessageThread;
import privovex.rippple.features.base.BaseAdapter;
import privovex.rippple.features.base.LoadMoreBaseAdapter;
import privovex.rippple.util.DribbbleDateUtils;
import privovex.rippple.util.images.GlideRequestOptions;

/**
 * Lists message threads with a load-more footer. This adapter is the single click listener for
 * every row and finds the row through the view's tag.
 */
public class MessageThreadsAdapter extends LoadMoreBaseAdapter<MessageThread> implements View
        .OnClickListener {

    private static final String TAG = MessageThreadsAdapter.class.getSimpleName();

    private AppCompatActivity context;
    private OnMessageThreadClickListener listener;

    public MessageThreadsAdapter(AppCompatActivity context, List<MessageThread> items,
            OnMessageThreadClickListener listener, OnFooterErrorClickListener
            onFooterErrorClickListener) {
        super(items, onFooterErrorClickListener);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseAdapter<MessageThread>.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 1 is the load-more footer
        if (viewType == 1) {
            return new FooterViewHolder(footer);
        }

        View v = LayoutInflater.from(context).inflate(R.layout.list_item_message_thread, parent,
                false);
        MessageThreadViewHolder holder = new MessageThreadViewHolder(v);
        holder.container.setOnClickListener(this);
        // The holder is stored as the tag so onClick resolves the position at tap time. Positions
        // stay correct after items shift.
        holder.container.setTag(holder);
        holder.userPictureContainer.setOnClickListener(this);
        holder.userPictureContainer.setTag(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (isFooter(position)) {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            holder.bind();
            return;
        }

        MessageThread messageThread = items.get(position);
        MessageThreadViewHolder holder = (MessageThreadViewHolder) viewHolder;
        holder.bind(messageThread);
    }

    @Override
    public void onClick(View v) {
        MessageThreadViewHolder holder = (MessageThreadViewHolder) v.getTag();
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // Both clickable areas share this listener, so the view id decides between opening the
        // thread and opening the user.
        if (v.getId() == holder.container.getId()) {
            listener.onMessageThreadClick(items.get(position));
        } else if (v.getId() == holder.userPictureContainer.getId()) {
            listener.onMessageThreadUserClick(items.get(position));
        }
    }

    public class MessageThreadViewHolder extends BaseAdapter<MessageThread>.BaseViewHolder {

        @BindView(R.id.container)
        public FrameLayout container;
        @BindView(R.id.userPictureContainer)
        public FrameLayout userPictureContainer;
        @BindView(R.id.userPicture)
        public ImageView userPicture;
        @BindView(R.id.unreadBadge)
        public View unreadBadge;
        @BindView(R.id.userName)
        public TextView userName;
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.body)
        public TextView body;
        @BindView(R.id.date)
        public TextView date;

        MessageThreadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(MessageThread item) {

            userName.setText(item.getUserName());
            // A user with no id gets the placeholder, and no image request is made.
            if (item.getUser().id == null) {
                userPicture.setImageResource(R.drawable.img_user_placeholder);
            } else {
                Glide.with(context)
                        .load(item.getUser().avatarUrl)
                        .apply(GlideRequestOptions.getUserThumbnailRequestOptions())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(userPicture);
            }

            // The subject and body are HTML and are rendered as styled text.
            title.setText(Html.fromHtml(item.subject));
            // The body, date and unread badge come from the thread's last message, not from the
            // thread itself.
            Message itemToDisplay = item.getLastMessage();
            body.setText(Html.fromHtml(itemToDisplay.body));
            // The 12- or 24-hour format follows the device setting read from the app context.
            date.setText(DribbbleDateUtils.getDateAndTimeForMessages(itemToDisplay.createdAt,
                    DateFormat.is24HourFormat(DribbbleApp.getAppContext()),
                    true));

            unreadBadge.setVisibility(itemToDisplay.isUnread() ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnMessageThreadClickListener {

        void onMessageThreadClick(MessageThread messageThread);

        void onMessageThreadUserClick(MessageThread messageThread);
    }

}
