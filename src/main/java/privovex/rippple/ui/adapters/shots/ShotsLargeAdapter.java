/*
 * Full-info shot rows showing the shot image, author avatar and name, title, date and counters.
 * View type 0 wraps the footer view. Every other type inflates the large info layout, makes the
 * avatar container and name extra click targets, then lets the base wire the container. A single
 * tap on avatar or name opens the author's profile, and any other single tap falls to the base,
 * which opens the shot. Double taps are handled by the base, which acts only on the container.
 */
package privovex.rippple.ui.adapters.shots;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.data.managers.IntentManager;
import privovex.rippple.data.models.Shot;
import privovex.rippple.util.CircleTransformPicasso;
import privovex.rippple.util.DribbbleTarget;

public class ShotsLargeAdapter extends ShotsBaseAdapter<ShotsBaseAdapter> implements View.OnClickListener {

    private static final String TAG = ShotsLargeAdapter.class.getSimpleName();

    /**
     * One circle transform instance reused for every avatar load of this adapter.
     */
    private CircleTransformPicasso circleTransformPicasso = new CircleTransformPicasso();

    /**
     * Adds author and counter views to the base holder. For the footer holder, the same lookups
     * run on the footer view, and findViewById returns null for ids it lacks.
     */
    public class ShotViewHolder extends BaseShotViewHolder {

        public ImageView userPicture;
        public FrameLayout userPictureContainer;
        public TextView userName;
        public TextView shotTitle;
        public TextView shotRebounds;
        public TextView shotAttachments;
        public TextView shotDate;
        public TextView shotViews;
        public ImageView shotGif;
        public TextView shotLikes;
        public TextView shotComments;

        public ShotViewHolder(View view) {
            super(view);
            userPicture = (ImageView) view.findViewById(R.id.shot_user_picture);
            userPictureContainer = (FrameLayout) view.findViewById(R.id.shot_user_picture_container);
            userName = (TextView) view.findViewById(R.id.shot_user_name);
            shotTitle = (TextView) view.findViewById(R.id.shot_title);
            shotRebounds = (TextView) view.findViewById(R.id.shot_rebounds);
            shotAttachments = (TextView) view.findViewById(R.id.shot_attachments);
            shotDate = (TextView) view.findViewById(R.id.shot_date);
            shotViews = (TextView) view.findViewById(R.id.shot_views);
            shotGif = (ImageView) view.findViewById(R.id.shot_gif);
            shotLikes = (TextView) view.findViewById(R.id.shot_likes);
            shotComments = (TextView) view.findViewById(R.id.shot_comments);
        }
    }

    public ShotsLargeAdapter(AppCompatActivity context, ArrayList<Shot> items, View footer) {
        super(context, items, footer);
    }

    @Override
    public ShotViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ShotViewHolder vh;

        // View type 0 wraps the footer view given at construction; no listeners or tags are set on
        // it.
        if (i == 0) {
            vh = new ShotViewHolder(footer);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_shot_large_info, viewGroup, false);
            vh = new ShotViewHolder(view);
            // The avatar container and name get the same listener and holder tag as the row
            // container, so onClick and onSingleClick can recover the holder from any of the
            // three.
            vh.userPictureContainer.setOnClickListener(this);
            vh.userPictureContainer.setTag(vh);
            vh.userName.setOnClickListener(this);
            vh.userName.setTag(vh);

            super.onCreateViewHolder(vh);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Footer positions have no shot to bind.
        if (!isFooter(i)) {
            Shot shot = (Shot) items.get(i);
            final ShotViewHolder shotViewHolder = (ShotViewHolder) holder;

            // Loads the largest image with Glide, shows a rotating color placeholder chosen by
            // position, caches the source on disk and scales with fitCenter.
            Glide.with(context).load(shot.getImages().getLargest())
                    .placeholder(getPlaceholderResourceId(i))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .fitCenter()
                    .into(new DribbbleTarget(((ShotViewHolder) holder).shotImage, true));
            // The avatar is loaded with Picasso, cropped by the shared circle transform, with a
            // user placeholder until it arrives.
            Picasso.with(context).load(shot.getUser().getAvatarUrl())
                    .transform(circleTransformPicasso)
                    .placeholder(R.drawable.ic_user_placeholder)
                    .into(shotViewHolder.userPicture);
            // The name is rendered as bold colored HTML followed by a comma and two spaces, so the
            // title reads on after it.
            shotViewHolder.userName.setText(Html.fromHtml("<b><font color=\"#5284a9\">" + shot.getUser().getName() + "</font></b>,  "));
            shotViewHolder.shotTitle.setText(shot.getTitle());
            // With zero rebounds the label is GONE and takes no space, while the attachments label
            // below uses INVISIBLE and keeps its space.
            shotViewHolder.shotRebounds.setVisibility(shot.getReboundsCount() > 0 ? View.VISIBLE : View.GONE);
            shotViewHolder.shotRebounds.setText(shot.getReboundsCount().toString());
            shotViewHolder.shotAttachments.setText(shot.getAttachmentsCount().toString());
            shotViewHolder.shotAttachments.setVisibility(shot.hasAttachements() ? View.VISIBLE : View.INVISIBLE);
            shotViewHolder.shotDate.setText(shot.getDate());
            shotViewHolder.shotViews.setText(shot.getViewsCount().toString());
            shotViewHolder.shotGif.setVisibility(shot.isAnimatedGif() ? View.VISIBLE : View.GONE);
            shotViewHolder.shotLikes.setText(shot.getLikesCount().toString());
            shotViewHolder.shotComments.setText(shot.getCommentsCount().toString());
        }
    }

    @Override
    protected void onSingleClick(View view) {
        ShotViewHolder holder = (ShotViewHolder) view.getTag();
        int position = holder.getPosition();
        // Only the avatar container and name have their own action; the row container and any
        // other view go to the base handler.
        if (view.getId() == holder.userPictureContainer.getId() || view.getId() == holder.userName.getId()) {
            IntentManager.startProfileActivity((AppCompatActivity) context, ((Shot) items.get(position)).getUser());

        } else {
            super.onSingleClick(view);
        }
    }
}
