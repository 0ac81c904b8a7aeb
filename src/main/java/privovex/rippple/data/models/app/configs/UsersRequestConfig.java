/*
 * Describes a request for a list of users. Each for method records the request type, the one id
 * that request needs, a slug naming its cache entry and a cache duration in milliseconds, then
 * returns this so calls can chain. Only the id field for the chosen type is set. userId is shared
 * by the followings, followers and user-teams requests.
 */
package privovex.rippple.data.models.app.configs;

import java.io.Serializable;

import privovex.rippple.constants.GlobalVars;

public class UsersRequestConfig implements Serializable {

    public int requestType;

    // Maximum duration to cache the results of this request
    public int maximumCacheDuration;

    // Identifier for this request (used in cache)
    public String slug;

    // User id: used for followers/following and user teams
    public int userId;

    // Team id: used for team members
    public int teamId;

    // Shot id: used for shot likes
    public int shotId;

    public UsersRequestConfig() {
    }

    public UsersRequestConfig forFollowings(int userId) {
        this.requestType = GlobalVars.REQUEST_TYPE_USER_FOLLOWINGS;
        this.userId = userId;
        this.slug = getFollowingsSlug(userId);
        // 1000 * 60 * 3 = 180,000 ms, three minutes; followers use 60,000 ms and shot likes use 0
        // ms.
        this.maximumCacheDuration = 1000 * 60 * 3;
        return this;
    }

    public UsersRequestConfig forFollowers(int userId) {
        this.requestType = GlobalVars.REQUEST_TYPE_USER_FOLLOWERS;
        this.userId = userId;
        this.slug = getFollowersSlug(userId);
        this.maximumCacheDuration = 1000 * 60 * 1;
        return this;
    }

    public UsersRequestConfig forShotLikes(int shotId) {
        this.requestType = GlobalVars.REQUEST_TYPE_SHOT_LIKES;
        this.shotId = shotId;
        // Uses the prefix likes-; for example, shot 9 gives "likes-9".
        this.slug = getShotLikesSlug(shotId);
        this.maximumCacheDuration = 1000 * 3600 * 0;
        return this;
    }

    public UsersRequestConfig forTeamMembers(int teamId) {
        this.requestType = GlobalVars.REQUEST_TYPE_TEAM_MEMBERS;
        this.teamId = teamId;
        this.slug = getTeamMembersSlug(teamId);
        this.maximumCacheDuration = 1000 * 60 * 3;
        return this;
    }

    public UsersRequestConfig forUserTeams(int userId) {
        this.requestType = GlobalVars.REQUEST_TYPE_USER_TEAMS;
        this.userId = userId;
        this.slug = getUserTeamsSlug(userId);
        this.maximumCacheDuration = 1000 * 60 * 3;
        return this;
    }

    /**
     * Distinct prefixes keep keys for the same id apart: user 5 gives "followings-5",
     * "followers-5" and "user-teams-5".
     */
    public static String getFollowingsSlug(int userId) {
        return "followings-" + userId;
    }

    /**
     * Private, unlike the other slug helpers, so only forFollowers builds this key.
     */
    private static String getFollowersSlug(int userId) {
        return "followers-" + userId;
    }

    public static String getShotLikesSlug(int shotId) {
        return "likes-" + shotId;
    }

    public static String getTeamMembersSlug(int teamId) {
        return "team-members-" + teamId;
    }

    public static String getUserTeamsSlug(int userId) {
        return "user-teams-" + userId;
    }
}
