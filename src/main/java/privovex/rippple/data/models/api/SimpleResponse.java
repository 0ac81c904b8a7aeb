/*
 * Gson model for API replies that carry only an id and a creation time.
 */
package privovex.rippple.data.models.api;

import com.google.gson.annotations.SerializedName;

public class SimpleResponse {

    @SerializedName("id")
    public Integer id;

    @SerializedName("created_at")
    public String createdAt;
}
