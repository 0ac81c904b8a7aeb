package privovex.rippple.data.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The image URLs of a shot in three sizes: hidpi (largest, may be empty), normal and teaser
 * (smallest).
 */
public class Images implements Serializable {

    @SerializedName("hidpi")
    public String hidpi;

    @SerializedName("normal")
    public String normal;

    @SerializedName("teaser")
    public String teaser;

    /**
     * For a local draft: every size points at the same file path.
     */
    public Images(String path) {
        hidpi = path;
        normal = path;
        teaser = path;
    }

    /**
     * hidpi when present, otherwise normal.
     */
    public String getLargest() {
        return !TextUtils.isEmpty(hidpi) ? hidpi : normal;
    }

    /**
     * The size to show in a list. Data saver takes normal on a large display and teaser on a
     * small one. Otherwise a large display takes the largest image, except for a gif that does not
     * autoplay, which shows a still frame from normal; a small display takes normal.
     */
    public String getOptimal(boolean isAnimatedGif, boolean gifsAutoPlay, boolean dataSaver,
                             boolean largeDisplay) {
        if (dataSaver) {
            return largeDisplay || TextUtils.isEmpty(teaser) ? normal : teaser;
        }
        if (largeDisplay && (!isAnimatedGif || gifsAutoPlay)) {
            return getLargest();
        }
        return !TextUtils.isEmpty(normal) ? normal : getLargest();
    }
}
