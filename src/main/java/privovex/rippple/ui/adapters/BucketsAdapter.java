/*
 * Lists buckets with a trailing footer row in one of two modes chosen by the constructor. In
 * browsing mode a row tap opens the bucket details for that position. In add-to-bucket mode, set
 * by the constructor that takes a shot id, a row tap posts the shot to that bucket and finishes
 * the activity once the server answers 204. A tap on a row's owner picture opens that owner's
 * profile. When the listed buckets belong to the connected user, a long press asks for
 * confirmation and deletes the bucket through the REST API, removing the row by id when the reply
 * signals success.
 */
package privovex.rippple.ui.adapters;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.data.managers.IntentManager;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.data.models.Bucket;
import privovex.rippple.data.models.User;
import privovex.rippple.data.rest.RestManager;
import privovex.rippple.data.rest.models.BaseResponse;
import privovex.rippple.ui.activities.ProfileActivity;
import privovex.rippple.util.CircleTransformPicasso;
import privovex.rippple.util.StringTools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BucketsAdapter extends FooterBaseAdapter<BucketsAdapter.BucketsViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = "UsersAdapter";
    private AppCompatActivity context;
    private UserManager userManager;
    /**
     * Selects the tap behaviour; only the shot-id constructor sets it to true.
     */
    private Boolean addToBucket = false;
    private CircleTransformPicasso circleTransformPicasso;
    /**
     * Owner of the listed buckets; it is compared with the connected user to decide on the delete
     * long press, and it is passed on to the bucket details screen.
     */
    private User user;
    /**
     * Shot to add in add-to-bucket mode; it stays null in browsing mode.
     */
    private Integer shotId;

    public BucketsAdapter(AppCompatActivity context, ArrayList<Bucket> items, User user, View footer) {
        super(items, footer);
        this.context = context;
        this.items = items;
        userManager = UserManager.getInstance(this.context);
        circleTransformPicasso = new CircleTransformPicasso();
        this.user = user;
    }

    public BucketsAdapter(AppCompatActivity context, ArrayList<Bucket> items, User user, Integer shotId, View footer) {
        super(items, footer);
        this.context = context;
        this.items = items;
        userManager = UserManager.getInstance(this.context);
        circleTransformPicasso = new CircleTransformPicasso();
        this.user = user;
        this.shotId = shotId;
        addToBucket = true;
    }

    @Override
    public BucketsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BucketsViewHolder vh;

        if (viewType == 0) {
            vh = new BucketsViewHolder(footer);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_bucket,
                    parent, false);
            vh = new BucketsViewHolder(view);
            vh.container.setOnClickListener(this);
            vh.container.setTag(vh);
            // Rows get delete by long press only when the listed owner is the connected user; a
            // null user, a disconnected session or another owner leaves them without it.
            if (user != null && userManager.isConnected() && user.getId().equals(userManager.getUser().getId())) {
                vh.container.setOnLongClickListener(this);
                vh.container.setTag(vh);
            }
            // The picture container shares the adapter's click listener, and onClick tells it
            // apart from the row container by view id.
            vh.userPictureContainer.setOnClickListener(this);
            vh.userPictureContainer.setTag(vh);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (!isFooter(position)) {
            Bucket currentItem = (Bucket) items.get(position);

            BucketsViewHolder vh = (BucketsViewHolder) holder;

            // Rows whose bucket carries a user show the owner's name and a circular avatar, with a
            // placeholder until the image loads. Rows without a user hide both. Visibility is set
            // in both branches because holders are recycled.
            if (currentItem.getUser() != null) {
                vh.userName.setText(currentItem.getUser().getName());
                vh.userName.setVisibility(View.VISIBLE);
                vh.userPictureContainer.setVisibility(View.VISIBLE);
                Picasso.with(context).load(currentItem.getUser().getAvatarUrl())
                        .transform(circleTransformPicasso)
                        .placeholder(R.drawable.ic_user_placeholder)
                        .into(vh.userPicture);
            } else {
                vh.userPictureContainer.setVisibility(View.GONE);
                vh.userName.setVisibility(View.GONE);
            }
            vh.bucketName.setText(currentItem.getName());
            vh.bucketShotsCount.setText(Html.fromHtml(StringTools.getThemedCount(context,
                    currentItem.getShotsCount(), R.string.shot, R.string.shots)));
        }
    }

    @Override
    public void onClick(View v) {
        BucketsViewHolder holder = (BucketsViewHolder) v.getTag();
        int position = holder.getPosition();

        // In add-to-bucket mode a row tap adds the shot. Otherwise the details screen receives the
        // position together with the whole list and the user.
        if (v.getId() == holder.container.getId()) {
            if (addToBucket){
                addShotToBucket(position);
            } else {
                IntentManager.startBucketDetailsActivity(position, context, items, user);
            }
        } else if (v.getId() == holder.userPictureContainer.getId() ||
                v.getId() == holder.userName.getId()) {

            Intent i = new Intent(context, ProfileActivity.class);
            // The owner's id goes under the "id" extra; this path is reached from rows whose
            // picture container is visible, which are the ones whose bucket carries a user.
            i.putExtra("id", ((Bucket) items.get(position)).getUser().getId());
            context.startActivity(i);
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * The bucket id is read from the list when the request is built, so later list changes do not
     * alter which bucket receives the shot.
     */
    private void addShotToBucket(final int position) {

        new RestManager().initRestAdapterAPI().addShotToBucket(userManager.getAccessToken(),
                ((Bucket) items.get(position)).getId(), shotId, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse buckets, Response response) {

                // Only status 204 counts as added here, and any other success status does nothing
                // visible. On 204 the hosting activity finishes with a reverse slide.
                if (context != null && response.getStatus() == 204) {
                    Toast.makeText(context, R.string.bucket_shot_added, Toast.LENGTH_SHORT).show();
                    context.finish();
                    context.overridePendingTransition(R.anim.slide_in_from_left,
                            R.anim.slide_out_to_right);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Failures show the error message and log the stack trace, while the activity
                // stays open so another bucket can be chosen.
                Toast.makeText(context,
                        context.getString(R.string.error) + retrofitError.getMessage(),
                        Toast.LENGTH_SHORT).show();
                retrofitError.printStackTrace();
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        BucketsViewHolder holder = (BucketsViewHolder) v.getTag();
        int position = holder.getPosition();
        if (v.getId() == holder.container.getId()) {
            // The position is captured here to pick the bucket to delete.
            askDeleteConfirmatin(position);
            return true;
        }
        return false;
    }

    /**
     * The bucket is read from the list when the dialog opens, and only the positive button starts
     * a request, passing that bucket's id.
     */
    protected void askDeleteConfirmatin(final Integer position) {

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
     * Sends the delete asynchronously with the access token; the row stays until a reply arrives
     * and is then removed by id, not by the captured position.
     */
    private void deleteBucket(final int position, final Integer bucketId) {

        new RestManager().initRestAdapterAPI().deleteBucket(userManager.getAccessToken(), bucketId, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {

                Toast.makeText(context, R.string.bucket_deleted_success, Toast.LENGTH_SHORT).show();
                removeBucketRow(bucketId);
            }

            @Override
            public void failure(RetrofitError retrofitError) {

                // A 204 reply with an empty body ends up here; it still means the bucket was deleted
                if (retrofitError != null && retrofitError.getResponse() != null
                        && retrofitError.getResponse().getStatus() == 204) {
                    Toast.makeText(context, R.string.bucket_deleted_success, Toast.LENGTH_SHORT)
                            .show();
                    removeBucketRow(bucketId);
                } else {
                    // Other failures, including those without any HTTP response, leave the row in
                    // place and show the error message.
                    Toast.makeText(context, context.getString(R.string.error) + retrofitError.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Removes the first entry that is a Bucket with the given id and notifies that index; entries
     * of other types are skipped, and if none matches the list is unchanged. Example: with buckets
     * of ids 5, 8 and 9, deleting 8 removes index 1 and the row holding 9 moves up.
     */
    private void removeBucketRow(Integer bucketId) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof Bucket && bucketId.equals(((Bucket) item).getId())) {
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * Row views are looked up once per holder; the footer holder is built from the footer view, so
     * its lookups can yield null.
     */
    public class BucketsViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout container;
        public FrameLayout userPictureContainer;
        public ImageView userPicture;
        public TextView userName;
        public TextView bucketName, bucketShotsCount;

        public BucketsViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.bucket_container);
            userPictureContainer = (FrameLayout) itemView.findViewById(R.id.bucket_user_picture_container);
            userPicture = (ImageView) itemView.findViewById(R.id.bucket_user_picture);
            userName = (TextView) itemView.findViewById(R.id.bucket_user_name);
            bucketName = (TextView) itemView.findViewById(R.id.bucket_name);
            bucketShotsCount = (TextView) itemView.findViewById(R.id.bucket_shots_count);
        }
    }
}
