/*
 * Image-only shot rows, large or small according to a flag set once at construction, with a GIF
 * badge as their only extra view. Clicks, likes and placeholders come from the base.
 */
package privovex.rippple.ui.adapters.shots;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.User;
import privovex.rippple.util.DribbbleTarget;

public class ShotsNoInfosAdapter extends ShotsBaseAdapter<ShotsBaseAdapter.BaseShotViewHolder>
        implements View.OnClickListener {

    private static final String TAG = "ShotsNoInfosAdapterOld";
    /**
     * Set by the constructor and read only in onCreateViewHolder to choose between the large and
     * small layouts.
     */
    private Boolean isLarge = false;

    public class ShotViewHolder extends ShotsBaseAdapter.BaseShotViewHolder {

        /**
         * This field hides the base holder's container. Both look up R.id.shot_container on the
         * same view, so the base click wiring and this field refer to one view.
         */
        public FrameLayout container;
        public ImageView shotGif;

        public ShotViewHolder(View view) {
            super(view);
            container = (FrameLayout) view.findViewById(R.id.shot_container);
            shotGif = (ImageView) view.findViewById(R.id.shot_gif);
        }
    }

    public ShotsNoInfosAdapter(AppCompatActivity context, ArrayList<Shot> items, User user, boolean isLarge, View footer) {
        super(context, items, footer, user);
        this.isLarge = isLarge;
    }

    @Override
    public ShotViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ShotViewHolder vh;

        // View type 0 wraps the footer view; every other type inflates the layout chosen by
        // isLarge.
        if (i == 0) {
            vh = new ShotViewHolder(footer);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(isLarge ? R.layout.list_item_shot_large_no_info :
                            R.layout.list_item_shot_small_no_info, viewGroup, false);
            vh = new ShotViewHolder(view);

            super.onCreateViewHolder(vh);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (!isFooter(i)) {
            Shot shot = (Shot) items.get(i);
            // dontTransform leaves the image unscaled by Glide, unlike the fitCenter used by the
            // other shot adapters.
            Glide.with(context).load(shot.getImages().getLargest())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(getPlaceholderResourceId(i))
                    .dontTransform()
                    .into(new DribbbleTarget(((ShotViewHolder) holder).shotImage, true));
            ((ShotViewHolder) holder).shotGif.setVisibility(shot.isAnimatedGif() ? View.VISIBLE : View.GONE);
        }
    }
}
