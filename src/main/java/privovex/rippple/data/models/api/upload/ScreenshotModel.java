/*
 * Holds one S3 URL that Gson writes under the JSON key s3_source_url, as in
 * {"s3_source_url":"<url>"}.
 */
package privovex.rippple.data.models.api.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScreenshotModel {

    @SerializedName("s3_source_url")
    @Expose
    public String s3SourceUrl;

    public ScreenshotModel(String s3SourceUrl) {
        this.s3SourceUrl = s3SourceUrl;
    }

}
