/*
 * Gson deserializer that turns one activity feed JSON object into an ActivityEntry. It reads the
 * fixed fields, then uses the pair of event_type and subject_type to decide which JSON member
 * becomes the subject, the secondary subject, or both, and which model class each is parsed as.
 * Any pair not listed leaves both subjects null. Nested objects are parsed with a plain Gson
 * instance of its own, not the passed context, so they get Gson's default mapping.
 */
package privovex.rippple.data.api.helpers;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import privovex.rippple.data.models.Bucket;
import privovex.rippple.data.models.Comment;
import privovex.rippple.data.models.InvitationAllotment;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.User;
import privovex.rippple.data.models.activity.ActivityEntry;
import privovex.rippple.data.models.activity.ActivityEntrySubject;

public class ActivityEntrySubjectDeserializer implements JsonDeserializer<ActivityEntry> {

    public static final String KEY_ID = "id";
    public static final String KEY_CREATED_AT = "created_at";
    public static final String KEY_EVENT_TYPE = "event_type";
    public static final String KEY_SUBJECT_TYPE = "subject_type";
    public static final String KEY_SECONDARY_SUBJECT_TYPE = "secondary_subject_type";
    public static final String KEY_ACTOR = "actor";
    public static final String KEY_SCREENSHOT = "screenshot";
    public static final String KEY_SUBJECT = "subject";
    public static final String KEY_SECONDARY_SUBJECT = "secondary_subject";
    public static final String KEY_FOLLOWEE = "followee";
    public static final String KEY_BUCKET = "bucket";

    public static final String EVENT_TYPE_FOLLOWING = "following";
    public static final String EVENT_TYPE_CREATED = "created";
    public static final String EVENT_TYPE_BUCKETED = "bucketed";
    public static final String EVENT_TYPE_REBOUNDED = "rebounded";
    public static final String EVENT_TYPE_DRAFTED = "drafted";

    public static final String SUBJECT_TYPE_FOLLOWING = "Following";
    public static final String SUBJECT_TYPE_LIKE = "Like";
    public static final String SUBJECT_TYPE_COMMENT_LIKE = "CommentLike";
    public static final String SUBJECT_TYPE_BUCKETING = "Bucketing";
    public static final String SUBJECT_TYPE_COMMENT = "Comment";
    public static final String SUBJECT_TYPE_MENTION = "Mention";
    public static final String SUBJECT_TYPE_SCREENSHOT = "Screenshot";
    public static final String SUBJECT_TYPE_USER = "User";
    public static final String SUBJECT_TYPE_INVITATION_ALLOTMENT = "InvitationAllotment";

    /**
     * Plain Gson without custom adapters, so nested models are parsed reflectively and this
     * deserializer is never re-entered.
     */
    private final Gson gson = new Gson();

    @Override
    public ActivityEntry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject activityJson = json.getAsJsonObject();

        Integer id = activityJson.get(KEY_ID).getAsInt();
        String created_at = activityJson.get(KEY_CREATED_AT).getAsString();
        String event_type = activityJson.get(KEY_EVENT_TYPE).getAsString();
        String subject_type = activityJson.get(KEY_SUBJECT_TYPE).getAsString();
        JsonElement secondarySubjectTypeJson = activityJson.get(KEY_SECONDARY_SUBJECT_TYPE);
        // A JSON null for the secondary subject type becomes Java null instead of being read as a
        // string.
        String secondarySubjectType = secondarySubjectTypeJson instanceof JsonNull ?
                null : secondarySubjectTypeJson.getAsString();
        User actor = gson.fromJson(activityJson.get(KEY_ACTOR), User.class);
        Shot screenshot = gson.fromJson(activityJson.get(KEY_SCREENSHOT), Shot.class);
        ActivityEntrySubject subject = null;
        ActivityEntrySubject secondarySubject = null;

        // Follow events wrap the user one level deeper, so the subject is the "followee" member
        // inside "subject", not "subject" itself.
        if (event_type.equals(EVENT_TYPE_FOLLOWING) && subject_type.equals(SUBJECT_TYPE_FOLLOWING)) {
            JsonObject subjectJson = activityJson.get(KEY_SUBJECT).getAsJsonObject();
            subject = gson.fromJson(subjectJson.get(KEY_FOLLOWEE), User.class);
        } else if (event_type.equals(EVENT_TYPE_CREATED) && subject_type.equals(SUBJECT_TYPE_LIKE)) {
            secondarySubject = gson.fromJson(activityJson.get(KEY_SECONDARY_SUBJECT), User.class);
        } else if (event_type.equals(EVENT_TYPE_CREATED) && subject_type.equals(SUBJECT_TYPE_COMMENT_LIKE)) {
            secondarySubject = gson.fromJson(activityJson.get(KEY_SECONDARY_SUBJECT), Comment.class);
        } else if (event_type.equals(EVENT_TYPE_BUCKETED) && subject_type.equals(SUBJECT_TYPE_BUCKETING)) {
            JsonObject subjectJson = activityJson.get(KEY_SUBJECT).getAsJsonObject();
            subject = gson.fromJson(subjectJson.get(KEY_BUCKET), Bucket.class);
        } else if (event_type.equals(EVENT_TYPE_CREATED) && subject_type.equals(SUBJECT_TYPE_COMMENT)) {
            subject = gson.fromJson(activityJson.get(KEY_SUBJECT), Comment.class);
        } else if (event_type.equals(EVENT_TYPE_CREATED) && subject_type.equals(SUBJECT_TYPE_MENTION)) {
            secondarySubject = gson.fromJson(activityJson.get(KEY_SECONDARY_SUBJECT), Comment.class);
        } else if (event_type.equals(EVENT_TYPE_REBOUNDED) && subject_type.equals(SUBJECT_TYPE_SCREENSHOT)) {
            subject = gson.fromJson(activityJson.get(KEY_SUBJECT), Shot.class);
            secondarySubject = gson.fromJson(activityJson.get(KEY_SECONDARY_SUBJECT), Shot.class);
        } else if (event_type.equals(EVENT_TYPE_DRAFTED) && subject_type.equals(SUBJECT_TYPE_USER)) {
            subject = gson.fromJson(activityJson.get(KEY_SUBJECT), User.class);
        } else if (event_type.equals(EVENT_TYPE_CREATED) && subject_type.equals(SUBJECT_TYPE_INVITATION_ALLOTMENT)) {
            subject = gson.fromJson(activityJson.get(KEY_SUBJECT), InvitationAllotment.class);
            secondarySubject = gson.fromJson(activityJson.get(KEY_SECONDARY_SUBJECT), User.class);
        }

        return new ActivityEntry(id, created_at, event_type, subject_type, secondarySubjectType,
                actor, screenshot, subject, secondarySubject);
    }
}
