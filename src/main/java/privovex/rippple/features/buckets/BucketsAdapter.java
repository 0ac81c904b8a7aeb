/*
 * Shows a paged list of buckets in one of two layouts chosen by requestType: a picker where each
 * bucket can be checked to hold a shot, or a browsing list with description and owner. Both holder
 * types send clicks and long clicks back to the adapter itself, which finds the holder through the
 * view's tag and its adapter position and then reports to an OnBucketClickListener. In picker mode
 * a click flips the bucket's containsShot flag in place and rebinds that row, so the item model
 * also holds selection state. The footer row comes from the superclass, which inflates it on
 * attach.
 */
package privovex.rippple.features.buckets;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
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
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.Bucket;
import privovex.rippple.data.models.User;
import privovex.rippple.features.base.BaseAdapter;
import privovex.rippple.features.base.LoadMoreBaseAdapter;
import privovex.rippple.util.StringUtils;
import privovex.rippple.util.images.GlideRequestOptions;

public class BucketsAdapter extends LoadMoreBaseAdapter<Bucket> implements View.OnClickListener,
        View.OnLongClickListener {

    private static final String TAG = BucketsAdapter.class.getSimpleName();

    /**
     * Used both to inflate layouts and as the Glide request scope, which ties image loads to this
     * activity.
     */
    private AppCompatActivity context;
    /**
     * Fixed for the adapter's lifetime; it decides which holder type is created, bound and cast in
     * the click handlers, so those methods must agree.
     */
    private int requestType;
    private OnBucketClickListener onBucketClickListener;

    public class BucketViewHolder extends BaseViewHolder {
        @BindView(R.id.bucketContainer) public ViewGroup container;
        @BindView(R.id.bucketName) public TextView bucketName;
        @BindView(R.id.bucketShotsCount) public TextView bucketShotsCount;
        @BindView(R.id.bucketUserPictureContainer) public FrameLayout userPictureContainer;
        @BindView(R.id.bucketUserPicture) public ImageView userPicture;
        @BindView(R.id.bucketUserName) public TextView userName;
        @BindView(R.id.bucketDescription) public TextView bucketDescription;

        BucketViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            container.setOnClickListener(BucketsAdapter.this);
            container.setOnLongClickListener(BucketsAdapter.this);
            // The tag lets the shared click handlers get this holder back from the clicked view.
            container.setTag(this);
            if (userPictureContainer != null) {
                userPictureContainer.setOnClickListener(BucketsAdapter.this);
                userPictureContainer.setTag(this);
            }
        }

        void bind(Bucket bucket) {
            bucketName.setText(bucket.name);
            // Passes the count with both the shot and shots resources to StringUtils and renders
            // the result as HTML.
            bucketShotsCount.setText(Html.fromHtml(StringUtils.getFormattedCountView(context,
                    bucket.shotsCount, R.string.shot, R.string.shots)));

            // An empty or null description hides the view entirely instead of leaving a blank
            // line.
            if (!TextUtils.isEmpty(bucket.description)) {
                bucketDescription.setVisibility(View.VISIBLE);
                bucketDescription.setText(Html.fromHtml(bucket.description));
            } else {
                bucketDescription.setVisibility(View.GONE);
            }

            // Both branches set visibility explicitly because a recycled holder may still show the
            // previous bucket's owner.
            if (bucket.user != null) {
                userName.setText(bucket.user.name);
                userName.setVisibility(View.VISIBLE);
                userPictureContainer.setVisibility(View.VISIBLE);

                Glide.with(context)
                        .load(bucket.user.avatarUrl)
                        .apply(GlideRequestOptions.getUserThumbnailRequestOptions())
                        .transition(DrawableTransitionOptions.withCrossFade(
                                GlideRequestOptions.getDrawableCrossFadeFactory()))
                        .into(userPicture);
            } else {
                userPictureContainer.setVisibility(View.GONE);
                userName.setVisibility(View.GONE);
            }
        }
    }

    public class AddToBucketViewHolder extends BaseViewHolder {
        @BindView(R.id.bucketContainer) public ViewGroup container;
        @BindView(R.id.bucketName) public TextView bucketName;
        @BindView(R.id.bucketShotsCount) public TextView bucketShotsCount;
        @BindView(R.id.bucketCheckbox) public ImageView bucketCheckbox;

        AddToBucketViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            container.setOnClickListener(BucketsAdapter.this);
            container.setOnLongClickListener(BucketsAdapter.this);
            container.setTag(this);
        }

        void bind(Bucket bucket) {
            bucketName.setText(bucket.name);
            bucketShotsCount.setText(Html.fromHtml(StringUtils.getFormattedCountView(context,
                    bucket.shotsCount, R.string.shot, R.string.shots)));

            // The selected look follows containsShot: a checked bucket gets the selected
            // container, a check icon and a pink circle; otherwise the icon is transparent over a
            // gray outline.
            if (bucket.containsShot) {
                container.setSelected(true);
                bucketCheckbox.setImageResource(R.drawable.ic_check_white_24dp);
                bucketCheckbox.setBackgroundResource(R.drawable.bg_circle_pink);
            } else {
                container.setSelected(false);
                bucketCheckbox.setImageResource(R.color.transparent);
                bucketCheckbox.setBackgroundResource(R.drawable.bg_circle_outlined_gray);
            }
        }
    }

    public BucketsAdapter(AppCompatActivity context, ArrayList<Bucket> buckets, int requestType,
                          OnBucketClickListener onBucketClickListener,
                          LoadMoreBaseAdapter.OnFooterErrorClickListener onFooterErrorClickListener) {
        super(buckets, onFooterErrorClickListener);
        this.context = context;
        this.items = buckets;
        this.onBucketClickListener = onBucketClickListener;
        this.requestType = requestType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer holder wraps the single footer view inflated on attach instead of inflating a
        // new one per call.
        if (viewType == ITEM_VIEW_TYPE_FOOTER) {
            return new FooterViewHolder(footer);
        } else {
            // Request type 11 lists buckets for adding a shot to them
            if (GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_BUCKET == requestType) {
                View v = LayoutInflater.from(context).inflate(R.layout.list_item_add_to_bucket, parent, false);
                return new AddToBucketViewHolder(v);
            } else {
                View v = LayoutInflater.from(context).inflate(R.layout.list_item_bucket, parent, false);
                return new BucketViewHolder(v);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row is detected first; every other position is cast to the holder type that
        // matches requestType and bound to the bucket at that index.
        if (isFooter(position)) {
            ((FooterViewHolder) holder).bind();
        } else {
            if (GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_BUCKET == requestType) {
                ((AddToBucketViewHolder) holder).bind(items.get(position));
            } else {
                ((BucketViewHolder) holder).bind(items.get(position));
            }
        }

    }

    @Override
    public void onClick(View v) {
        // In picker mode any click on the row toggles selection; toggleSelection itself drops
        // NO_POSITION, which a holder reports once its item has been removed.
        if (GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_BUCKET == requestType) {
            AddToBucketViewHolder holder = (AddToBucketViewHolder) v.getTag();
            this.toggleSelection(holder.getAdapterPosition());
        } else {
            BucketViewHolder holder = (BucketViewHolder) v.getTag();
            int position = holder.getAdapterPosition();
            // A holder detached from its item reports NO_POSITION; the click is dropped instead of
            // indexing with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // The clicked view is matched by id: the row container opens the bucket, while the
            // owner's picture container reports the bucket's user.
            if (v.getId() == holder.container.getId()) {
                onBucketClickListener.onBucketClick(items.get(position), position);
            } else if (v.getId() == holder.userPictureContainer.getId() ||
                    v.getId() == holder.userName.getId()) {
                onBucketClickListener.onBucketUserClick(items.get(position).user);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Both modes pass the long-pressed bucket and its position to the listener and return true
        // to consume the event; returning false when the holder has no position leaves the press
        // unhandled.
        if (GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_BUCKET == requestType) {
            AddToBucketViewHolder holder = (AddToBucketViewHolder) v.getTag();
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }

            onBucketClickListener.onBucketLongClick(items.get(position), position);
            return true;
        } else {
            BucketViewHolder holder = (BucketViewHolder) v.getTag();
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }

            onBucketClickListener.onBucketLongClick(items.get(position), position);
            return true;
        }
    }

    /**
     * Changes whether the bucket container at the given position is 'selected' or not
     *
     * @param position Position of the bucket container to change
     */
    private void toggleSelection(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Bucket bucket = items.get(position);
        // Flips the flag on the shared item object, rebinds the row to redraw the checkbox, then
        // tells the listener which way it went; clicking an unchecked bucket calls
        // onBucketSelected.
        bucket.containsShot = !bucket.containsShot;
        notifyItemChanged(position);

        if (bucket.containsShot) {
            onBucketClickListener.onBucketSelected(bucket);
        } else {
            onBucketClickListener.onBucketUnselected(bucket);
        }
    }

    /**
     * Finds the first bucket whose id equals bucketId, sets its flag and rebinds only that row; an
     * id not in the list changes nothing. bucketId must be non-null, since equals is called on it.
     */
    void updateItem(Integer bucketId, boolean containsShot) {
        for (int i = 0; i < items.size(); i++) {
            Bucket item = items.get(i);
            if (bucketId.equals(item.id)) {
                item.containsShot = containsShot;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Receives the adapter's row events: opening, long-pressing, checking and unchecking a bucket,
     * and tapping its owner.
     */
    public interface OnBucketClickListener {
        void onBucketClick(Bucket bucket, int position);
        void onBucketLongClick(Bucket bucket, int position);
        void onBucketSelected(Bucket bucket);
        void onBucketUnselected(Bucket bucket);
        void onBucketUserClick(User user);
    }

}
