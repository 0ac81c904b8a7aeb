/*
 * Feeds a growing list of users into a RecyclerView and adds a load-more footer row whose states
 * come from LoadMoreBaseAdapter. Each user row's container gets this adapter as its click listener
 * and its own holder as its tag. onBindViewHolder fills name, counts, location and avatar from the
 * User at that position. A click reads the holder back from the tag, resolves its current adapter
 * position and hands the matching User to the OnUserClickListener given at construction.
 */
package privovex.rippple.features.users;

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
import privovex.rippple.data.models.User;
import privovex.rippple.features.base.BaseAdapter;
import privovex.rippple.features.base.LoadMoreBaseAdapter;
import privovex.rippple.util.StringUtils;
import privovex.rippple.util.images.GlideRequestOptions;

public class UsersAdapter extends LoadMoreBaseAdapter<User>
        implements View.OnClickListener {

    private static final String TAG = UsersAdapter.class.getSimpleName();

    public interface OnUserClickListener {
        void onUserClick(User user);
    }

    private AppCompatActivity context;
    private OnUserClickListener listener;

    public UsersAdapter(AppCompatActivity context, ArrayList<User> users,
                        OnUserClickListener listener, OnFooterErrorClickListener footerErrorClickListener) {
        super(users, footerErrorClickListener);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseAdapter<User>.BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // view type 1 is the footer
        if (viewType == 1) {
            // Wraps the inherited footer view instead of inflating a layout, so every footer
            // holder uses that same view.
            return new FooterViewHolder(footer);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.list_item_user, viewGroup, false);
        UserViewHolder viewHolder = new UserViewHolder(view);

        viewHolder.container.setOnClickListener(this);
        // With the holder as the tag, the one shared onClick can reach the row's holder, and
        // through it the current position, from the clicked view alone.
        viewHolder.container.setTag(viewHolder);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Footer positions are bound by the footer holder and are never read from items.
        if (isFooter(i)) {
            ((FooterViewHolder) viewHolder).bind();
            return;
        }

        User user = items.get(i);
        UserViewHolder holder = ((UserViewHolder) viewHolder);

        // The name goes through Html.fromHtml, so entities or tags in it are rendered rather than
        // shown as raw text.
        holder.userName.setText(Html.fromHtml(user.name));
        holder.userShotsCount.setText(Html.fromHtml(
                StringUtils.getFormattedCountView(context, user.shotsCount, R.string.shot, R.string.shots)));
        holder.userFollowersCount.setText(Html.fromHtml(
                StringUtils.getFormattedCountView(context, user.followersCount, R.string.follower, R.string.followers)));

        // TextUtils.isEmpty is true for both null and "", so either case hides the location line.
        // The text is still set from getHtmlLocation in both cases.
        holder.userLocation.setVisibility(TextUtils.isEmpty(user.location) ? View.GONE : View.VISIBLE);
        holder.userLocation.setText(user.getHtmlLocation());

        Glide.with(context)
                .load(user.avatarUrl)
                .apply(GlideRequestOptions.getUserThumbnailRequestOptions())
                .transition(DrawableTransitionOptions.withCrossFade(GlideRequestOptions.getDrawableCrossFadeFactory()))
                .into(holder.userPicture);
    }

    @Override
    public void onClick(View view) {
        UserViewHolder viewHolder = (UserViewHolder) view.getTag();
        int position = viewHolder.getAdapterPosition();
        // NO_POSITION (-1) comes back when the row is being removed or the data changed before the
        // next layout. The click is then dropped rather than indexing items with -1.
        if (position == RecyclerView.NO_POSITION) return;

        if (view.getId() == viewHolder.container.getId()) {
            listener.onUserClick(items.get(position));
        }
    }

    /**
     * The fields must stay non-private so the binding class can assign them.
     */
    public class UserViewHolder extends BaseAdapter<User>.BaseViewHolder {

        @BindView(R.id.user_container)
        public FrameLayout container;

        @BindView(R.id.userPicture)
        public ImageView userPicture;

        @BindView(R.id.userName)
        public TextView userName;

        @BindView(R.id.userLocation)
        public TextView userLocation;

        @BindView(R.id.userFollowersCount)
        public TextView userFollowersCount;

        @BindView(R.id.userShotsCount)
        public TextView userShotsCount;

        UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
