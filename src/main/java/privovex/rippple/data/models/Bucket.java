package privovex.rippple.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import privovex.rippple.data.models.activity.ActivityEntrySubject;

/**
 * API bucket model: a named collection of shots owned by a user.
 */
public class Bucket implements Serializable, ActivityEntrySubject {

    @SerializedName("id")
    public Integer id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("shots_count")
    public int shotsCount;

    @SerializedName("user")
    public User user;

    /**
     * Local state of the add-to-bucket screen: whether the shot being bucketed is in this bucket.
     */
    public boolean containsShot;

    /**
     * Takes the API fields of a fresher copy in place; containsShot is kept.
     */
    public void updateBucket(Bucket bucket) {
        id = bucket.id;
        name = bucket.name;
        description = bucket.description;
        shotsCount = bucket.shotsCount;
        user = bucket.user;
    }

    @Override
    public Integer getActivityEntryId() {
        return id;
    }

    @Override
    public String getActivityEntryContent() {
        return name;
    }
}
