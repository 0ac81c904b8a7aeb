/*
 * Wraps a user record from the API, with optional follower and followee, and serves as an
 * activity-entry subject.
 */
package privovex.rippple.data.models.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import privovex.rippple.data.models.User;
import privovex.rippple.data.models.activity.ActivityEntrySubject;

public class UserContainer implements Serializable, ActivityEntrySubject {

    @SerializedName("id")
    public Integer id;

    @SerializedName("user")
    public User user;

    @SerializedName("follower")
    public User follower;

    @SerializedName("followee")
    public User followee;

    @Override
    public Integer getActivityEntryId() {
        return id;
    }

    @Override
    public String getActivityEntryContent() {
        // Uses only the user's name; follower and followee play no part, and a null user throws
        // NullPointerException.
        return user.name;
    }
}
