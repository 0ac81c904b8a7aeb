package privovex.rippple.data.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import privovex.rippple.data.models.activity.ActivityEntrySubject;
import privovex.rippple.util.DribbbleDateUtils;
import privovex.rippple.util.NumberUtils;

/**
 * API shot model. A shot is published when publishedAt is set and scheduled when scheduledFor is
 * set; a video shot has a video. isLiked and bucketIds come from the shot annotations.
 */
public class Shot implements Serializable, ActivityEntrySubject {

    @SerializedName("id")
    public Integer id;

    @SerializedName("title")
    public String title;

    /**
     * HTML.
     */
    @SerializedName("description")
    public String description;

    @SerializedName("width")
    public Integer width;

    @SerializedName("height")
    public Integer height;

    @SerializedName("images")
    public Images images;

    @SerializedName("views_count")
    public int viewsCount;

    @SerializedName("likes_count")
    public int likesCount;

    @SerializedName("comments_count")
    public int commentsCount;

    @SerializedName("attachments_count")
    public int attachmentsCount;

    @SerializedName("rebounds_count")
    public int reboundsCount;

    @SerializedName("buckets_count")
    public int bucketsCount;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("published_at")
    public String publishedAt;

    @SerializedName("scheduled_for")
    public String scheduledFor;

    @SerializedName("html_url")
    public String htmlUrl;

    /**
     * URL of the shot this one rebounds, or null.
     */
    @SerializedName("rebound_source_url")
    public String reboundSourceUrl;

    @SerializedName("animated")
    public boolean animated;

    @SerializedName("tags")
    public List<String> tags;

    @SerializedName("attachments")
    public List<Attachment> attachments;

    @SerializedName("projects")
    public List<Project> projects;

    @SerializedName("user")
    public User user;

    @SerializedName("team")
    public User team;

    @SerializedName("video")
    public Video video;

    @SerializedName("comments_closed")
    public boolean isCommentsClosed;

    @SerializedName("low_profile")
    public boolean isLowProfile;

    @SerializedName("liked")
    public Boolean isLiked = false;

    @SerializedName("bucket_ids")
    public List<Integer> bucketIds;

    public Long lastUpdate = -1L;
    public Boolean forceUpdate = false;

    /**
     * Overwrites this shot in place, so lists holding this instance see the new values. Object
     * fields are shared with the source, not copied.
     */
    public void set(Shot shot) {
        id = shot.id;
        title = shot.title;
        description = shot.description;
        width = shot.width;
        height = shot.height;
        images = shot.images;
        viewsCount = shot.viewsCount;
        likesCount = shot.likesCount;
        commentsCount = shot.commentsCount;
        attachmentsCount = shot.attachmentsCount;
        reboundsCount = shot.reboundsCount;
        bucketsCount = shot.bucketsCount;
        createdAt = shot.createdAt;
        updatedAt = shot.updatedAt;
        publishedAt = shot.publishedAt;
        scheduledFor = shot.scheduledFor;
        htmlUrl = shot.htmlUrl;
        reboundSourceUrl = shot.reboundSourceUrl;
        animated = shot.animated;
        tags = shot.tags;
        attachments = shot.attachments;
        projects = shot.projects;
        user = shot.user;
        team = shot.team;
        video = shot.video;
        isCommentsClosed = shot.isCommentsClosed;
        isLowProfile = shot.isLowProfile;
        isLiked = shot.isLiked;
        bucketIds = shot.bucketIds;
        lastUpdate = shot.lastUpdate;
        forceUpdate = shot.forceUpdate;
    }

    public void requestForceUpdate() {
        forceUpdate = true;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public User getUser() {
        return user;
    }

    public Images getImages() {
        return images;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public boolean isVideo() {
        return video != null;
    }

    public boolean isAnimatedGif() {
        return animated && !isVideo();
    }

    public boolean isCommentsClosed() {
        return isCommentsClosed;
    }

    public boolean isLowProfile() {
        return isLowProfile;
    }

    public boolean isPublished() {
        return !TextUtils.isEmpty(publishedAt);
    }

    public boolean isScheduled() {
        return !TextUtils.isEmpty(scheduledFor);
    }

    /**
     * A video 403 on such a shot means the video is still being processed.
     */
    public boolean isPublishedAndProcessing() {
        return isPublished() && isVideo();
    }

    /**
     * For an edited shot that is neither published nor scheduled any more: saving it publishes it
     * now.
     */
    public boolean wasScheduledAndIsBeingPublished() {
        return !isPublished() && !isScheduled();
    }

    public boolean hasAttachments() {
        return attachmentsCount > 0;
    }

    /**
     * The team, unless there is none or it is the author itself.
     */
    public User getTeamIfRelevant() {
        return team != null && (user == null || !team.id.equals(user.id)) ? team : null;
    }

    public String getFormattedLikesCount() {
        return NumberUtils.formatNumber(likesCount);
    }

    public String getFormattedViewsCount() {
        return NumberUtils.formatNumber(viewsCount);
    }

    public String getFormattedCommentsCount() {
        return NumberUtils.formatNumber(commentsCount);
    }

    public String getFormattedBucketsCount() {
        return NumberUtils.formatNumber(bucketsCount);
    }

    public String getPublishedAtForDisplay() {
        return isPublished()
                ? DribbbleDateUtils.getRelativeTimeAndDate(publishedAt).toString()
                : "Unknown date.";
    }

    /**
     * For example "Scheduled for Today - 10:00 AM". A shot that is not scheduled is published on
     * upload, so it reads "Just now".
     */
    public String getScheduledForForDisplay() {
        return isScheduled()
                ? "Scheduled for " + DribbbleDateUtils.getDateAndTimeForMessages(scheduledFor, false, true)
                : "Just now";
    }

    @Override
    public Integer getActivityEntryId() {
        return id;
    }

    @Override
    public String getActivityEntryContent() {
        return title;
    }
}
