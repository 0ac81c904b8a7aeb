/*
 * Gson model of a video's metadata and URLs. Every field has @Expose, so all of them are kept even
 * when Gson serializes only exposed fields.
 */
package privovex.rippple.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {

    @Expose
    @SerializedName("id")
    public Integer id;

    @Expose
    @SerializedName("video_file_name")
    public String videoFileName;

    @Expose
    @SerializedName("video_file_size")
    public Integer videoFileSize;

    @Expose
    @SerializedName("height")
    public Integer height;

    @Expose
    @SerializedName("width")
    public Integer width;

    @Expose
    @SerializedName("duration")
    public Integer duration;

    @Expose
    @SerializedName("large_preview_url")
    public String largePreviewUrl;

    @Expose
    @SerializedName("small_preview_url")
    public String smallPreviewUrl;

    @Expose
    @SerializedName("updated_at")
    public String updatedAt;

    @Expose
    @SerializedName("created_at")
    public String createdAt;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("silent")
    public Boolean silent;

    /**
     * Builds a video known only by its URL and marked not silent. Every other field stays null
     * until set.
     */
    public Video(String url) {
        this.url = url;
        silent = false;
    }
}
