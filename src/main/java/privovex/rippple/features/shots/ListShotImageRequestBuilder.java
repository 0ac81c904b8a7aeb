/*
 * Builds the Glide requests for a shot's image in a list row: a bitmap request for a still image
 * and a GIF request for animated playback. Both use a cross-fade and the list request options,
 * keyed on whether the shot is an animated GIF and on the theme background colour. Neither starts
 * loading; the caller adds any listener and calls into().
 */
package privovex.rippple.features.shots;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import privovex.rippple.data.models.Shot;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.images.GlideRequestOptions;

class ListShotImageRequestBuilder {

    /**
     * The URL comes from images.getOptimal, fed the shot's GIF flag plus the user's GIF autoplay,
     * data saver and large-display settings, so changing any of them changes which image is
     * requested.
     */
    static RequestBuilder<Bitmap> createListShotRequestBuilder(Context context, Shot shot) {
        return Glide.with(context)
                .asBitmap()
                .load(shot.images.getOptimal(shot.isAnimatedGif(),
                        UserPreferencesManager.get().isGifsAutoPlayEnabled(),
                        UserPreferencesManager.get().isDataSaverModeEnabled(),
                        UserPreferencesManager.get().isLargeDisplayType()))
                .transition(BitmapTransitionOptions.withCrossFade())
                .apply(GlideRequestOptions.getShotInListImageRequestOptions(shot.isAnimatedGif(),
                        ThemeManager.get(context).getBackgroundColor()));
    }

    /**
     * Always loads the largest image regardless of data saver; ShotsAdapter uses it only when the
     * shot is an animated GIF and autoplay is on.
     */
    static RequestBuilder<GifDrawable> createGifListShotRequestBuilder(Context context, Shot shot) {
        return Glide.with(context)
                .asGif()
                .load(shot.images.getLargest())
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(GlideRequestOptions.getShotInListImageRequestOptions(shot.isAnimatedGif(),
                        ThemeManager.get(context).getBackgroundColor()));
    }
}
