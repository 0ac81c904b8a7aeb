/*
 * Builds Glide request listeners whose only job is to hide a loading indicator once an image
 * request ends, whether it succeeded or failed. Four factory methods cover two indicator kinds,
 * ImageView and ProgressBar, crossed with two resource types, GifDrawable and Bitmap. Each call
 * returns a new anonymous listener that captures the indicator passed in. Every callback returns
 * false, so Glide still sets the loaded image or the error drawable on the target itself.
 */
package privovex.rippple.util.images;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideRequestListenerHelper {
    /**
     * The listener holds a reference to loadingIndicator for as long as the request holds the
     * listener. GONE is used so the hidden indicator also stops taking layout space.
     */
    public static RequestListener<GifDrawable> getDrawableRequestListener(final ImageView loadingIndicator) {
        return new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                loadingIndicator.setVisibility(View.GONE);
                // Returning false leaves failure handling to Glide, which then shows the request's
                // error drawable if one is set.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                loadingIndicator.setVisibility(View.GONE);
                // False lets Glide deliver the resource to the target as usual; true would mean
                // this listener had set the image itself.
                return false;
            }
        };
    }

    public static RequestListener<Bitmap> getBitmapRequestListener(final ImageView loadingIndicator) {
        return new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                loadingIndicator.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                loadingIndicator.setVisibility(View.GONE);
                return false;
            }
        };
    }

    /**
     * Behaves the same as the ImageView variant. The overload is picked at compile time by the
     * argument's static type, so a bare null argument is ambiguous and needs a cast.
     */
    public static RequestListener<GifDrawable> getDrawableRequestListener(final ProgressBar progressBar) {
        return new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        };
    }

    public static RequestListener<Bitmap> getBitmapRequestListener(final ProgressBar progressBar) {
        return new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        };
    }
}
