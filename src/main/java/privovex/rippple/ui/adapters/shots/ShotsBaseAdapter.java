/*
 * Shared base for the shot-list RecyclerView adapters that have a footer row. It wires each row's
 * container click to the adapter and tells single taps from double taps with a 250 ms delay. A
 * single tap opens the shot screen, and a double tap plays the big-like animation and sends a like
 * request. Each subclass inflates its own row, then passes the holder to
 * onCreateViewHolder(holder) so the container gets this adapter as listener and the holder as tag,
 * which the click handlers read back. tapCount and tappedView are shared by every row of one
 * adapter, so only one pending tap is tracked at a time.
 */
package privovex.rippple.ui.adapters.shots;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.data.managers.IntentManager;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.User;
import privovex.rippple.data.rest.RestManager;
import privovex.rippple.data.rest.models.BaseResponse;
import privovex.rippple.ui.activities.LoginActivity;
import privovex.rippple.ui.activities.ShotActivity;
import privovex.rippple.ui.adapters.FooterBaseAdapter;
import privovex.rippple.util.AnimationTools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ShotsBaseAdapter<V> extends FooterBaseAdapter implements View.OnClickListener {

    private static final String TAG = ShotsBaseAdapter.class.getSimpleName();

    protected Context context;
    /**
     * Set only by the four-argument constructor and left null by the three-argument one.
     * onSingleClick uses it as the owner when a shot carries no user of its own.
     */
    protected User user;
    /**
     * Singleton from UserManager; likeShot reads its connection state and access token.
     */
    protected UserManager userManager;

    public ShotsBaseAdapter(Context context, ArrayList items, View footer) {
        super(items, footer);
        userManager = UserManager.getInstance(context);
        this.context = context;
    }

    public ShotsBaseAdapter(Context context, ArrayList items, View footer, User user) {
        super(items, footer);
        userManager = UserManager.getInstance(context);
        this.context = context;
        this.user = user;
    }

    /**
     * The click handlers cast view.getTag() to BaseShotViewHolder, so any view given this adapter
     * as listener must carry its holder as tag; subclasses call this after inflating every
     * non-footer row.
     */
    public BaseShotViewHolder onCreateViewHolder(final BaseShotViewHolder holder) {
        holder.container.setOnClickListener(this);
        holder.container.setTag(holder);
        return holder;
    }

    public class BaseShotViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup container;
        public ImageView shotImage;
        public ImageView shotLikeBig;
        public View shotLikeBigBg;

        public BaseShotViewHolder(View view) {
            super(view);
            container = (ViewGroup) view.findViewById(R.id.shot_container);
            shotImage = (ImageView) view.findViewById(R.id.shot_image);
            shotLikeBig = (ImageView) view.findViewById(R.id.shot_like_big);
            shotLikeBigBg = (View) view.findViewById(R.id.shot_like_big_bg);
        }
    }

    /**
     * Returns the GifDrawable shown directly, or the first GifDrawable layer of a
     * TransitionDrawable, or null when there is no drawable, no GIF layer, or any other drawable
     * type.
     */
    @Nullable
    public GifDrawable getGifDrawable(ImageView shotImage) {
        GifDrawable resource = null;
        Drawable drawable = shotImage.getDrawable();
        if (drawable == null) {
            return resource;
        }
        if (drawable instanceof GifDrawable) {
            resource = (GifDrawable) drawable;
        } else {
            if (drawable instanceof TransitionDrawable) {
                TransitionDrawable fadingIn = (TransitionDrawable) drawable;
                boolean hasGif = false;
                for (int i = 0; i < fadingIn.getNumberOfLayers(); i++) {
                    if (fadingIn.getDrawable(i) instanceof GifDrawable) {
                        hasGif = true;
                        resource = (GifDrawable) fadingIn.getDrawable(i);
                        break;
                    }
                }
                if (!hasGif) {
                    return resource;
                }
            } else {
                return resource;
            }
        }
        return resource;
    }

    /**
     * Taps counted on tappedView in the current 250 ms window; reset to 0 when the window ends or
     * a double tap fires.
     */
    int tapCount = 0;

    View tappedView;

    @Override
    public void onClick(final View view) {
        // A pending single tap on another row is dropped: the count restarts for the new row, and
        // the old row's delayed check sees tappedView changed and exits without a click.
        if (tapCount == 1 && view != tappedView) {
            tapCount = 0;
        }
        tappedView = view;
        tapCount++;
        // Example: taps at 0 ms and 150 ms on one row make tapCount 2 on the second call, which
        // fires onDoubleClick and resets it. At 250 ms the runnable sees 0 and only resets again.
        // A lone tap is still 1 at 250 ms, so onSingleClick runs.
        if (tapCount == 1) {
            // Wait briefly to tell a single tap from a double tap
            int delay = 250;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A different view was tapped meanwhile and now owns the tap state, so this
                    // deferred check must not touch it.
                    if (tappedView != view) {
                        return;
                    }
                    if (tapCount == 1) {
                        onSingleClick(view);
                    }
                    tapCount = 0;
                }
            }, delay);
        } else if (tapCount == 2) {
            tapCount = 0;
            onDoubleClick(view);
        }
    }

    /**
     * Acts only when the tapped view is the row container: it runs the big-like overlay animation
     * on the holder's views, then likeShot for the same position.
     */
    protected void onDoubleClick(View view) {
        final BaseShotViewHolder holder = (BaseShotViewHolder) view.getTag();
        int position = holder.getPosition();
        if (view.getId() == holder.container.getId()) {
            final Shot shot = (Shot) items.get(position);
            AnimationTools.bigLikeButtonAnimation(holder.shotLikeBig, holder.shotLikeBigBg, holder.container);
            likeShot(position);
        }
    }

    protected void onSingleClick(View view) {
        final BaseShotViewHolder holder = (BaseShotViewHolder) view.getTag();
        int position = holder.getPosition();
        // getPosition gives -1 when the holder is no longer bound, which can happen during the 250
        // ms wait. Indexes past the item list are also rejected before items.get.
        if (position < 0 || position >= items.size()) {
            return;
        }
        if (view.getId() == holder.container.getId()) {
            final Shot shot = (Shot) items.get(position);
            Intent intent = new Intent(context, ShotActivity.class);
            intent.putExtra("shot", shot);
            intent.putExtra("user", shot.getUser() != null ? shot.getUser() : user);
            // The shot's own user is preferred; when it is null the adapter's user fills in, which
            // is itself null for adapters built without one.
            IntentManager.startShotActivity((AppCompatActivity) context, shot, shot.getUser() != null ? shot.getUser() : user);
        }
    }

    /**
     * When connected, sends the like with the access token and shot id and toasts the outcome.
     * Otherwise it opens LoginActivity sliding up from the bottom, which requires context to be an
     * Activity for the cast.
     */
    protected void likeShot(final int position) {
        if (userManager.isConnected()) {
            final Shot shot = (Shot) items.get(position);
            new RestManager().initRestAdapterAPI().likeShot(userManager.getAccessToken(), shot.getId(), new Callback<BaseResponse>() {
                @Override
                public void success(BaseResponse baseResponse, Response response) {
                    Toast.makeText(context, R.string.liked_success, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // The shot is read when the request is sent, so the title is the one that
                    // was liked.
                    Toast.makeText(context, context.getString(R.string.like_error) + shot.getTitle(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.abc_fade_out);
        }
    }

    /**
     * Cycles three placeholder colors by position, so 0, 3, 6 give placeholder_1, 1 and 4 give
     * placeholder_2, and 2 and 5 give placeholder_3. The default placeholder_4 is reached only for
     * negative positions, since Java's -1 % 3 is -1.
     */
    public int getPlaceholderResourceId(int position) {
        int id = R.color.color_placeholder_4;
        switch (position % 3) {
            case 0:
                id = R.color.color_placeholder_1;
                break;
            case 1:
                id = R.color.color_placeholder_2;
                break;
            case 2:
                id = R.color.color_placeholder_3;
                break;
        }
        return id;
    }

}
