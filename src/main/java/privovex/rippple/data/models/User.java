package privovex.rippple.data.models;

import android.text.Html;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import privovex.rippple.data.models.activity.ActivityEntrySubject;

/**
 * API user model; a team is a user whose type is "Team".
 */
public class User implements Serializable, ActivityEntrySubject {

    public static final String TYPE_TEAM = "Team";

    @SerializedName("id")
    public Integer id;

    @SerializedName("name")
    public String name;

    @SerializedName("username")
    public String username;

    @SerializedName("html_url")
    public String htmlUrl;

    @SerializedName("avatar_url")
    public String avatarUrl;

    @SerializedName("bio")
    public String bio;

    @SerializedName("location")
    public String location;

    @SerializedName("links")
    public Links links;

    @SerializedName("type")
    public String type;

    @SerializedName("pro")
    public boolean isPro;

    @SerializedName("can_post_comments")
    public boolean canPostComments;

    @SerializedName("can_post_shots")
    public boolean canPostShots;

    @SerializedName("can_send_messages")
    public boolean canSendMessages;

    @SerializedName("buckets_count")
    public int bucketsCount;

    @SerializedName("followers_count")
    public int followersCount;

    @SerializedName("followings_count")
    public int followingsCount;

    @SerializedName("likes_count")
    public int likesCount;

    @SerializedName("projects_count")
    public int projectsCount;

    @SerializedName("shots_count")
    public int shotsCount;

    @SerializedName("teams_count")
    public int teamsCount;

    /**
     * ISO 8601 time the user last viewed the incoming activity feed.
     */
    @SerializedName("incoming_activity_viewed_at")
    public String incomingActivityViewedAt;

    /**
     * Local state: null while the authenticated user's follow status is unknown.
     */
    public Boolean isFollowed;

    public Long lastUpdate = -1L;
    public Boolean forceUpdate = false;

    /**
     * The user's links to other sites; each may be null or empty.
     */
    public static class Links implements Serializable {

        @SerializedName("web")
        public String web;

        @SerializedName("twitter")
        public String twitter;

        @SerializedName("facebook")
        public String facebook;

        @SerializedName("instagram")
        public String instagram;

        @SerializedName("github")
        public String github;

        @SerializedName("codepen")
        public String codepen;

        @SerializedName("medium")
        public String medium;

        @SerializedName("behance")
        public String behance;

        @SerializedName("linkedin")
        public String linkedin;

        @SerializedName("vimeo")
        public String vimeo;
    }

    /**
     * Overwrites this user in place with a fresher copy, so every holder of this instance sees
     * it. Object fields are shared, not copied.
     */
    public void updateUser(User user) {
        id = user.id;
        name = user.name;
        username = user.username;
        htmlUrl = user.htmlUrl;
        avatarUrl = user.avatarUrl;
        bio = user.bio;
        location = user.location;
        links = user.links;
        type = user.type;
        isPro = user.isPro;
        canPostComments = user.canPostComments;
        canPostShots = user.canPostShots;
        canSendMessages = user.canSendMessages;
        bucketsCount = user.bucketsCount;
        followersCount = user.followersCount;
        followingsCount = user.followingsCount;
        likesCount = user.likesCount;
        projectsCount = user.projectsCount;
        shotsCount = user.shotsCount;
        teamsCount = user.teamsCount;
        incomingActivityViewedAt = user.incomingActivityViewedAt;
        isFollowed = user.isFollowed;
        lastUpdate = user.lastUpdate;
        forceUpdate = user.forceUpdate;
    }

    /**
     * True when flagged, or when the last update is more than three minutes old.
     */
    public boolean needsUpdate() {
        return forceUpdate || new Date().getTime() - lastUpdate > 3 * 60 * 1000;
    }

    public void requestForceUpdate() {
        forceUpdate = true;
    }

    public boolean isTeam() {
        return TYPE_TEAM.equals(type);
    }

    public boolean canPostComments() {
        return canPostComments;
    }

    public boolean canPostShots() {
        return canPostShots;
    }

    /**
     * location may hold HTML entities; a null location gives "".
     */
    public CharSequence getHtmlLocation() {
        return location == null ? "" : Html.fromHtml(location);
    }

    public String getUsername() {
        return username;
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
