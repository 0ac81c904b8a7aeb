/*
 * Compact card rows showing the shot image, a GIF badge, and like and comment counts. Type 0 wraps
 * the footer. Other types are inflated and handed to the base, which supplies tap handling, likes
 * and placeholder colors.
 */
package privovex.rippple.ui.adapters.shots;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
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

public class ShotsSmallAdapter extends ShotsBaseAdapter<ShotsBaseAdapter.BaseShotViewHolder>
        implements View.OnClickListener {

    private static final String TAG = "ShotsNoInfosAdapterOld";

    public class ShotViewHolder extends ShotsBaseAdapter.BaseShotViewHolder {

        /**
         * container and shotImage hide the base holder's fields of the same names. Both are found
         * by the same ids on the same view, so base code reading its own fields reaches the same
         * views.
         */
        public CardView container;
        public ImageView shotImage;
        public ImageView shotGif;
        public TextView shotLikes;
        public TextView shotComments;

        public ShotViewHolder(View view) {
            super(view);
            container = (CardView) view.findViewById(R.id.shot_container);
            shotImage = (ImageView) view.findViewById(R.id.shot_image);
            shotGif = (ImageView) view.findViewById(R.id.shot_gif);
            shotLikes = (TextView) view.findViewById(R.id.shot_likes);
            shotComments = (TextView) view.findViewById(R.id.shot_comments);
        }
    }

    public ShotsSmallAdapter(AppCompatActivity context, ArrayList<Shot> items, User user, View footer) {
        super(context, items, footer, user);
    }

    @Override
    public ShotViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ShotViewHolder vh;

        // View type 0 wraps the footer view and gets no click wiring.
        if (i == 0) {
            vh = new ShotViewHolder(footer);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_shot_small_info, viewGroup, false);
            vh = new ShotViewHolder(view);

            // Only the card container gets the base listener and holder tag.
            super.onCreateViewHolder(vh);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (!isFooter(i)) {
            Shot shot = (Shot) items.get(i);
            // The holder is cast to this class's ShotViewHolder, so the image goes into the
            // shotImage declared here, which is the same view the base field points at.
            Glide.with(context).load(shot.getImages().getLargest())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .fitCenter()
                    .placeholder(getPlaceholderResourceId(i))
                    .into(new DribbbleTarget(((ShotViewHolder) holder).shotImage, true));
            final ShotViewHolder shotViewHolder = (ShotViewHolder) holder;
            // The GIF badge is shown only for animated shots, and GONE otherwise.
            shotViewHolder.shotGif.setVisibility(shot.isAnimatedGif() ? View.VISIBLE : View.GONE);
            shotViewHolder.shotLikes.setText(shot.getLikesCount().toString());
            shotViewHolder.shotComments.setText(shot.getCommentsCount().toString());
        }
    }
}
