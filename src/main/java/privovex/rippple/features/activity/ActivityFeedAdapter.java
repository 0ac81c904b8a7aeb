/*
 * Shows a paged list of activity entries in a RecyclerView, with the footer row inherited from
 * LoadMoreBaseAdapter. onCreateViewHolder inflates entry rows and registers the adapter as the
 * click listener on three tappable areas of each row. onBindViewHolder hands each entry to
 * ActivityEntryHolder.bind. bind picks a layout variant from the entry's eventType and subjectType
 * pair and builds HTML text with formatBold and formatDate. onClick maps a tapped area back to its
 * entry and forwards it to the OnEntryClickListener given at construction.
 */
package privovex.rippple.features.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

import privovex.rippple.R;
import privovex.rippple.data.models.activity.ActivityEntry;
import privovex.rippple.features.base.BaseAdapter;
import privovex.rippple.features.base.LoadMoreBaseAdapter;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.ColorUtils;
import privovex.rippple.util.LinkUtils;
import privovex.rippple.util.images.GlideRequestOptions;

/**
 * One adapter instance serves as the click listener for every row, so onClick must work out both
 * the row and the area from the clicked view.
 */
public class ActivityFeedAdapter extends LoadMoreBaseAdapter<ActivityEntry> implements
        View.OnClickListener {

    private static final String TAG = ActivityFeedAdapter.class.getSimpleName();

    /**
     * Theme colour for dates as a hex string. It is resolved once in the constructor and put into
     * the font tag that formatDate builds for every row.
     */
    private final String dateTextColorHex;
    private OnEntryClickListener listener;
    private String incomingActivityViewedAt;
    private AppCompatActivity context;

    ActivityFeedAdapter(AppCompatActivity context, List<ActivityEntry> items,
                        OnEntryClickListener listener,
                        OnFooterErrorClickListener footerListener) {
        super(items, footerListener);
        this.context = context;
        this.listener = listener;

        dateTextColorHex = ColorUtils.colorToHex(ColorUtils.getAttrColor(this.context,
                R.attr.textDateColor));
    }

    public void addItems (List<ActivityEntry> items, String incomingViewedAt) {
        super.addItems(items);
        // String.valueOf turns a null argument into the text "null", so this field never holds
        // null after addItems.
        this.incomingActivityViewedAt = String.valueOf(incomingViewedAt);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        // A viewType of 1 is treated as the footer, which reuses the base class's footer view. Any
        // other value inflates an entry row.
        if (viewType == 1) {
            return new FooterViewHolder(
                    footer);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_activity_entry, parent, false);
            ActivityEntryHolder holder = new ActivityEntryHolder(view);
            // The holder is stored as the tag of each clickable container, so onClick can get the
            // holder back from the clicked view without searching.
            holder.container.setOnClickListener(this);
            holder.container.setTag(holder);
            holder.userPictureContainer.setOnClickListener(this);
            holder.userPictureContainer.setTag(holder);
            holder.shotContainer.setOnClickListener(this);
            holder.shotContainer.setTag(holder);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position is decided by the base class. Only non-footer positions index into
        // items.
        if (isFooter(position)) {
            ((FooterViewHolder) holder).bind();
        } else {
            ActivityEntry entry = items.get(position);
            ((ActivityEntryHolder) holder).bind(entry);
        }
    }

    @Override
    public void onClick(View v) {
        ActivityEntryHolder holder = (ActivityEntryHolder) v.getTag();
        // getAdapterPosition returns NO_POSITION while the row is being removed or laid out.
        // Returning here avoids an items.get call with -1.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The three containers have distinct ids, so comparing the clicked view's id picks the
        // callback. A view with any other id is ignored.
        if (v.getId() == holder.container.getId()) {
            listener.onEntryClick(items.get(position));
        } else if (v.getId() == holder.userPictureContainer.getId()) {
            listener.onEntryUserClick(items.get(position));
        } else if (v.getId() == holder.shotContainer.getId()) {
            listener.onEntryShotClick(items.get(position));
        }
    }

    /**
     * Holds the views of one entry row. The ViewBinding class fills these fields when
     * ButterKnife.bind runs in the constructor. Holders are recycled, so bind must set the state
     * of every view a previous entry may have changed.
     */
    public class ActivityEntryHolder extends BaseViewHolder {
        @BindView(R.id.container) public FrameLayout container;
        @BindView(R.id.userPictureContainer) public FrameLayout userPictureContainer;
        @BindView(R.id.userPicture) public ImageView userPicture;
        @BindView(R.id.unreadBadge) public ImageView unreadBadge;
        @BindView(R.id.activityEntryTitle) public TextView title;
        @BindView(R.id.activityEntryIcon) public ImageView icon;
        @BindView(R.id.activityEntrySubtitle) public TextView subtitle;
        @BindView(R.id.activityEntryBody) public TextView commentBody;
        @BindView(R.id.shotContainer) public FrameLayout shotContainer;
        @BindView(R.id.shot) public ImageView shot;

        ActivityEntryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ActivityEntry entry) {
            // With no actor the avatar is hidden. The branches below still read entry.actor for
            // most event types.
            if (entry.actor != null) {
                userPicture.setVisibility(View.VISIBLE);
                Glide.with(context).load(entry.actor.avatarUrl)
                        .apply(GlideRequestOptions.getUserThumbnailRequestOptions())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(userPicture);
            } else {
                userPicture.setVisibility(View.GONE);
            }

            if (entry.shot != null) {
                shot.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(entry.shot.images.teaser)
                        .apply(GlideRequestOptions.getShotThumbnailRequestOptions(false))
                        .transition(BitmapTransitionOptions.withCrossFade())
                        .into(shot);
            } else {
                shot.setVisibility(View.GONE);
            }

            // The unread badge follows entry.isUnread on every bind, so a recycled row does not
            // keep an old badge.
            if (entry.isUnread()) {
                unreadBadge.setVisibility(View.VISIBLE);
            } else {
                unreadBadge.setVisibility(View.GONE);
            }


            // Made visible on every bind because the InvitationAllotment branch and the fallback
            // branch hide it, and the holder may come from such a row.
            subtitle.setVisibility(View.VISIBLE);
            // Each branch matches one eventType and subjectType pair and sets the title, the
            // subtitle, the comment body and the badge icon. Most subtitles are "%s %s" of an
            // action string and formatDate's output. For example, a Like on a shot named Sunset
            // gives liked_s filled with "<b>Sunset</b>", then a space and the coloured dash and
            // date, and Html.fromHtml renders that as bold and coloured text.
            if (entry.eventType.equals("following")
                    && entry.subjectType.equals("Following")) {
                title.setText(entry.actor.getActivityEntryContent());
                subtitle.setText(Html.fromHtml(String.format("%s %s",
                        context.getString(R.string.followed_you), formatDate(entry.getCreatedAtForDisplay()))));
                commentBody.setVisibility(View.GONE);
                icon.setBackgroundResource(R.drawable.bg_badge_circle_blue);
                icon.setImageResource(R.drawable.ic_check_white_24dp);
                icon.setVisibility(View.VISIBLE);

            } else if (entry.eventType.equals("created")
                    && entry.subjectType.equals("Like")) {
                title.setText(entry.actor.getActivityEntryContent());
                // Like entries read the shot title from entry.shot, so entry.shot must be set for
                // this pair.
                subtitle.setText(Html.fromHtml(String.format("%s %s", context.getString(R.string.liked_s,
                        formatBold(entry.shot.getActivityEntryContent())), formatDate(entry.getCreatedAtForDisplay()))));
                commentBody.setVisibility(View.GONE);
                icon.setBackgroundResource(R.drawable.bg_badge_circle_pink);
                icon.setImageResource(R.drawable.ic_notification_like_white_24dp);
                icon.setVisibility(View.VISIBLE);
            } else if (entry.eventType.equals("created")
                    && entry.subjectType.equals("CommentLike")) {
                title.setText(entry.actor.getActivityEntryContent());
                subtitle.setText(Html.fromHtml(String.format("%s %s",
                        context.getString(R.string.liked_your_comment_on_s,
                                formatBold(entry.shot.getActivityEntryContent())),
                        formatDate(entry.getCreatedAtForDisplay()))));
                // Html.fromHtml can leave trailing newlines after block tags such as paragraphs.
                // Trimming them keeps the body from ending in blank lines. Here the text comes
                // from secondarySubject, while Comment entries take it from subject.
                commentBody.setText(LinkUtils.trimTrailingWhitespace(Html.fromHtml(
                        entry.secondarySubject.getActivityEntryContent())));
                commentBody.setVisibility(View.VISIBLE);
                icon.setBackgroundResource(R.drawable.bg_badge_circle_pink);
                icon.setImageResource(R.drawable.ic_notification_like_white_24dp);
                icon.setVisibility(View.VISIBLE);
            } else if (entry.eventType.equals("bucketed")
                    && entry.subjectType.equals("Bucketing")) {
                title.setText(entry.actor.getActivityEntryContent());
                // Two bold names fill the string: the shot first, then the bucket taken from
                // entry.subject.
                subtitle.setText(Html.fromHtml(String.format("%s %s",
                        context.getString(R.string.added_s_to_the_s_bucket,
                                formatBold(entry.shot.getActivityEntryContent()),
                                formatBold(entry.subject.getActivityEntryContent())),
                        formatDate(entry.getCreatedAtForDisplay()))));
                commentBody.setVisibility(View.GONE);
                icon.setBackgroundResource(R.drawable.bg_badge_circle_blue);
                icon.setImageResource(R.drawable.ic_notification_buckets_white_24dp);
                icon.setVisibility(View.VISIBLE);
            } else if (entry.eventType.equals("created")
                    && entry.subjectType.equals("Comment")) {
                title.setText(entry.actor.getActivityEntryContent());
                subtitle.setText(Html.fromHtml(String.format("%s %s", context.getString(
                        R.string.commented_on_s, formatBold(entry.shot.getActivityEntryContent())),
                        formatDate(entry.getCreatedAtForDisplay()))));
                commentBody.setText(LinkUtils.trimTrailingWhitespace(Html.fromHtml(
                        entry.subject.getActivityEntryContent())));
                commentBody.setVisibility(View.VISIBLE);
                icon.setBackgroundResource(R.drawable.bg_badge_circle_gray);
                icon.setImageResource(R.drawable.ic_notification_comment_white_24dp);
                icon.setVisibility(View.VISIBLE);
            } else if (entry.eventType.equals("created")
                    && entry.subjectType.equals("Mention")) {
                title.setText(entry.actor.getActivityEntryContent());
                subtitle.setText(Html.fromHtml(String.format("%s %s", context.getString(R.string.mentioned_you_on_s, formatBold(entry.shot.getActivityEntryContent())),
                        formatDate(entry.getCreatedAtForDisplay()))));
                commentBody.setText(LinkUtils.trimTrailingWhitespace(Html.fromHtml(
                        entry.secondarySubject.getActivityEntryContent())));
                commentBody.setVisibility(View.VISIBLE);
                icon.setBackgroundResource(R.drawable.bg_badge_circle_gray);
                icon.setImageResource(R.drawable.ic_notification_mention_white_24dp);
                icon.setVisibility(View.VISIBLE);
            } else if (entry.eventType.equals("rebounded") && entry.subjectType.equals("Screenshot")) {
                title.setText(entry.actor.getActivityEntryContent());
                // Rebounds name entry.subject first and entry.secondarySubject second, and do not
                // read entry.shot.
                subtitle.setText(Html.fromHtml(String.format("%s %s", context.getString(R.string.rebounded_s_with_s,
                        formatBold(entry.subject.getActivityEntryContent()), formatBold(entry.secondarySubject.getActivityEntryContent())),
                        formatDate(entry.getCreatedAtForDisplay()))));
                commentBody.setVisibility(View.GONE);
                icon.setBackgroundResource(R.drawable.bg_badge_circle_green);
                icon.setImageResource(R.drawable.ic_rebound_white_24dp);
                icon.setVisibility(View.VISIBLE);
            } else if (entry.eventType.equals("drafted") && entry.subjectType.equals("User")) {
                // The title comes from subject, not actor. The subtitle names the logged-in user,
                // read from UserPreferencesManager at bind time.
                title.setText(entry.subject.getActivityEntryContent());
                subtitle.setText(Html.fromHtml(String.format("%s %s", context.getString(
                        R.string.drafted_by_s_to_dribbble, formatBold(UserPreferencesManager.get().getAuthenticatedUser().name)),
                        formatDate(entry.getCreatedAtForDisplay()))));
                commentBody.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
            } else if (entry.eventType.equals("created")
                    && entry.subjectType.equals("InvitationAllotment")) {
                // Only a title is shown. The avatar slot shows a fixed drawable set straight on
                // userPicture, and it is made visible whether or not an actor was loaded above.
                title.setText(Html.fromHtml(context.getString(
                        R.string.scored_s_from_dribbble, formatBold(entry.subject.getActivityEntryContent()))));
                userPicture.setImageResource(R.drawable.ic_invitation_allotment_gold_24dp);
                subtitle.setVisibility(View.GONE);
                userPicture.setVisibility(View.VISIBLE);
                commentBody.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
            } else {
                // Unknown event: show the raw type names
                title.setText(entry.eventType + " " + entry.subjectType
                        + " "
                        + entry.secondarySubjectType);
                subtitle.setVisibility(View.GONE);
                commentBody.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
            }
        }

        /**
         * Wraps the text in b tags so Html.fromHtml renders it bold. The text is inserted as
         * given.
         */
        private String formatBold(String string) {
            return "<b>" + string + "</b>";
        }

        private String formatDate(String string) {
            // Builds a span coloured with the theme date colour, holding a space, an en dash and
            // the date. For "2h" the rendered text is " – 2h" in that colour.
            return "<font color=\"" + dateTextColorHex + "\"> \u2013 " + string + "</font>";
        }
    }

    /**
     * One callback for each tappable area registered in onCreateViewHolder. Each receives the
     * entry at the clicked row's adapter position.
     */
    public interface OnEntryClickListener {
        void onEntryClick(ActivityEntry entry);

        void onEntryUserClick(ActivityEntry entry);

        void onEntryShotClick(ActivityEntry entry);
    }
}
