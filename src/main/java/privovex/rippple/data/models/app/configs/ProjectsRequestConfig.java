/*
 * Describes a projects request. Each for method sets the request type, the matching id or user, a
 * cache slug and a cache duration, then returns this so calls can chain. The static helpers build
 * the slugs, so other code can derive the same key from an id alone.
 */
package privovex.rippple.data.models.app.configs;

import java.io.Serializable;

import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.User;

public class ProjectsRequestConfig implements Serializable {

    public int requestType;

    // Maximum duration to cache the results of this request
    public int maximumCacheDuration;

    // Identifier for this request (used in cache)
    public String slug;

    // Generic parameters used in multiple queries
    public User user;

    // Parameters for requesting shot's projects
    public int shotId;

    public ProjectsRequestConfig() {
    }

    public ProjectsRequestConfig forShotProjects(int shotId) {
        this.requestType = GlobalVars.REQUEST_TYPE_SHOT_PROJECTS;
        this.shotId = shotId;
        this.slug = getShotProjectsSlug(shotId);
        // 1000 * 3600 * 1 = 3,600,000 ms, one hour.
        this.maximumCacheDuration = 1000 * 3600 * 1;
        return this;
    }

    public ProjectsRequestConfig forUserProjects(User user) {
        this.requestType = GlobalVars.REQUEST_TYPE_USER_PROJECTS;
        this.user = user;
        this.slug = getUserProjectsSlug(user.id);
        this.maximumCacheDuration = 1000 * 3600 * 1;
        return this;
    }

    public ProjectsRequestConfig forAddToProject(User user) {
        this.requestType = GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_PROJECT;
        this.user = user;
        // Uses the same slug as forUserProjects, for example "user-projects-42", so both configs
        // name one cache entry; this one's duration is 0 ms.
        this.slug = getUserProjectsSlug(user.id);
        this.maximumCacheDuration = 1000 * 3600 * 0;
        return this;
    }

    public static String getUserProjectsSlug(int userId) {
        return "user-projects-" + userId;
    }

    public static String getShotProjectsSlug(int shotId) {
        return "shot-projects-" + shotId;
    }
}
