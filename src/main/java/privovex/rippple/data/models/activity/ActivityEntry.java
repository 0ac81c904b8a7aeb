/*
 * Model of one activity-feed event, read by Gson, with an actor, an optional shot, and primary and
 * secondary subjects. The unread state is not parsed. The constructor and set() both derive it by
 * comparing createdAt with the authenticated user's incomingActivityViewedAt, so an authenticated
 * user must be available from UserPreferencesManager before either runs. lastUpdate and
 * forceUpdate carry no @SerializedName and act as local bookkeeping.
 */
package privovex.rippple.data.models.activity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.User;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.DribbbleDateUtils;

public class ActivityEntry {

    /**
     * Starts at -1 in the constructor; set() copies the other entry's value.
     */
    public Long lastUpdate;
    public Boolean forceUpdate;

    @SerializedName("id")
    public Integer id;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("event_type")
    public String eventType;

    @SerializedName("subject_type")
    public String subjectType;

    @SerializedName("secondary_subject_type")
    public String secondarySubjectType;

    @SerializedName("actor")
    public User actor;

    @SerializedName("screenshot")
    public Shot shot;

    @SerializedName("subject")
    public ActivityEntrySubject subject;

    @SerializedName("secondary_subject")
    public ActivityEntrySubject secondarySubject;

    /**
     * Derived rather than parsed; setIsUnread can override it until the next set() call recomputes
     * it.
     */
    private Boolean isUnread;

    public ActivityEntry(Integer id,
                         String createdAt,
                         String eventType,
                         String subjectType,
                         String secondarySubjectType,
                         User actor,
                         Shot shot,
                         ActivityEntrySubject subject,
                         ActivityEntrySubject secondarySubject) {
        this.lastUpdate = -1L;
        this.id = id;
        this.createdAt = createdAt;
        this.eventType = eventType;
        this.subjectType = subjectType;
        this.secondarySubjectType = secondarySubjectType;
        this.actor = actor;
        this.shot = shot;
        this.subject = subject;
        this.secondarySubject = secondarySubject;

        // Unread when createdAt is more recent than the user's incomingActivityViewedAt.
        isUnread = DribbbleDateUtils.isFirstMoreRecentThanSecond(createdAt,
                UserPreferencesManager.get().getAuthenticatedUser().incomingActivityViewedAt);

        forceUpdate = false;
    }

    /**
     * Overwrites this entry in place from another and shares its actor, shot and subject
     * references. The unread flag is recomputed rather than copied, so an override made on the
     * source does not carry over.
     */
    public void set(ActivityEntry activityEntry) {
        id = activityEntry.id;
        createdAt = activityEntry.createdAt;
        eventType = activityEntry.eventType;
        subjectType = activityEntry.subjectType;
        secondarySubjectType = activityEntry.secondarySubjectType;
        actor = activityEntry.actor;
        shot = activityEntry.shot;
        subject = activityEntry.subject;
        secondarySubject = activityEntry.secondarySubject;
        lastUpdate = activityEntry.lastUpdate;
        forceUpdate = activityEntry.forceUpdate;

        isUnread = DribbbleDateUtils.isFirstMoreRecentThanSecond(createdAt,
                UserPreferencesManager.get().getAuthenticatedUser().incomingActivityViewedAt);
    }

    public void requestForceUpdate() {
        forceUpdate = true;
    }

    /**
     * A null or empty createdAt gives the literal "Unknown date." and skips the date formatter.
     */
    public String getCreatedAtForDisplay() {
        return !TextUtils.isEmpty(createdAt)
                ? DribbbleDateUtils.getRelativeTimeAndDate(createdAt).toString()
                : "Unknown date.";
    }

    public boolean isUnread() {
        return isUnread;
    }

    public void setIsUnread(boolean isUnread) {
        this.isUnread = isUnread;
    }

    @Override
    public String toString() {
        // Fields are joined with no separators and nulls print as "null", so id 5 and eventType
        // "like" start the result with "5like".
        return id + eventType + subjectType + secondarySubjectType + actor + shot + subject + secondarySubject;
    }
}
