/*
 * Holds preset Glide RequestOptions for each kind of image: shots at several sizes, user avatars
 * and attachments, plus a cross-fade factory. The presets are built once in static fields and
 * differ in priority, placeholder, error drawable and transformation. The shot getters add a disk
 * cache strategy chosen from keepDataLocally on top of the stored preset, and two of them also add
 * a placeholder supplied by the caller. The user and attachment getters return the preset field as
 * it is.
 */
package privovex.rippple.util.images;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import privovex.rippple.R;
import privovex.rippple.util.DimenUtils;

public class GlideRequestOptions {
    /**
     * One CircleCrop and one RoundedCorners instance are shared by every preset that uses them.
     */
    private static final CircleCrop circleCrop = new CircleCrop();
    /**
     * The corner radius is whatever DimenUtils.dpToPx returns for 4, computed once when the class
     * is initialised.
     */
    private static final RoundedCorners roundedCorners = new RoundedCorners(DimenUtils.dpToPx(4));


    /**
     * IMMEDIATE is Glide's highest priority, so these requests are started ahead of waiting HIGH
     * and NORMAL requests such as feed shots and thumbnails.
     */
    private static final RequestOptions DEFAULT_SHOT_REQUEST_OPTIONS = new RequestOptions()
            .fitCenter()
            .priority(Priority.IMMEDIATE)
            .error(R.drawable.img_broken_image_link);

    private static final RequestOptions SHOT_IN_FEED_REQUEST_OPTIONS = new RequestOptions()
            .fitCenter()
            .priority(Priority.HIGH)
            .error(R.drawable.img_broken_image_link);

    /**
     * A black color placeholder fills the frame while the zoomed shot loads. The two other full
     * shot presets take their placeholder from the caller instead.
     */
    private static final RequestOptions ZOOM_SHOT_REQUEST_OPTIONS = new RequestOptions()
            .fitCenter()
            .priority(Priority.IMMEDIATE)
            .placeholder(R.color.black)
            .error(R.drawable.img_broken_image_link);

    private static final RequestOptions SHOT_THUMBNAIL_REQUEST_OPTIONS = new RequestOptions()
            .fitCenter()
            .priority(Priority.NORMAL)
            .transform(roundedCorners)
            .error(R.drawable.img_broken_image_attachment_link);


    /**
     * Both user presets show img_user_placeholder while loading and on failure, and both crop to a
     * circle; they differ only in priority.
     */
    private static final RequestOptions USER_THUMBNAIL_REQUEST_OPTIONS = new RequestOptions()
            .fitCenter()
            .placeholder(R.drawable.img_user_placeholder)
            .error(R.drawable.img_user_placeholder)
            .transform(circleCrop)
            .priority(Priority.NORMAL);
    private static final RequestOptions USER_PROFILE_REQUEST_OPTIONS = new RequestOptions()
            .fitCenter()
            .placeholder(R.drawable.img_user_placeholder)
            .error(R.drawable.img_user_placeholder)
            .transform(circleCrop)
            .priority(Priority.HIGH);

    private static final RequestOptions ATTACHMENT_REQUEST_OPTIONS = new RequestOptions()
            .fitCenter()
            .priority(Priority.NORMAL)
            .error(R.drawable.img_broken_image_attachment_link);

    public static RequestOptions getShotImageRequestOptions(boolean keepDataLocally, int placeHolder) {
        // DATA keeps the original downloaded bytes on disk, and RESOURCE keeps the decoded,
        // transformed result. With keepDataLocally true, for example, a GIF shot's source file is
        // cached, so it can be decoded again without a network fetch.
        return DEFAULT_SHOT_REQUEST_OPTIONS
                .diskCacheStrategy(keepDataLocally ? DiskCacheStrategy.DATA : DiskCacheStrategy.RESOURCE)
                .placeholder(placeHolder);
    }

    public static RequestOptions getShotInListImageRequestOptions(boolean keepDataLocally, int placeHolder) {
        return SHOT_IN_FEED_REQUEST_OPTIONS
                .diskCacheStrategy(keepDataLocally ? DiskCacheStrategy.DATA : DiskCacheStrategy.RESOURCE)
                .placeholder(placeHolder);
    }

    public static RequestOptions getZoomedShotRequestOptions(boolean keepDataLocally) {
        return ZOOM_SHOT_REQUEST_OPTIONS
                .diskCacheStrategy(keepDataLocally ? DiskCacheStrategy.DATA : DiskCacheStrategy.RESOURCE);
    }

    public static RequestOptions getShotThumbnailRequestOptions(boolean keepDataLocally) {
        return SHOT_THUMBNAIL_REQUEST_OPTIONS
                .diskCacheStrategy(keepDataLocally ? DiskCacheStrategy.DATA : DiskCacheStrategy.RESOURCE);
    }

    public static RequestOptions getUserThumbnailRequestOptions() {
        return USER_THUMBNAIL_REQUEST_OPTIONS;
    }

    public static RequestOptions getUserProfileRequestOptions() {
        return USER_PROFILE_REQUEST_OPTIONS;
    }

    public static RequestOptions getAttachmentThumbnailRequestOptions() {
        return ATTACHMENT_REQUEST_OPTIONS;
    }

    /**
     * A new factory is built on each call. With cross-fade enabled, the placeholder fades out
     * while the loaded image fades in.
     */
    public static DrawableCrossFadeFactory getDrawableCrossFadeFactory() {
        return new DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
                .build();
    }
}
