/*
 * Gson model of the user's state for one shot: the JSON id is read into shotId, plus whether the
 * shot is liked and its bucket ids.
 */
package privovex.rippple.data.models.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShotAnnotation {

    @SerializedName("id")
    public Integer shotId;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("liked")
    public Boolean isLiked;

    @SerializedName("bucket_ids")
    public List<Integer> bucketIds;
}
