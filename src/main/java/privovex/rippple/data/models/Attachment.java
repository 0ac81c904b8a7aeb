/*
 * Gson model of an uploaded file. The colour and icon helpers all switch on getExtension, which
 * derives an upper-case extension from url once and caches it, so url must be set before any of
 * them runs. isImage and isVideo look at contentType instead, and getTitle and isAnimatedGif read
 * url directly.
 */
package privovex.rippple.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import privovex.rippple.R;

public class Attachment implements Serializable {

    private static final String TAG = Attachment.class.getSimpleName();

    /**
     * Cached result of getExtension; null until first computed.
     */
    private String extension;

    @SerializedName("id")
    public Integer id;

    @SerializedName("size")
    public Integer size;

    @SerializedName("url")
    public String url;

    @SerializedName("content_type")
    public String contentType;

    @SerializedName("thumbnail_url")
    public String thumbnailUrl;

    @SerializedName("views_count")
    public Integer viewsCount;


    /**
     * Gson uses this no-arg constructor, so parsed instances also start with an empty cache.
     */
    public Attachment() {
        this.extension = null;
    }

    /**
     * Extensions not listed, including the whole-URL value a dotless url yields, fall to the
     * default.
     */
    public Integer getBackgroundColor() {
        switch (getExtension()) {
            case "PDF":
                return 0xffcd462c;
            case "SKETCH":
                return 0xffe66f11;
            case "AI":
                return 0xff1e0b02;
            case "AE":
            case "AEP":
                return 0xff15033b;
            case "PSD":
                return 0xff051620;
            case "APK":
                return 0xff89b969;
            default:
                return 0xff7c7c7c;
        }
    }

    public Integer getTextColor() {
        Integer color;
        switch (getExtension()) {
            case "PDF":
            case "SKETCH":
                color = 0xffffffff;
                break;
            case "AE":
            case "AEP":
                color = 0xffc997f8;
                break;
            case "AI":
                color = 0xffef8332;
                break;
            case "PSD":
                color = 0xff57c1f3;
                break;
            default:
                color = 0xffffffff;
        }
        return color;
    }

    /**
     * All video formats share one icon, ZIP and RAR share the archive icon, and anything else gets
     * the generic file icon.
     */
    public Integer getIconResId() {
        Integer resId;
        switch (getExtension()) {
            case "PSD":
                resId = R.drawable.ic_file_psd_white_24dp;
                break;
            case "AI":
                resId = R.drawable.ic_file_ai_white_24dp;
                break;
            case "AE":
            case "AEP":
                resId = R.drawable.ic_file_ae_white_24dp;
                break;
            case "SKETCH":
                resId = R.drawable.ic_file_sketch_white_24dp;
                break;
            case "PDF":
                resId = R.drawable.ic_file_sketch_white_24dp;
                break;
            case "ZIP":
            case "RAR":
                resId = R.drawable.ic_file_archive_white_24dp;
                break;
            case "M4V":
            case "MP4":
            case "MPG":
            case "MPEG":
            case "WEBM":
            case "AVI":
            case "MOV":
                resId = R.drawable.ic_file_video_white_24dp;
                break;
            default:
                resId = R.drawable.ic_file_white_24dp;
                break;
        }

        return resId;
    }

    /**
     * With no dot, lastIndexOf gives -1, so the whole url is upper-cased. "files/report.pdf"
     * yields "PDF", so the switches above match regardless of the URL's letter case.
     */
    public String getExtension() {
        if (extension == null) {
            extension = url.substring(url.lastIndexOf('.') + 1).toUpperCase();
        }
        return extension;
    }

    /**
     * Text after the last slash: "files/report.pdf" gives "report.pdf", and a url without a slash
     * is returned whole.
     */
    public String getTitle() {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Photoshop files report an image/ type but are excluded here.
     */
    public boolean isImage() {
        return contentType != null &&
                contentType.startsWith("image/") &&
                !contentType.equals("image/vnd.adobe.photoshop");
    }

    public boolean isVideo() {
        return contentType != null &&
                contentType.startsWith("video/");
    }

    /**
     * Unlike getExtension, this is case-sensitive, so ".GIF" does not match.
     */
    public boolean isAnimatedGif() {
        return url.endsWith(".gif");
    }
}
