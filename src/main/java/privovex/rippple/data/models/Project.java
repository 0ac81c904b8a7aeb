package privovex.rippple.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * API project model: a named group of a user's shots.
 */
public class Project implements Serializable {

    @SerializedName("id")
    public Integer id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("shots_count")
    public int shotsCount;

    @SerializedName("updated_at")
    public String updatedAt;

    /**
     * Filled from the request config for a user's project list.
     */
    @SerializedName("user")
    public User user;
}
