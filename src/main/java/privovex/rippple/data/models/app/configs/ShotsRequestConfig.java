/*
 * Describes one shots listing and the cache key that identifies it. Each with method sets
 * requestType, the fields that type needs and a slug from the matching static helper, then returns
 * this. The explore and search setters change one filter and rebuild the slug from the stored
 * fields. The same fields feed the labels: getDisplayName gives the list title and the ForDisplay
 * methods give the selected filters. Equality and hashing depend only on requestType and slug, so
 * configs for the same listing compare equal.
 */
package privovex.rippple.data.models.app.configs;

import android.content.Context;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import privovex.rippple.R;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.User;
import privovex.rippple.util.StringUtils;

public class ShotsRequestConfig implements Serializable {

    public ShotsRequestConfig() {
        // id is filled from the creation time in milliseconds, narrowed to int; it takes no part
        // in equals or hashCode.
        this.id = (int) new Date().getTime();
    }

    /**
     * Set by each with method to a GlobalVars REQUEST_TYPE value; getDefaultDisplayName switches
     * on it and equals compares it.
     */
    public int requestType;

    // Identifier for this request (used in cache)
    public String slug = null;

    // List type and sort for explore listing
    private String sortFilter;
    /**
     * Private; changes go through the setters below, which also rebuild the slug.
     */
    private String listFilter;
    private String timeframeFilter;

    // Query and sort for search listing
    public String query;
    /**
     * Kept apart from sortFilter. Search sort values such as hot_score, published_at and
     * player_likes_count are mapped by getSearchSortFilterForDisplay.
     */
    private String searchSortFilter;

    // User for user's likes/shots request
    public User user;

    // Team for team's shots request
    public User team;

    // Shot id for shot rebounds
    public int shotId;

    // Bucket id for bucket shots
    public int bucketId;

    /**
     * Set only by withProjectFilter, which keys it as "project-<id>".
     */
    public int projectId;

    /**
     * When null, getDisplayName falls back to a title derived from requestType.
     */
    private String displayName = null;

    public int id;

    public ShotsRequestConfig withExploreFilters(String sort, String list, String timeframe) {
        this.requestType = GlobalVars.REQUEST_TYPE_EXPLORE_SHOTS;
        this.sortFilter = sort;
        this.listFilter = list;
        this.timeframeFilter = timeframe;
        // Null filters print as "null"; for example, sort popular, list null and timeframe week
        // give "explore-popular-null-week".
        this.slug = getExploreSlug(sort, list, timeframe);
        return this;
    }

    public ShotsRequestConfig withSearchFilter(String query, String sort) {
        this.requestType = GlobalVars.REQUEST_TYPE_SEARCH_SHOTS;
        this.searchSortFilter = sort;
        this.query = query;
        // For example, query logo and sort hot_score give "search-logo-hot_score".
        this.slug = getSearchSlug(query, sort);
        return this;
    }

    public ShotsRequestConfig withUserLikesFilter(User user) {
        this.requestType = GlobalVars.REQUEST_TYPE_USER_LIKES;
        this.user = user;
        // user must be non-null because its id forms the key; for example, user 42 gives
        // "user.likes-42".
        this.slug = getUserLikesSlug(user);
        return this;
    }

    public ShotsRequestConfig withUserShotsFilter(User user) {
        this.requestType = GlobalVars.REQUEST_TYPE_USER_SHOTS;
        this.user = user;
        this.slug = getUserShotsSlug(user);
        return this;
    }

    public ShotsRequestConfig withTeamShotsFilter(User team) {
        this.requestType = GlobalVars.REQUEST_TYPE_TEAM_SHOTS;
        this.team = team;
        // withTeamShotsFilter stores the team in its own field and does not set user; for example,
        // team 7 gives "team.shots-7".
        this.slug = getTeamShotsSlug(team);
        return this;
    }

    public ShotsRequestConfig withUserScheduledShotsFilter() {
        this.requestType = GlobalVars.REQUEST_TYPE_USER_SCHEDULED_SHOTS;
        // Scheduled and following requests take no parameters, so each of them has one fixed slug
        // shared by every config of that type.
        this.slug = getUserScheduledShotsSlug();
        return this;
    }

    public ShotsRequestConfig withFollowingFilter() {
        this.requestType = GlobalVars.REQUEST_TYPE_FOLLOWING_SHOTS;
        this.slug = getFollowingSlug();
        return this;
    }

    public ShotsRequestConfig withBucketShotsFilter(int bucketId) {
        this.requestType = GlobalVars.REQUEST_TYPE_BUCKET_SHOTS;
        this.bucketId = bucketId;
        this.slug = getBucketSlug(bucketId);
        return this;
    }

    public ShotsRequestConfig withShotReboundsFilter(int shotId) {
        this.requestType = GlobalVars.REQUEST_TYPE_SHOT_REBOUNDS;
        this.shotId = shotId;
        this.slug = getReboundsSlug(shotId);
        return this;
    }

    public ShotsRequestConfig withProjectFilter(int projectId) {
        this.requestType = GlobalVars.REQUEST_TYPE_PROJECT_SHOTS;
        this.projectId = projectId;
        this.slug = getProjectSlug(projectId);
        return this;
    }

    public String getDisplayName(Context context) {
        return (displayName == null) ? getDefaultDisplayName(context) : displayName;
    }

    public String getListFilter() {
        return listFilter;
    }

    public String getSortFilter() {
        return sortFilter;
    }

    public String getSearchSortFilter() {
        return searchSortFilter;
    }

    public String getTimeframeFilter() {
        return timeframeFilter;
    }

    public String getSearchQuery() {
        return query;
    }

    public void setListFilter(String listFilter) {
        this.listFilter = listFilter;
        // Rebuilds the slug in explore form whatever requestType is, joining the new value with
        // the other two stored filters.
        this.slug = getExploreSlug(this.sortFilter, listFilter, this.timeframeFilter);
    }

    public void setSortFilter(String sortFilter) {
        this.sortFilter = sortFilter;
        this.slug = getExploreSlug(sortFilter, this.listFilter, this.timeframeFilter);
    }

    public void setTimeframeFilter(String timeframeFilter) {
        this.timeframeFilter = timeframeFilter;
        this.slug = getExploreSlug(this.sortFilter, this.listFilter, timeframeFilter);
    }

    public void setSearchSortFilter(String searchSortFilter) {
        this.searchSortFilter = searchSortFilter;
        // The search counterpart: the new sort and the stored query form "search-<query>-<sort>".
        this.slug = getSearchSlug(this.query, searchSortFilter);
    }

    public void setSearchQuery(String searchQuery) {
        this.query = searchQuery;
        this.slug = getSearchSlug(searchQuery, this.searchSortFilter);
    }

    /**
     * Private, unlike the other slug helpers, so explore slugs are built only inside this class.
     */
    private static String getExploreSlug(String sort, String list, String timeframe) {
        return "explore-" + sort + "-" + list + "-" + timeframe;
    }

    public static String getSearchSlug(String query, String sort) {
        return "search-" + query + "-" + sort;
    }

    public static String getUserLikesSlug(User user) {
        return "user.likes-" + user.id;
    }

    public static String getUserShotsSlug(User user) {
        return "user.shots-" + user.id;
    }

    public static String getTeamShotsSlug(User user) {
        return "team.shots-" + user.id;
    }

    public static String getUserScheduledShotsSlug() {
        return "user.scheduled_shots";
    }

    public static String getFollowingSlug() {
        return "following";
    }

    public static String getBucketSlug(int bucketId) {
        return "bucket-" + bucketId;
    }

    public static String getReboundsSlug(int shotId) {
        return "rebounds-" + shotId;
    }

    public static String getProjectSlug(int projectId) { return "project-" + projectId; }

    private String getDefaultDisplayName(Context context) {
        // Types with no case here, such as team shots and scheduled shots, get the title
        // "Default".
        switch (this.requestType) {
            case GlobalVars.REQUEST_TYPE_EXPLORE_SHOTS:
                // Joins sort and list with a space before capitalizing; for example, recent and
                // animated give the input "recent animated". A null list adds nothing, but a null
                // sort reads "null".
                return StringUtils.capitalize(this.sortFilter + ((this.listFilter == null) ? "" : " " + this.listFilter));
            case GlobalVars.REQUEST_TYPE_SEARCH_SHOTS:
                return StringUtils.capitalize(this.query);
            case GlobalVars.REQUEST_TYPE_USER_SHOTS:
                // Puts the user's name into the user_shots string resource, so user must be set,
                // as withUserShotsFilter does.
                return String.format(context.getString(R.string.user_shots), this.user.name);
            case GlobalVars.REQUEST_TYPE_USER_LIKES:
                return String.format(context.getString(R.string.user_likes), this.user.name);
            case GlobalVars.REQUEST_TYPE_FOLLOWING_SHOTS:
                return context.getString(R.string.following);
            case GlobalVars.REQUEST_TYPE_SHOT_REBOUNDS:
                return "Rebounds";
            case GlobalVars.REQUEST_TYPE_BUCKET_SHOTS:
                return "Bucket";
            case GlobalVars.REQUEST_TYPE_PROJECT_SHOTS:
                return "Project";
            default:
                return "Default";
        }
    }

    public String getSortFilterForDisplay() {
        // Null and unknown values both show "Popular", the same label as "popular".
        if (this.sortFilter == null) {
            return "Popular";
        }

        switch (this.sortFilter) {
            case "popular":
                return "Popular";
            case "recent":
                return "Recent";
            case "comments":
                return "Most commented";
            case "views":
                return "Most viewed";
            default:
                return "Popular";
        }
    }

    public String getSearchSortFilterForDisplay() {
        // Null and unknown search sorts show "Trending now", the label for hot_score.
        if (this.searchSortFilter == null) {
            return "Trending now";
        }

        switch (this.searchSortFilter) {
            case "hot_score":
                return "Trending now";
            case "published_at":
                return "Recent";
            case "player_likes_count":
                return "Popular";
            default:
                return "Trending now";
        }
    }

    public String getListFilterForDisplay() {
        // Null and unknown list values show "All shots", matching "all".
        if (this.listFilter == null) {
            return "All shots";
        }

        switch (this.listFilter){
            case "all":
                return "All shots";
            case "animated":
                return "Animated shots";
            case "attachments":
                return "With attachments";
            case "video_shots":
                return "Video shots";
            case "debuts":
                return "Debut shots";
            case "rebounds":
                return "Rebounds";
            case "teams":
                return "Team shots";
            case "playoffs":
                return "Playoffs";
            default:
                return "All shots";
        }
    }

    public String getTimeframeFilterForDisplay() {
        // Null and unknown timeframes show "Now", matching "now".
        if (this.timeframeFilter == null) {
            return "Now";
        }

        switch (this.timeframeFilter) {
            case "now":
                return "Now";
            case "week":
                return "This past week";
            case "month":
                return "This past month";
            case "year":
                return "This past year";
            case "ever":
                return "All time";
            default:
                return "Now";
        }
    }


    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false without a separate check.
        if (!(o instanceof ShotsRequestConfig)) return false;
        ShotsRequestConfig that = (ShotsRequestConfig) o;
        // Only type and slug count, so two withBucketShotsFilter(7) configs are equal despite
        // different ids. A search config and an explore config never match because their
        // requestType differs.
        return this.requestType == that.requestType &&
                Objects.equals(this.slug, that.slug);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal configs get equal hash codes.
        return Objects.hash(this.requestType, this.slug);
    }
}
