/*
 * Large shot rows for a single user's list, showing image, title, date and counters but no author
 * views. The user passed in is kept by the base as the owner to use when a single tap opens a shot
 * whose own user is null. Footer handling, click handling, double-tap likes and placeholder colors
 * all come from the base.
 */
package privovex.rippple.ui.adapters.shots;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.User;
import privovex.rippple.util.DribbbleTarget;

public class ShotsLargeUserAdapter extends ShotsBaseAdapter<ShotsBaseAdapter.BaseShotViewHolder>
        implements View.OnClickListener {

    private static final String TAG = "ShotsNoInfosAdapterOld";

    /**
     * Same counter views as the full-info holder, without avatar or name, since these rows sit
     * under one known user.
     */
    public class ShotViewHolder extends ShotsBaseAdapter.BaseShotViewHolder {

        public TextView shotTitle;
        public TextView shotDate;
        public TextView shotViews;
        public TextView shotRebounds;
        public TextView shotAttachments;
        public ImageView shotGif;
        public TextView shotLikes;
        public TextView shotComments;

        public ShotViewHolder(View view) {
            super(view);
            shotTitle = (TextView) view.findViewById(R.id.shot_title);
            shotDate = (TextView) view.findViewById(R.id.shot_date);
            shotViews = (TextView) view.findViewById(R.id.shot_views);
            shotRebounds = (TextView) view.findViewById(R.id.shot_rebounds);
            shotAttachments = (TextView) view.findViewById(R.id.shot_attachments);
            shotGif = (ImageView) view.findViewById(R.id.shot_gif);
            shotLikes = (TextView) view.findViewById(R.id.shot_likes);
            shotComments = (TextView) view.findViewById(R.id.shot_comments);
        }
    }

    /**
     * This constructor takes user before footer, while the base constructor takes footer before
     * user.
     */
    public ShotsLargeUserAdapter(AppCompatActivity context, ArrayList<Shot> items, User user, View footer) {
        super(context, items, footer, user);
    }

    @Override
    public ShotViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ShotViewHolder vh;

        // View type 0 wraps the footer view and gets no click wiring.
        if (i == 0) {
            vh = new ShotViewHolder(footer);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_shot_large_info_user, viewGroup, false);
            vh = new ShotViewHolder(view);

            // Only the row container is wired for clicks, so single and double taps follow the
            // base behavior.
            super.onCreateViewHolder(vh);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Footer positions are skipped; every other position indexes items directly.
        if (!isFooter(i)) {
            Shot shot = (Shot) items.get(i);
            final ShotViewHolder shotViewHolder = (ShotViewHolder) holder;

            // Same Glide load as the full-info adapter: largest image, disk cache of the source,
            // position-based placeholder color, fitCenter.
            Glide.with(context).load(shot.getImages().getLargest())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(getPlaceholderResourceId(i))
                    .fitCenter()
                    .into(new DribbbleTarget(((ShotViewHolder) holder).shotImage, true));
            shotViewHolder.shotTitle.setText(shot.getTitle());
            shotViewHolder.shotDate.setText(shot.getDate());
            shotViewHolder.shotViews.setText(shot.getViewsCount().toString());
            // Zero rebounds hides the label with GONE, and attachments without content stay
            // INVISIBLE so the row layout keeps its spacing.
            shotViewHolder.shotRebounds.setVisibility(shot.getReboundsCount() > 0 ? View.VISIBLE : View.GONE);
            shotViewHolder.shotRebounds.setText(shot.getReboundsCount().toString());
            shotViewHolder.shotAttachments.setText(shot.getAttachmentsCount().toString());
            shotViewHolder.shotAttachments.setVisibility(shot.hasAttachements() ? View.VISIBLE : View.INVISIBLE);
            shotViewHolder.shotGif.setVisibility(shot.isAnimatedGif() ? View.VISIBLE : View.GONE);
            shotViewHolder.shotComments.setText(shot.getCommentsCount().toString());
            shotViewHolder.shotLikes.setText(shot.getLikesCount().toString());
        }
    }
}
