/*
 * Turns a push message's string key-value data into an object and derives the title, text and icon
 * the notification shows from its category. Missing keys leave fields null. Id fields are parsed
 * into integers on each read, with -1 meaning absent. Each instance takes its own id from
 * PushNotificationID when it is created.
 */
package privovex.rippple.data.models.notifications;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

import privovex.rippple.R;
import privovex.rippple.features.notifications.helpers.PushNotificationID;

public class PushNotification implements Serializable {

    /**
     * Assigned once per instance by a field initializer, which runs before the constructor body.
     */
    private int id = PushNotificationID.getID();

    // Base
    private String category;
    private String title;
    private String body;
    private String sound;

    // User
    private String userId;
    private String userName;
    private String userUserName;
    private String userAvatarUrl;

    // Shot
    private String shotId;
    private String shotImageUrl;
    private String shotTitle;

    // Message
    private String messageId;
    private String messageThreadId;
    private String messageThreadSubject;

    // Comment
    private String commentId;
    private String commentUserName;
    private String commentUserAvatarUrl;

    // Bucket
    private String bucketId;

    // Like
    private String likeId;

    /**
     * Copies each expected key from the map; absent keys become null, and any other keys are
     * ignored.
     */
    public PushNotification(Map<String, String> data) {
        this.category = data.get("category");
        this.title = data.get("title");
        this.body = data.get("body");
        this.sound = data.get("sound");
        this.userId = data.get("user_id");
        this.userName = data.get("user_name");
        this.userUserName = data.get("user_username");
        this.userAvatarUrl = data.get("user_avatar_url");
        this.shotId = data.get("shot_id");
        this.shotImageUrl = data.get("shot_image_url");
        this.shotTitle = data.get("shot_title");
        this.messageId = data.get("message_id");
        this.messageThreadId = data.get("message_thread_id");
        this.messageThreadSubject = data.get("message_thread_subject");
        this.commentId = data.get("comment_id");
        this.commentUserName = data.get("comment_user_name");
        this.commentUserAvatarUrl = data.get("comment_user_avatar_url");
        this.bucketId = data.get("bucket_id");
        this.likeId = data.get("like_id");
    }

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Category must be non-null, because a switch on a null String throws NullPointerException.
     * Comment and mention use the commenter's name, and message joins user name and subject, so
     * "u" and "s" give "u - s". Other known categories use the user name, and unknown ones fall
     * back to the raw title.
     */
    public String getTitle() {
        switch (category) {
            case "bucketing":
                return getUserName();
            case "comment":
                return getCommentUserName();
            case "comment_like":
                return getUserName();
            case "follow":
                return getUserName();
            case "like":
                return getUserName();
            case "message":
                return getUserName() + " - " + getMessageThreadSubject();
            case "mention":
                return getCommentUserName();
            case "rebound":
                return getUserName();
            default:
                return title;
        }
    }

    /**
     * Builds text around the shot title and body, and a null shot title is concatenated as "null":
     * a like with title "Logo" gives "Liked your shot Logo", while no title gives "Liked your shot
     * null". Message and unknown categories pass the body through unchanged.
     */
    public String getNotificationMessage() {
        switch (category) {
            case "bucketing":
                return "Added your shot " + getShotTitle() + " to their bucket.";
            case "comment":
                // The comment body starts on a new line after the shot title, indented by one
                // space.
                return "Commented your shot " + getShotTitle() + ":\n " + getBody();
            case "comment_like":
                return "Liked your comment on " + getShotTitle();
            case "follow":
                return "Started following you.";
            case "like":
                return "Liked your shot " + getShotTitle();
            case "message":
                return body;
            case "mention":
                return "Mentioned you: " + body;
            case "rebound":
                return "Rebounded your shot " + getShotTitle();
            default:
                return body;
        }
    }

    /**
     * Both like categories share one icon, and follow, rebound and unknown categories share the
     * default icon.
     */
    public int getIconResId() {
        switch (category) {
            case "bucketing":
                return R.drawable.ic_notification_buckets_white_24dp;
            case "comment":
                return R.drawable.ic_notification_comment_white_24dp;
            case "comment_like":
                return R.drawable.ic_notification_like_white_24dp;
            case "follow":
                return R.drawable.ic_notification_dribbble_white_24dp;
            case "like":
                return R.drawable.ic_notification_like_white_24dp;
            case "message":
                return R.drawable.ic_notification_message_white_24dp;
            case "mention":
                return R.drawable.ic_notification_mention_white_24dp;
            case "rebound":
                return R.drawable.ic_notification_dribbble_white_24dp;
            default:
                return R.drawable.ic_notification_dribbble_white_24dp;
        }
    }

    public String getBody() {
        return body;
    }

    public String getSound() {
        return sound;
    }

    /**
     * Missing or empty text gives -1; other text goes through Integer.valueOf, so "42" gives 42
     * and non-numeric text throws NumberFormatException. The other id getters below follow the
     * same rule.
     */
    public Integer getUserId() {
        return TextUtils.isEmpty(userId) ? -1 : Integer.valueOf(userId);
    }

    public String getUserName() {
        return userName;
    }

    public String getUserUserName() {
        return userUserName;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public String getShotTitle() {
        return shotTitle;
    }

    public String getShotImageUrl() {
        return shotImageUrl;
    }

    public Integer getShotId() {
        return TextUtils.isEmpty(shotId) ? -1 : Integer.valueOf(shotId);
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public String getCommentUserAvatarUrl() {
        return commentUserAvatarUrl;
    }

    public Integer getCommentId() {
        return TextUtils.isEmpty(commentId) ? -1 : Integer.valueOf(commentId);
    }

    public Integer getMessageId() {
        return TextUtils.isEmpty(messageId) ? -1 : Integer.valueOf(messageId);
    }

    public Integer getMessageThreadId() {
        return TextUtils.isEmpty(messageThreadId) ? -1 : Integer.valueOf(messageThreadId);
    }

    public String getMessageThreadSubject() {
        return messageThreadSubject;
    }

    public Integer getLikeId() {
        return TextUtils.isEmpty(likeId) ? -1 : Integer.valueOf(likeId);
    }

    public Integer getBucketId() {
        return TextUtils.isEmpty(bucketId) ? -1 : Integer.valueOf(bucketId);
    }
}
