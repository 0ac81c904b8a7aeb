/*
 * Holds one direct message that Gson fills from the JSON keys named in the annotations, plus
 * helpers for display and read state. The helpers rely on the shared date utility for relative
 * times and on the preferences manager for the signed-in user.
 */
package privovex.rippple.data.models.messages;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import privovex.rippple.data.models.User;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.DribbbleDateUtils;

public class Message {

    @SerializedName("id")
    public Integer id;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("sent_at")
    public String sentAt;

    @SerializedName("first_viewed_at")
    public String firstViewedAt;

    @SerializedName("body")
    public String body;

    @SerializedName("sender")
    public User sender;

    @SerializedName("recipient")
    public User recipient;

    /**
     * A null or empty createdAt shows "Unknown date." without calling the formatter.
     */
    public String getCreatedAtForDisplay() {
        return !TextUtils.isEmpty(createdAt) ? DribbbleDateUtils.getRelativeTimeAndDate(createdAt).toString() : "Unknown date.";
    }

    /**
     * A message is unread only when it has a sender other than the signed-in user, with a null
     * sender id counted as other, and firstViewedAt is still null.
     */
    public boolean isUnread() {
        return sender != null
                && (sender.id == null || !sender.id.equals(UserPreferencesManager.get().getAuthenticatedUser().id))
                && firstViewedAt == null;
    }
}
