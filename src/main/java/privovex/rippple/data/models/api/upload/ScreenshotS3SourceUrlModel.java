/*
 * Wraps a ScreenshotModel under the key screenshot, so Gson turns one URL argument into the nested
 * body {"screenshot":{"s3_source_url":"<url>"}}.
 */
package privovex.rippple.data.models.api.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScreenshotS3SourceUrlModel {

    @SerializedName("screenshot")
    @Expose
    public ScreenshotModel screenshot;

    public ScreenshotS3SourceUrlModel(String s3SourceUrl) {
        this.screenshot = new ScreenshotModel(s3SourceUrl);
    }
}
