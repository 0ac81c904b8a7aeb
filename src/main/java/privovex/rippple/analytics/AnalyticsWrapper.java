/*
 * Fans every analytics call out to three back ends held in a fixed-order list, so callers talk to
 * one object instead of to each library. init() creates the process-wide instance and get() reads
 * it back; get() returns null until init() has run. Building the instance constructs all three
 * implementations, which runs their library setup. The interface methods loop over the list in
 * order. The screen helpers for shots, users, buckets and projects turn a request config's type
 * into a screen name and a property set, then send both to each back end as a screen view.
 */
package privovex.rippple.analytics;

import java.util.ArrayList;
import java.util.List;

import privovex.rippple.analytics.implementations.FabricAnalyticsImplementation;
import privovex.rippple.analytics.implementations.FirebaseAnalyticsImplementation;
import privovex.rippple.analytics.implementations.MetaRouterAnalyticsImplementation;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.User;
import privovex.rippple.data.models.app.configs.BucketsRequestConfig;
import privovex.rippple.data.models.app.configs.ProjectsRequestConfig;
import privovex.rippple.data.models.app.configs.ShotsRequestConfig;
import privovex.rippple.data.models.app.configs.UsersRequestConfig;
import privovex.rippple.managers.UserPreferencesManager;

public class AnalyticsWrapper implements AnalyticsInterface {

    /**
     * Order matters here. The typed getters below read fixed indexes 0, 1 and 2, so the list must
     * keep the order in which the constructor adds the implementations.
     */
    private List<AnalyticsInterface> implementations = new ArrayList<>();
    private static AnalyticsWrapper INSTANCE;

    /**
     * Each call replaces the stored instance with a new one, which builds fresh implementations
     * and runs their library setup again.
     */
    public static AnalyticsWrapper init() {
        INSTANCE = new AnalyticsWrapper();
        return INSTANCE;
    }

    public static AnalyticsWrapper get() {
        return INSTANCE;
    }

    /**
     * Adding or reordering entries here shifts the indexes that the getters cast from, and a
     * getter would then fail with ClassCastException.
     */
    private AnalyticsWrapper() {
        implementations.add(new MetaRouterAnalyticsImplementation());
        implementations.add(new FabricAnalyticsImplementation());
        implementations.add(new FirebaseAnalyticsImplementation());
    }

    public MetaRouterAnalyticsImplementation getMetaRouter() {
        return (MetaRouterAnalyticsImplementation) implementations.get(0);
    }

    public FabricAnalyticsImplementation getFabric() {
        return (FabricAnalyticsImplementation) implementations.get(1);
    }

    public FirebaseAnalyticsImplementation getFirebase() {
        return (FirebaseAnalyticsImplementation) implementations.get(2);
    }

    @Override
    public void setAuthenticatedUser(User user) {
        // Implementations are called in list order. If one throws, the exception propagates out
        // and the later ones are skipped for that call, and the same holds for every forwarding
        // loop here.
        for (AnalyticsInterface ai : implementations) {
            ai.setAuthenticatedUser(user);
        }
    }

    @Override
    public void updateUserProperty(String key, Object value) {
        for (AnalyticsInterface ai : implementations) {
            ai.updateUserProperty(key, value);
        }
    }

    @Override
    public void trackScreen(String screenName) {
        for (AnalyticsInterface ai : implementations) {
            ai.trackScreen(screenName);
        }
    }

    @Override
    public void trackScreen(String screenName, AnalyticsProperties properties) {
        for (AnalyticsInterface ai : implementations) {
            ai.trackScreen(screenName, properties);
        }
    }

    @Override
    public void trackEvent(String eventName) {
        for (AnalyticsInterface ai : implementations) {
            ai.trackEvent(eventName);
        }
    }

    @Override
    public void trackEvent(String eventName, AnalyticsProperties properties) {
        for (AnalyticsInterface ai : implementations) {
            ai.trackEvent(eventName, properties);
        }
    }

    @Override
    public void logException(Exception exception) {
        for (AnalyticsInterface ai : implementations) {
            ai.logException(exception);
        }
    }

    /**************
     ***
     *** API Requests
     ***
     **************/

    public void trackShotsScreen(ShotsRequestConfig configs) {
        // Both lookups run before the loop, so an unknown request type throws
        // IllegalArgumentException before any back end sees the screen.
        String screenName = getScreenNameForShots(configs);
        // This is null for search and following feeds, and the back ends receive that null as is.
        AnalyticsProperties properties = createPropertiesForShots(configs);
        for (AnalyticsInterface ai : implementations) {
            ai.trackScreen(screenName, properties);
        }
    }

    public void trackUsersScreen(UsersRequestConfig configs) {
        // Only the request type decides the name. The rest of the config feeds the properties.
        String screenName = getScreenNameForUsers(configs.requestType);
        AnalyticsProperties properties = createPropertiesForUsers(configs);
        for (AnalyticsInterface ai : implementations) {
            ai.trackScreen(screenName, properties);
        }
    }

    public void trackBucketsScreen(BucketsRequestConfig configs) {
        String screenName = getScreenNameForBuckets(configs.requestType);
        AnalyticsProperties properties = createPropertiesForBuckets(configs);
        for (AnalyticsInterface ai : implementations) {
            ai.trackScreen(screenName, properties);
        }
    }

    public void trackProjectsScreen(ProjectsRequestConfig configs) {
        String screenName = getScreenNameForProjects(configs.requestType);
        AnalyticsProperties properties = createPropertiesForProjects(configs);
        for (AnalyticsInterface ai : implementations) {
            ai.trackScreen(screenName, properties);
        }
    }

    /**
     * This method is public and static, so other code can get the same name without tracking
     * anything. It throws for any type not listed. Example: an explore request with sort filter
     * "popular" gives "Popular Shots Feed Screen", while any sort value other than "recent" or
     * "popular" falls to "Explore Shots Screen".
     */
    public static String getScreenNameForShots(ShotsRequestConfig configs) {
        switch (configs.requestType) {
            case GlobalVars.REQUEST_TYPE_SHOT_REBOUNDS:
                return "Shot Rebounds Screen";
            case GlobalVars.REQUEST_TYPE_SEARCH_SHOTS:
                return "Search Results Feed Screen";
            case GlobalVars.REQUEST_TYPE_USER_SCHEDULED_SHOTS:
                return "User Scheduled Shots Screen";
            case GlobalVars.REQUEST_TYPE_USER_SHOTS:
            // Team shots share the user shots screen name, but their properties take the id from
            // the team rather than the user.
            case GlobalVars.REQUEST_TYPE_TEAM_SHOTS:
                return "User Shots Screen";
            case GlobalVars.REQUEST_TYPE_USER_LIKES:
                return "User Liked Shots Screen";
            case GlobalVars.REQUEST_TYPE_EXPLORE_SHOTS:
                String sortFilter = configs.getSortFilter();
                // A switch on a String throws NullPointerException when the value is null, so
                // explore requests need a non-null sort filter here.
                switch (sortFilter) {
                    case "recent":
                        return "Recent Shots Feed Screen";
                    case "popular":
                        return "Popular Shots Feed Screen";
                    default:
                        return "Explore Shots Screen";
                }
            case GlobalVars.REQUEST_TYPE_PROJECT_SHOTS:
                return "Project Shots Screen";
            case GlobalVars.REQUEST_TYPE_BUCKET_SHOTS:
                return "Bucket Shots Screen";
            case GlobalVars.REQUEST_TYPE_FOLLOWING_SHOTS:
                return "Following Shots Feed Screen";
            default:
                throw new IllegalArgumentException("Unknown requestType: " + configs.requestType);
        }
    }

    /**
     * Covers the five user-list request types, and any other type throws.
     */
    private static String getScreenNameForUsers(int requestType) {
        switch (requestType) {
            case GlobalVars.REQUEST_TYPE_USER_FOLLOWERS:
                return "User Followers Screen";
            case GlobalVars.REQUEST_TYPE_USER_FOLLOWINGS:
                return "User Followings Screen";
            case GlobalVars.REQUEST_TYPE_SHOT_LIKES:
                return "Shot Likes Screen";
            case GlobalVars.REQUEST_TYPE_USER_TEAMS:
                return "User Teams Screen";
            case GlobalVars.REQUEST_TYPE_TEAM_MEMBERS:
                return "Team Members Screen";
            default:
                throw new IllegalArgumentException("Unknown requestType: " + requestType);
        }
    }

    private static String getScreenNameForBuckets(int requestType) {
        switch (requestType) {
            case GlobalVars.REQUEST_TYPE_USER_BUCKETS:
                return "User Buckets Screen";
            case GlobalVars.REQUEST_TYPE_SHOT_BUCKETS:
                return "Shot Buckets Screen";
            case GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_BUCKET:
                return "Add Shot to Bucket Screen";
            default:
                throw new IllegalArgumentException("Unknown requestType: " + requestType);
        }
    }

    private static String getScreenNameForProjects(int requestType) {
        switch (requestType) {
            case GlobalVars.REQUEST_TYPE_USER_PROJECTS:
                return "User Projects Screen";
            case GlobalVars.REQUEST_TYPE_SHOT_PROJECTS:
                return "Shot Projects Screen";
            case GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_PROJECT:
                return "Add Shot to Project Screen";
            default:
                throw new IllegalArgumentException("Unknown requestType: " + requestType);
        }
    }

    /**
     * Builds the properties that go with getScreenNameForShots. The two switches must list the
     * same request types, or tracking throws for a type that one of them lacks.
     */
    private static AnalyticsProperties createPropertiesForShots(ShotsRequestConfig configs) {
        switch (configs.requestType) {
            case GlobalVars.REQUEST_TYPE_SHOT_REBOUNDS:
                return new AnalyticsProperties().put("shot_id", configs.shotId);
            case GlobalVars.REQUEST_TYPE_SEARCH_SHOTS:
                // Search results carry no properties, so this returns null, not an empty set.
                return null;
            case GlobalVars.REQUEST_TYPE_USER_SCHEDULED_SHOTS:
                // Reads the signed-in user from preferences, so this type needs a stored
                // authenticated user.
                return new AnalyticsProperties().put("user_id", UserPreferencesManager.get().getAuthenticatedUser().id);
            case GlobalVars.REQUEST_TYPE_USER_SHOTS:
            case GlobalVars.REQUEST_TYPE_USER_LIKES:
                return new AnalyticsProperties().put("shown_user_id", configs.user.id);
            case GlobalVars.REQUEST_TYPE_TEAM_SHOTS:
                // The team id is sent under the same key as a user id, so user and team shot
                // screens report alike.
                return new AnalyticsProperties().put("shown_user_id", configs.team.id);
            case GlobalVars.REQUEST_TYPE_EXPLORE_SHOTS:
                // put returns the same properties object, which lets the three filters chain onto
                // one instance.
                return new AnalyticsProperties()
                        .put("list", configs.getListFilter())
                        .put("sort", configs.getSortFilter())
                        .put("timeframe", configs.getTimeframeFilter());
            case GlobalVars.REQUEST_TYPE_FOLLOWING_SHOTS:
                return null;
            case GlobalVars.REQUEST_TYPE_PROJECT_SHOTS:
                return new AnalyticsProperties().put("project_id", configs.projectId);
            case GlobalVars.REQUEST_TYPE_BUCKET_SHOTS:
                return new AnalyticsProperties().put("bucket_id", configs.bucketId);
            default:
                throw new IllegalArgumentException("Unknown requestType: " + configs.requestType);
        }
    }

    private static AnalyticsProperties createPropertiesForUsers(UsersRequestConfig configs) {
        switch (configs.requestType) {
            case GlobalVars.REQUEST_TYPE_USER_FOLLOWERS:
            case GlobalVars.REQUEST_TYPE_USER_FOLLOWINGS:
                // Followers and followings both key on the shown user's id, taken straight from
                // the config.
                return new AnalyticsProperties().put("shown_user_id", configs.userId);
            case GlobalVars.REQUEST_TYPE_SHOT_LIKES:
                return new AnalyticsProperties().put("shot_id", configs.shotId);
            case GlobalVars.REQUEST_TYPE_USER_TEAMS:
                return new AnalyticsProperties().put("shown_user_id", configs.userId);
            case GlobalVars.REQUEST_TYPE_TEAM_MEMBERS:
                // Team members use their own key for the team id, unlike team shots, which reuse
                // the user key.
                return new AnalyticsProperties().put("shown_team_id", configs.teamId);
            default:
                throw new IllegalArgumentException("Unknown requestType: " + configs.requestType);
        }
    }

    private static AnalyticsProperties createPropertiesForBuckets(BucketsRequestConfig configs) {
        switch (configs.requestType) {
            case GlobalVars.REQUEST_TYPE_USER_BUCKETS:
                return new AnalyticsProperties().put("shown_user_id", configs.user.id);
            case GlobalVars.REQUEST_TYPE_SHOT_BUCKETS:
                // Shot buckets and add-to-bucket both read the shot from shotSourceId.
                return new AnalyticsProperties().put("shot_id", configs.shotSourceId);
            case GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_BUCKET:
                // Adding to a bucket also records the signed-in user's id, which again needs a
                // stored authenticated user.
                return new AnalyticsProperties()
                        .put("shot_id", configs.shotSourceId)
                        .put("user_id", UserPreferencesManager.get().getAuthenticatedUser().id);
            default:
                throw new IllegalArgumentException("Unknown requestType: " + configs.requestType);
        }
    }

    private static AnalyticsProperties createPropertiesForProjects(ProjectsRequestConfig configs) {
        switch (configs.requestType) {
            case GlobalVars.REQUEST_TYPE_USER_PROJECTS:
                return new AnalyticsProperties().put("shown_user_id", configs.user.id);
            case GlobalVars.REQUEST_TYPE_SHOT_PROJECTS:
                return new AnalyticsProperties().put("shot_id", configs.shotId);
            case GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_PROJECT:
                // Unlike the bucket case, adding to a project sends only the signed-in user's id
                // and no shot id.
                return new AnalyticsProperties().put("user_id", UserPreferencesManager.get().getAuthenticatedUser().id);
            default:
                throw new IllegalArgumentException("Unknown requestType: " + configs.requestType);
        }
    }

}
