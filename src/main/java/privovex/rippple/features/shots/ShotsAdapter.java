/*
 * Shows shots in a RecyclerView with an optional header and a load-more footer from
 * LoadMoreBaseAdapter, inflating one row layout chosen by the display type. onCreateViewHolder
 * makes the adapter the click, long-click and like listener of each row and tags those views with
 * their ShotViewHolder. The handlers can then turn a clicked view into a list index and pass the
 * shot to OnShotClickListener. Each holder's bind loads the image through
 * ListShotImageRequestBuilder and fills only the fields its display type shows. Taps on a row's
 * container go through a shared counter and a delayed post that separate single taps from double
 * taps.
 */
package privovex.rippple.features.shots;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

import privovex.rippple.R;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.Project;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.User;
import privovex.rippple.features.base.LoadMoreBaseAdapter;
import privovex.rippple.features.shot.ShotBodyHolder;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.LinkUtils;
import privovex.rippple.util.images.GlideRequestListenerHelper;
import privovex.rippple.util.images.GlideRequestOptions;
import privovex.rippple.util.widget.CountView;

public class ShotsAdapter extends LoadMoreBaseAdapter<Shot> implements View.OnClickListener, View.OnLongClickListener, CountView.OnCountViewClickListener {
    private static final String TAG = ShotsAdapter.class.getSimpleName();
    /**
     * Length of the double-tap window; a single tap reaches the listener only after this delay has
     * passed without a second tap.
     */
    private static final int DOUBLE_TAP_DELAY_MILLIS = 250;

    private OnShotClickListener listener;
    private UserPreferencesManager userPreferencesManager;
    /**
     * When true, an empty list still yields one row; see getItemCount.
     */
    private boolean shouldShowHeaderByDefault;
    private Context context;
    /**
     * One of the GlobalVars display types. It is set only in the constructor and picks both the
     * row layout in getLayout and the fields that bind fills.
     */
    private int displayType;
    /**
     * One counter serves the whole adapter. A tap on another row within the delay starts a new
     * count, so only two taps on the same row make a double tap.
     */
    private int tapCount = 0;
    /**
     * Container of the last tapped row; the delayed single-tap check compares against it to see
     * whether another row was tapped since.
     */
    private View tappedView;

    public ShotsAdapter(Context context, List<Shot> items, View header,
                        int displayType,
                        OnShotClickListener listener,
                        OnFooterErrorClickListener listenerFooter,
                        boolean shouldShowHeaderByDefault) {
        super(items, listenerFooter);
        if (header != null) {
            setHeader(header);
        }
        userPreferencesManager = UserPreferencesManager.get();
        this.displayType = displayType;
        this.context = context;
        this.listener = listener;
        this.shouldShowHeaderByDefault = shouldShowHeaderByDefault;
    }

    @Override
    public void addItems(List<Shot> shots) {
        // Appends and notifies just the inserted range, starting at the old item count, instead of
        // rebinding the whole list.
        int positionStart = items.size();
        items.addAll(shots);
        notifyItemRangeInserted(positionStart, shots.size());
    }

    @Override
    public List<Shot> getItems() {
        return items;
    }

    @Override
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Header and footer types reuse the single header and footer views held by the base adapter.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 is the header view type, 1 the footer view type
        if (viewType == 0) return new ShotHeaderViewHolder(header);
        else if (viewType == 1) return new FooterViewHolder(footer);

        View view = LayoutInflater.from(context).inflate(getLayout(), parent, false);
        ShotViewHolder shotViewHolder = new ShotViewHolder(view);
        // The holder is stored as the tag so onClick and onLongClick can read its adapter position
        // from the clicked view.
        shotViewHolder.container.setOnClickListener(this);
        shotViewHolder.container.setTag(shotViewHolder);
        shotViewHolder.container.setOnLongClickListener(this);
        // Attachments, user picture and likes exist only in some layouts, so each is wired only
        // when the binding found it.
        if (shotViewHolder.shotAttachments != null) {
            shotViewHolder.shotAttachments.setOnClickListener(this);
            shotViewHolder.shotAttachments.setTag(shotViewHolder);
        }
        if (shotViewHolder.userPictureContainer != null) {
            shotViewHolder.userPictureContainer.setOnClickListener(this);
            shotViewHolder.userPictureContainer.setTag(shotViewHolder);
        }
        if (shotViewHolder.likesCountView != null) {
            shotViewHolder.likesCountView.setOnCountViewClickListener(this);
            shotViewHolder.likesCountView.setTag(shotViewHolder);
        }
        return shotViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isHeader(position)) {
            if (isFooter(position)) {
                ((FooterViewHolder) holder).bind();
            } else {
                // getItemPositionInList maps the adapter position to the index into items.
                Shot shot = items.get(getItemPositionInList(position));
                ((ShotViewHolder) holder).bind(shot);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Clearing the Glide request stops a pending load for the previous shot from landing in
        // the reused row and releases its resource.
        super.onViewRecycled(holder);
        if (holder instanceof ShotViewHolder) {
            Glide.with(context).clear(((ShotViewHolder) holder).shotImage);
        }
    }

    @Override
    public int getItemCount() {
        // Example: with 10 shots, a header and a footer the count is 12. With no shots the count
        // is 0 when shouldShowHeaderByDefault is false, which hides the header and footer too, and
        // 1 when it is true, so one row still shows.
        if (!shouldShowHeaderByDefault) {
            if (items.size() == 0) return 0;
            return items.size() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
        } else {
            if (items.size() == 0) return 1;
            return items.size() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
        }
    }

    @Override
    public void onClick(final View view) {
        // A negative list index means the holder no longer maps to an item, so the click is
        // ignored.
        final ShotViewHolder holder = (ShotViewHolder) view.getTag();
        int viewType = holder.getAdapterPosition();
        if (!isHeader(viewType) && !isFooter(viewType)) {
            int position = getItemPositionInList(holder.getAdapterPosition());
            if (position < 0) return;
            final Shot shot = items.get(position);

            // The attachments and user picture views are checked first; only a view with the
            // container id reaches the tap counting below.
            if (holder.shotAttachments != null && view.getId() == R.id.shotAttachments) {
                listener.onAttachmentsClick(shot, position);
            } else if (holder.userPictureContainer != null && view.getId() == holder.userPictureContainer.getId()) {
                listener.onUserClick(shot.user);
            } else {
                if (view.getId() == R.id.shotContainer) {

                    // A single tap is only reported once no second tap followed within the delay
                    if (tapCount == 1 && view != tappedView) {
                        // Trace: tapping row A and then row B within the delay resets the count
                        // for B. A's pending check then sees that tappedView is B and returns, so
                        // only B's single tap fires.
                        tapCount = 0;
                    }
                    tappedView = view;
                    tapCount++;
                    if (tapCount == 1) {
                        // new Handler() uses the calling thread's looper, which is the main thread
                        // for clicks, and the runnable keeps the shot and position of this first
                        // tap. With two taps on one row within 250 ms, the second tap sets
                        // tapCount to 2, reports a double click and resets the count. When this
                        // runs, tapCount is 0 and no single click is sent.
                        new Handler().postDelayed(() -> {
                            if (tappedView != view) {
                                return;
                            }
                            if (tapCount == 1) {
                                listener.onShotClick(shot, position);
                            }
                            // Reset even when no single click was sent, so the next tap starts a
                            // fresh count.
                            tapCount = 0;
                        }, DOUBLE_TAP_DELAY_MILLIS);
                    } else if (tapCount == 2) {
                        tapCount = 0;
                        listener.onShotDoubleClick(shot, holder, position);
                    }
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so Android does not also deliver a click to the
        // container when the finger lifts.
        ShotViewHolder holder = (ShotViewHolder) view.getTag();
        int viewType = holder.getAdapterPosition();
        if (!isHeader(viewType) && !isFooter(viewType)) {
            int position = getItemPositionInList(holder.getAdapterPosition());
            if (position < 0) return false;
            final Shot shot = items.get(position);
            listener.onShotLongPress(shot, position);
            return true;
        }
        return false;
    }

    @Override
    public void onCountTextClick(View view) {

    }

    /**
     * Only likesCountView registers the adapter as its count listener, and the id check confines
     * the like action to it.
     */
    @Override
    public void onCountIconClick(View view) {
        ShotViewHolder holder = (ShotViewHolder) view.getTag();
        int viewType = holder.getAdapterPosition();
        if (!isHeader(viewType) && !isFooter(viewType)) {
            if (holder.likesCountView != null && view.getId() == holder.likesCountView.getId()) {
                int position = getItemPositionInList(holder.getAdapterPosition());
                if (position < 0) return;
                final Shot shot = items.get(position);
                listener.onLikeClick(shot, holder, position);
            }
        }
    }

    /**
     * Any unlisted display type falls back to the large-with-info layout.
     */
    private int getLayout() {
        switch (displayType) {
            case GlobalVars.DISPLAY_TYPE_LARGE_INFO:
                return R.layout.list_item_shot_large_info;
            case GlobalVars.DISPLAY_TYPE_SMALL_INFO:
                return R.layout.list_item_shot_small_info;
            case GlobalVars.DISPLAY_TYPE_LARGE_NO_INFO:
                return R.layout.list_item_shot_large_no_info;
            case GlobalVars.DISPLAY_TYPE_SMALL_NO_INFO:
                return R.layout.list_item_shot_small_no_info;
            case GlobalVars.DISPLAY_TYPE_SCHEDULED_SHOTS:
                return R.layout.list_item_scheduled_shot;
            default:
                return R.layout.list_item_shot_large_info;
        }
    }

    /**
     * onProjectClick and onTeamClick are reached only through the subtitle links that
     * ShotViewHolder forwards; double click and like also receive the holder.
     */
    public interface OnShotClickListener {
        void onShotClick(Shot shot, int position);

        void onShotLongPress(Shot shot, int position);

        void onShotDoubleClick(Shot shot, ShotViewHolder viewHolder, int position);

        void onAttachmentsClick(Shot shot, int position);

        void onUserClick(User user);

        void onProjectClick(Project project);

        void onTeamClick(User team);

        void onLikeClick(Shot shot, ShotViewHolder viewHolder, int position);
    }

    public class ShotHeaderViewHolder extends BaseViewHolder {

        ShotHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Besides holding a row's views, acts as the user, project and team link listener for the
     * subtitle built in bind, forwarding each to the adapter's listener.
     */
    public class ShotViewHolder extends BaseViewHolder implements ShotBodyHolder.OnUserClickListener,
            ShotBodyHolder.OnProjectClickListener, ShotBodyHolder.OnTeamClickListener {
        public ViewGroup container;
        public ImageView shotImage;
        public ImageView shotPlaybackIndicator;
        public ProgressBar gifProgressBar;
        @Nullable
        public ImageView shotLikeBig;
        @Nullable
        public View shotLikeBigBg;
        @Nullable
        public TextView shotTitle;
        @Nullable
        public TextView shotDate;
        @Nullable
        public CountView likesCountView;
        @Nullable
        public CountView commentsCountView;
        @Nullable
        public CountView viewsCountView;
        @Nullable
        public TextView shotAttachments;
        @Nullable
        public TextView shotRebounds;
        @Nullable
        public TextView subtitle;
        @Nullable
        public FrameLayout userPictureContainer;
        @Nullable
        public ImageView userPicture;
        @Nullable
        public ImageView teamPicture;

        ShotViewHolder(View itemView) {
            super(itemView);
            // Fills the fields through the generated binding; onCreateViewHolder reads container
            // right after construction, so this must stay in the constructor.
            ButterKnife.bind(this, itemView);
        }

        void bind(Shot shot) {
            // GIF takes precedence over video when choosing the playback badge.
            if (shot.isAnimatedGif()) {
                shotPlaybackIndicator.setVisibility(View.VISIBLE);
                shotPlaybackIndicator.setImageResource(R.drawable.ic_gif_48dp);
            } else if (shot.isVideo()) {
                shotPlaybackIndicator.setVisibility(View.VISIBLE);
                shotPlaybackIndicator.setImageResource(R.drawable.ic_video_48dp);
            } else {
                shotPlaybackIndicator.setVisibility(View.GONE);
            }

            // Animated GIFs play in the list only with autoplay on; in that case the progress bar
            // is shown and handed to the request listener. Otherwise a still bitmap is requested
            // and the bar is hidden.
            if (shot.isAnimatedGif() && userPreferencesManager.isGifsAutoPlayEnabled()) {
                gifProgressBar.setVisibility(View.VISIBLE);
                ListShotImageRequestBuilder.createGifListShotRequestBuilder(context, shot)
                        .listener(GlideRequestListenerHelper.getDrawableRequestListener(gifProgressBar))
                        .into(shotImage);
            } else {
                gifProgressBar.setVisibility(View.GONE);

                ListShotImageRequestBuilder.createListShotRequestBuilder(context, shot).into(shotImage);
            }

            // Large-with-info dereferences the title, subtitle, pictures, rebounds, attachments
            // and count views without null checks, so its layout must contain them all;
            // small-with-info uses only the like and comment counts.
            switch (displayType) {
                case GlobalVars.DISPLAY_TYPE_LARGE_INFO:
                    shotTitle.setText(shot.title);
                    // The subtitle gets the first project, or null when the shot has none, and
                    // this holder as all three link listeners.
                    LinkUtils.createShotHeaderSubtitle(subtitle,
                            shot.user,
                            shot.getTeamIfRelevant(),
                            ((shot.projects != null) && !shot.projects.isEmpty()) ?
                                    shot.projects.get(0) : null,
                            shot.getPublishedAtForDisplay(),
                            this, this, this);
                    Glide.with(context)
                            .load(shot.user.avatarUrl)
                            .apply(GlideRequestOptions.getUserThumbnailRequestOptions())
                            .transition(DrawableTransitionOptions
                                    .withCrossFade(GlideRequestOptions.getDrawableCrossFadeFactory()))
                            .into(userPicture);
                    // The team avatar is loaded and shown only when getTeamIfRelevant is non-null;
                    // otherwise the view is hidden, so a recycled row can't keep showing a
                    // previous team picture.
                    if (shot.getTeamIfRelevant() != null) {
                        Glide.with(context)
                                .load(shot.team.avatarUrl)
                                .apply(GlideRequestOptions.getUserThumbnailRequestOptions())
                                .transition(DrawableTransitionOptions
                                        .withCrossFade(GlideRequestOptions.getDrawableCrossFadeFactory()))
                                .into(teamPicture);
                        teamPicture.setVisibility(View.VISIBLE);
                    } else {
                        teamPicture.setVisibility(View.GONE);
                    }
                    // Rebounds are hidden at zero, but their text is still set; attachment
                    // visibility follows hasAttachments.
                    shotRebounds.setVisibility(shot.reboundsCount > 0 ? View.VISIBLE : View.GONE);
                    shotRebounds.setText(String.valueOf(shot.reboundsCount));
                    shotAttachments.setText(String.valueOf(shot.attachmentsCount));
                    shotAttachments.setVisibility(shot.hasAttachments() ? View.VISIBLE : View.GONE);

                    likesCountView.setText(shot.getFormattedLikesCount(), shot.isLiked, false);
                    viewsCountView.setText(shot.getFormattedViewsCount());
                    commentsCountView.setText(shot.getFormattedCommentsCount());
                    break;
                case GlobalVars.DISPLAY_TYPE_SMALL_INFO:
                    likesCountView.setText(shot.getFormattedLikesCount(), shot.isLiked, false);
                    commentsCountView.setText(shot.getFormattedCommentsCount());
                    break;
                case GlobalVars.DISPLAY_TYPE_LARGE_NO_INFO:
                case GlobalVars.DISPLAY_TYPE_SMALL_NO_INFO:
                    break;
                // Scheduled rows show the title and the scheduled date; no break is needed because
                // this is the last case.
                case GlobalVars.DISPLAY_TYPE_SCHEDULED_SHOTS:
                    // Scheduled shot
                    shotTitle.setText(shot.title);
                    shotDate.setText(shot.getScheduledForForDisplay());
            }
        }

        @Override
        public void onUserClick(User user) {
            // Each link callback is passed straight to the adapter's listener, which must be
            // non-null here just as in the click handlers.
            listener.onUserClick(user);
        }

        @Override
        public void onProjectClick(Project project) {
            listener.onProjectClick(project);
        }

        @Override
        public void onTeamClick(User team) {
            listener.onTeamClick(team);
        }
    }
}
