/*
 * Shows a list of buckets with a trailing footer row, where taps tick buckets into a selection
 * and, when the user manager reports a connection, a long press deletes a bucket. The selection
 * list sits beside the item list. Each change to it is reported to the SelectedItemsListener as
 * either empty or a count, and the row is rebound so its look matches. A long press opens a
 * confirmation dialog that calls the REST delete. On a success reply, or a failure carrying status
 * 204, the bucket is found by id in the current items, removed, and dropped from the selection
 * with a fresh listener report.
 */
package privovex.rippple.ui.adapters;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.data.models.Bucket;
import privovex.rippple.data.rest.RestManager;
import privovex.rippple.data.rest.models.BaseResponse;
import privovex.rippple.util.AnimationTools;
import privovex.rippple.util.StringTools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddToBucketAdapter extends FooterBaseAdapter<AddToBucketAdapter.BucketsViewHolder>
        implements View.OnLongClickListener, View.OnClickListener {

    private static final String TAG = "UsersAdapter";

    private AppCompatActivity context;
    private UserManager userManager;
    private Integer shotId;
    /**
     * Buckets the user has ticked; membership uses contains and remove, so it relies on Bucket
     * equality, and removeBucket keeps it in step with items.
     */
    private ArrayList<Bucket> selectedItems;

    /**
     * Receives isEmpty or hasItems(count) after every selection change; it is called without a
     * null check, so the constructor argument must not be null.
     */
    private SelectedItemsListener selectedItemsListener;


    public AddToBucketAdapter(AppCompatActivity context, ArrayList<Bucket> items, Integer shotId, View footer,
                              SelectedItemsListener selectedItemsListener) {

        super(items, footer);
        this.context = context;
        this.items = items;
        userManager = UserManager.getInstance(this.context);
        this.shotId = shotId;
        selectedItems = new ArrayList<>();

        this.selectedItemsListener = selectedItemsListener;
    }

    @Override
    public BucketsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BucketsViewHolder vh;

        // View type 0 is the footer row, which reuses the single footer view passed to the
        // constructor instead of inflating a layout.
        if (viewType == 0) {
            vh = new BucketsViewHolder(footer);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_bucket_add_to,
                    parent, false);
            vh = new BucketsViewHolder(view);
            vh.container.setOnClickListener(this);
            // The holder is stored as the tag so the shared click listeners can reach the row's
            // position and views from the clicked view.
            vh.container.setTag(vh);
            // Long-press deletion is wired only when a connection is reported at creation time;
            // holders created while disconnected keep no long-click listener when they are later
            // reused.
            if (userManager.isConnected()) {
                vh.container.setOnLongClickListener(this);
                vh.container.setTag(vh);
            }
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The footer position has no bucket behind it, so only real rows are bound.
        if (!isFooter(position)) {
            Bucket currentItem = (Bucket) items.get(position);

            BucketsViewHolder vh = (BucketsViewHolder) holder;

            vh.bucketName.setText(currentItem.getName());
            vh.bucketShotsCount.setText(Html.fromHtml(StringTools.getThemedCount(context,
                    currentItem.getShotsCount(), R.string.shot, R.string.shots)));

            // Selection state is re-applied on every bind because a recycled holder may still show
            // another bucket's selected look.
            boolean isSelected = selectedItems.contains(currentItem);
            vh.container.setSelected(isSelected);
            vh.checkIcon.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        BucketsViewHolder holder = (BucketsViewHolder) v.getTag();
        int position = holder.getPosition();
        // Only the container gets this listener, so any long press that arrives here passes this
        // id test.
        if (v.getId() == holder.container.getId()) {
            askDeleteConfirmation(position);
            return true;
        }
        return false;
    }

    /**
     * The position is captured now to read the bucket; the delete reply removes it by id.
     */
    protected void askDeleteConfirmation(final Integer position) {

        final Bucket bucket = (Bucket) items.get(position);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(R.string.bucket_delete_confirmation)
                .content(context.getString(R.string.bucket_delete_confirmation_tip) +
                        bucket.getName() + "?")
                .positiveText(R.string.delete)
                .negativeColor(context.getResources().getColor(R.color.gray))
                .negativeText(R.string.cancel)

                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        deleteBucket(position, bucket.getId());
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }


    /**
     * The request runs asynchronously with the current access token, and the list changes only
     * inside a reply, so the row stays visible until the server answers.
     */
    private void deleteBucket(final int position, final Integer bucketId) {

        new RestManager().initRestAdapterAPI().deleteBucket(userManager.getAccessToken(), bucketId,
                new Callback<BaseResponse>() {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {

                        Toast.makeText(context, R.string.bucket_deleted_success, Toast.LENGTH_SHORT).show();
                        removeBucket(bucketId);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                        // A 204 reply with an empty body ends up here; it still means the bucket was deleted
                        if (retrofitError != null && retrofitError.getResponse() != null
                                && retrofitError.getResponse().getStatus() == 204) {
                            Toast.makeText(context, R.string.bucket_deleted_success, Toast.LENGTH_SHORT)
                                    .show();
                            removeBucket(bucketId);
                        } else {
                            // Any other failure keeps the row and shows the error message; a
                            // failure with no HTTP response at all also lands in this branch.
                            Toast.makeText(context, context.getString(R.string.error) + retrofitError.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        BucketsViewHolder holder = (BucketsViewHolder) v.getTag();
        // getAdapterPosition accounts for pending adapter changes, unlike the layout position used
        // for long press.
        int position = holder.getAdapterPosition();

        Log.e(TAG, ", position = " + position);

        final Bucket selectedBucket = (Bucket) items.get(position);

        // Toggle: a selected bucket is removed and its check icon animated out, otherwise added
        // and animated in. Example: tapping A reports hasItems(1), tapping B reports hasItems(2),
        // tapping A again removes it and reports hasItems(1).
        if (selectedItems.contains(selectedBucket)) {
            selectedItems.remove(selectedBucket);
            AnimationTools.zoomOutfadeOut(context, holder.checkIcon);
        } else {
            selectedItems.add(selectedBucket);
            AnimationTools.zoomInfadeIn(context, holder.checkIcon);
        }

        if (isSelectionEmpty()) {
            selectedItemsListener.isEmpty();
        } else {
            selectedItemsListener.hasItems(getSelectionSize());
        }

        Log.e(TAG, "selected : " + selectedItems.size());

        // Rebinding applies the container's selected state, which the toggle above does not set
        // directly.
        notifyItemChanged(position);
    }

    /**
     * Removes the first item whose id equals bucketId, notifies that index and stops; if nothing
     * matches, such as when the row is already gone, nothing happens. The listener is told only
     * when the removed bucket was selected: removing one of two selected buckets reports
     * hasItems(1), and removing the last one reports isEmpty.
     */
    private void removeBucket(Integer bucketId) {
        for (int i = 0; i < items.size(); i++) {
            Bucket bucket = (Bucket) items.get(i);
            if (bucketId.equals(bucket.getId())) {
                items.remove(i);
                notifyItemRemoved(i);
                if (selectedItems.remove(bucket)) {
                    if (isSelectionEmpty()) {
                        selectedItemsListener.isEmpty();
                    } else {
                        selectedItemsListener.hasItems(getSelectionSize());
                    }
                }
                return;
            }
        }
    }

    public boolean isSelectionEmpty() {
        return selectedItems.isEmpty();
    }

    /**
     * Rows are not rebound here, so callers that need visible check icons cleared must refresh the
     * adapter themselves.
     */
    public void clearSelection() {
        selectedItems.clear();
        selectedItemsListener.isEmpty();
    }

    public int getSelectionSize() {
        return selectedItems.size();
    }

    /**
     * Returns the live selection list rather than a copy, so a caller's changes alter the
     * adapter's state without any listener report.
     */
    public ArrayList getSelectedItems() {
        return selectedItems;
    }

    /**
     * Holds one row's views; the footer holder looks these ids up in the footer view, so its
     * fields are null if the footer lacks them.
     */
    public class BucketsViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout container;
        public TextView bucketName, bucketShotsCount;
        public ImageView checkIcon;

        public BucketsViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.bucket_container);
            bucketName = (TextView) itemView.findViewById(R.id.bucket_name);
            bucketShotsCount = (TextView) itemView.findViewById(R.id.bucket_shots_count);
            checkIcon = (ImageView) itemView.findViewById(R.id.bucket_check);
        }
    }

    /**
     * Callback pair for selection changes: isEmpty when nothing is selected, hasItems with the
     * current count otherwise.
     */
    public interface SelectedItemsListener {

        void isEmpty();

        void hasItems(int size);

    }
}
