/*
 * Shows users in a RecyclerView that ends with a footer row, and opens a user's profile when a row
 * is tapped. onCreateViewHolder inflates list_item_user for regular rows and registers the adapter
 * as click listener, with the holder as the container's tag. onBindViewHolder fills in the name,
 * counts, location and a circular avatar. onClick reads that tag back to find the row's position
 * and starts ProfileActivity with that user's id.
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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.data.models.User;
import privovex.rippple.ui.activities.ProfileActivity;
import privovex.rippple.util.CircleTransformPicasso;
import privovex.rippple.util.StringTools;

public class UsersAdapter extends FooterBaseAdapter<UsersAdapter.UserViewHolder> implements View.OnClickListener {
    private static final String TAG = "UsersAdapter";

    private AppCompatActivity context;
    private CircleTransformPicasso circleTransformPicasso;

    /**
     * Holds one row's views; for the footer it wraps the footer view itself, so its fields come
     * from lookups inside that view.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public TextView userShotsCount;
        public TextView userFollowersCount;
        public ImageView userPicture;
        public TextView userName;
        public TextView userLocation;
        public UserViewHolder(View v) {
            super(v);
            container = (FrameLayout) v.findViewById(R.id.user_container);
            userShotsCount = (TextView) v.findViewById(R.id.user_shots_count);
            userFollowersCount = (TextView) v.findViewById(R.id.user_followers_count);
            userPicture = (ImageView) v.findViewById(R.id.user_picture);
            userName = (TextView) v.findViewById(R.id.user_name);
            userLocation = (TextView) v.findViewById(R.id.user_location);
        }
    }

    public UsersAdapter(AppCompatActivity context, ArrayList<User> items, View footer) {
        super(items, footer);
        this.context = context;
        this.circleTransformPicasso = new CircleTransformPicasso();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UserViewHolder viewHolder;
        // view type 0 is the footer
        if (viewType == 0)
            viewHolder = new UserViewHolder(footer);
        else {
            // Only regular rows are inflated from list_item_user, and only they get the click
            // listener and the holder tag that onClick depends on.
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_user, parent, false);
            viewHolder = new UserViewHolder(view);
            viewHolder.container.setOnClickListener(this);
            viewHolder.container.setTag(viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row is left as supplied; regular rows index items by position directly, with
        // no header offset.
        if(!isFooter(position)) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            final User currentUser = (User) items.get(position);

            // Name, counts and location go through Html.fromHtml, so any markup or entities in
            // them are rendered rather than shown as raw text.
            userViewHolder.userName.setText(Html.fromHtml(currentUser.getName()));
            // getThemedCount receives the count with the singular and plural string ids, and the
            // string it returns is rendered as HTML.
            userViewHolder.userShotsCount.setText(Html.fromHtml(StringTools.getThemedCount(
                    context, currentUser.getShotsCount(), R.string.shot, R.string.shots)));
            userViewHolder.userFollowersCount.setText(Html.fromHtml(StringTools.getThemedCount(
                    context, currentUser.getFollowersCount(), R.string.follower,
                    R.string.followers)));
            // An empty location hides the line; its text is set either way.
            userViewHolder.userLocation.setVisibility(currentUser.getLocation().isEmpty() ?
                    View.GONE : View.VISIBLE);
            userViewHolder.userLocation.setText(Html.fromHtml(currentUser.getLocation()));
            // Picasso loads the avatar cropped to a circle and shows the placeholder until the
            // image arrives.
            Picasso.with(context)
                    .load(currentUser.getAvatarUrl())
                    .transform(circleTransformPicasso)
                    .placeholder(R.drawable.ic_user_placeholder)
                    .into(userViewHolder.userPicture);
        }
    }

    @Override
    public void onClick(View v) {
        UserViewHolder holder = (UserViewHolder) v.getTag();
        // The position is read from the holder when the click happens rather than stored when the
        // row is bound.
        int position = holder.getPosition();
        if (v.getId() == holder.container.getId()) {
            Intent i = new Intent(context, ProfileActivity.class);
            User currentuser = (User) items.get(position);
            // The user's id goes under the extra key "id", and the transition slides the profile
            // in from the right.
            i.putExtra("id", currentuser.getId());
            context.startActivity(i);
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }
}
