/*
 * Holds a conversation that Gson fills from JSON and works out the other participant from the
 * first message, compared against the signed-in user. The read state of the whole thread comes
 * from its last message only. Methods that read messages need the list to be non-null and
 * non-empty.
 */
package privovex.rippple.data.models.messages;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import privovex.rippple.data.models.User;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.DribbbleDateUtils;

public class MessageThread {

    private static final String TAG = MessageThread.class.getSimpleName();

    @SerializedName("id")
    public Integer id;

    @SerializedName("subject")
    public String subject;

    @SerializedName("interested")
    public Boolean interested;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("messages")
    public List<Message> messages;

    /**
     * Cached by getUser; set() does not clear it, so the first value found is kept after set()
     * runs.
     */
    private User user = null;

    public Long lastUpdate = -1L;

    public void set(MessageThread messageThread) {
        this.id = messageThread.id;
        this.createdAt = messageThread.createdAt;
        this.subject = messageThread.subject;
        this.interested = messageThread.interested;
        this.messages = messageThread.messages;
    }

    public User getUser() {
        if (user == null) {
            Message message = messages.get(0);
            // If the signed-in user sent the first message, the other party is the recipient;
            // otherwise it is the sender, and a null sender id always picks the sender.
            user = (message.sender.id != null
                    && message.sender.id.equals(UserPreferencesManager.get().getAuthenticatedUser().id)) ?
                    message.recipient : message.sender;
        }
        return user;
    }

    public String getUserName() {
        User user = getUser();
        // A user whose id is null is shown with " [deleted]" appended to the name.
        return (user.id == null) ?  user.name + " [deleted]" : user.name;
    }

    public String getCreatedAtForDisplay() {
        return !TextUtils.isEmpty(createdAt) ? DribbbleDateUtils.getRelativeTimeAndDate(createdAt).toString() : "Unknown date.";
    }

    public Message getLastMessage() {
        return messages.get(messages.size()-1);
    }

    public boolean hasUnreadMessages() {
        return getLastMessage().isUnread();
    }
}
