package privovex.rippple.data.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AwsS3UploadConfiguration {

    @Expose
    @SerializedName("url")
    public String url;

    /**
     * Strips the query parameters from the upload URL.
     *
     * @return the upload URL without its query string.
     */
    public String getS3SourceUrl() {
        // The URL must contain "?"; otherwise indexOf returns -1 and substring throws.
        return url.substring(0, url.indexOf("?"));
    }
}
