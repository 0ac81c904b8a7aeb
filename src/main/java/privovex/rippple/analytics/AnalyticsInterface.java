/*
 * Defines the analytics contract: string constants that name property keys, screens and events,
 * and methods that take those names. The methods record a screen or an event, with or without
 * properties, log an exception, set the signed-in user and update one user property. Callers pass
 * the constants' values as names, so each string value, not the constant's identifier, is what
 * identifies a screen, event or key for an implementation. All methods return void, so callers get
 * no result or error back from any of them.
 */
package privovex.rippple.analytics;

import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.data.models.User;

/**
 * Every field declared here is implicitly public, static and final, so implementers and callers
 * share one set of names without creating an instance.
 */
public interface AnalyticsInterface {

    /**
     * Property keys are lowercase snake_case strings. Changing a value changes the name every
     * caller passes, and nothing fails at compile time.
     */
    String ANALYTICS_KEY_USER_ID = "user_id";
    String ANALYTICS_KEY_MESSAGE_THREAD_ID = "message_thread_id";
    /**
     * The constant's identifier and its value differ here: the string passed is version, not
     * app_version.
     */
    String ANALYTICS_KEY_APP_VERSION = "version";
    String ANALYTICS_KEY_CODE = "code";
    String ANALYTICS_KEY_MESSAGE_ID = "message_id";
    String ANALYTICS_KEY_KEY = "key";
    String ANALYTICS_KEY_ATTACHMENT_ID = "attachment_id";
    String ANALYTICS_KEY_SHOT_ID = "shot_id";
    String ANALYTICS_KEY_TIMEFRAME = "timeframe";
    String ANALYTICS_KEY_PROJECT_ID = "project_id";
    /**
     * This key is separate from user_id, so the shot's owner and the user under user_id can each
     * be given under their own key.
     */
    String ANALYTICS_KEY_SHOT_USER_ID = "shot_user_id";
    String ANALYTICS_KEY_BUCKET_ID = "bucket_id";
    String ANALYTICS_KEY_FOLLOWED_USER_ID = "followed_user_id";
    String ANALYTICS_KEY_SHARED_USER_ID = "shared_user_id";
    String ANALYTICS_KEY_SHOWN_TEAM_ID = "shown_team_id";
    String ANALYTICS_KEY_SHOWN_USER_ID = "shown_user_id";
    String ANALYTICS_KEY_TAG = "tag";
    String ANALYTICS_KEY_COMMENT_ID = "comment_id";
    String ANALYTICS_KEY_LOCATION = "location";
    String ANALYTICS_KEY_URL = "url";
    String ANALYTICS_KEY_LIST = "list";
    String ANALYTICS_KEY_SORT = "sort";
    String ANALYTICS_KEY_QUERY = "query";
    String ANALYTICS_KEY_DESCRIPTION = "description";
    /**
     * These keys are named after app settings. Which value types go with them is left to the
     * callers and the implementation.
     */
    String ANALYTICS_KEY_SHOTS_DISPLAY_OPTION = "shots_display_option";
    String ANALYTICS_KEY_GIFS_AUTO_PLAY_ENABLED = "gifs_auto_play_enabled";
    String ANALYTICS_KEY_OPEN_LINKS_IN_APP = "open_links_in_app";
    String ANALYTICS_KEY_VIDEO_SOUND_ENABLED = "video_sound_enabled";
    String ANALYTICS_KEY_DATA_SAVER_ENABLED = "data_saver_enabled";
    String ANALYTICS_KEY_NIGHT_THEME_ENABLED = "night_theme_enabled";
    /**
     * The notification filter values drop the notification part of the identifier, so the strings
     * passed run from filter_mentions to filter_other. players_only, below, has no filter prefix
     * at all.
     */
    String ANALYTICS_KEY_NOTIFICATION_FILTER_MENTIONS = "filter_mentions";
    String ANALYTICS_KEY_NOTIFICATION_FILTER_COMMENTS = "filter_comments";
    String ANALYTICS_KEY_NOTIFICATION_FILTER_COMMENT_LIKES = "filter_comment_likes";
    String ANALYTICS_KEY_NOTIFICATION_FILTER_LIKES = "filter_likes";
    String ANALYTICS_KEY_NOTIFICATION_FILTER_REBOUNDS = "filter_rebounds";
    String ANALYTICS_KEY_NOTIFICATION_FILTER_BUCKETS = "filter_buckets";
    String ANALYTICS_KEY_NOTIFICATION_FILTER_FOLLOWERS = "filter_followers";
    String ANALYTICS_KEY_NOTIFICATION_FILTER_MESSAGE = "filter_message";
    String ANALYTICS_KEY_NOTIFICATION_FILTER_OTHER = "filter_other";
    String ANALYTICS_KEY_NOTIFICATION_PLAYERS_ONLY = "players_only";
    /**
     * The sender and the recipient have separate keys, so both ids can be given with one event.
     */
    String ANALYTICS_KEY_SENDER_ID = "sender_id";
    String ANALYTICS_KEY_RECIPIENT_ID = "recipient_id";
    String ANALYTICS_KEY_VALUE = "value";

    /**
     * Screen names are Title Case phrases that end in Screen and contain spaces, unlike the keys.
     * They fit the screenName parameter of trackScreen.
     */
    String SCREEN_HOME = "Home Screen";
    String SCREEN_SEARCH = "Search Screen";
    /**
     * Explore Screen and Explore Shots Screen, further down, are different strings, so the two
     * cannot be swapped without changing what is passed.
     */
    String SCREEN_EXPLORE = "Explore Screen";
    String SCREEN_ABOUT = "About Screen";
    String SCREEN_ATTACHMENTS = "Attachments Viewer Screen";
    String SCREEN_DRAFT_ATTACHMENTS = "Draft Attachments Viewer Screen";
    String SCREEN_UPLOAD_DETAILS = "Upload Details Screen";
    String SCREEN_UPLOAD_PICK_FILE = "Upload Pick File Screen";
    String SCREEN_UPLOAD_CROP = "Upload Crop Screen";
    String SCREEN_ACTIVITY_FEED = "Activity Feed Screen";
    String SCREEN_MESSAGES = "Messages Screen";
    String SCREEN_MESSAGE_THREADS = "Message Threads Screen";
    String SCREEN_USER_SHOTS = "User Shots Screen";
    /**
     * The value reads User Liked Shots Screen, which is worded differently from the constant's
     * identifier.
     */
    String SCREEN_USER_LIKES = "User Liked Shots Screen";
    String SCREEN_USER_BUCKETS = "User Buckets Screen";
    String SCREEN_USER_PROJECTS = "User Projects Screen";
    String SCREEN_USER_FOLLOWERS = "User Followers Screen";
    String SCREEN_USER_FOLLOWINGS = "User Followings Screen";
    String SCREEN_USER_TEAMS = "User Teams Screen";
    String SCREEN_POPULAR_FEED = "Popular Shots Feed Screen";
    String SCREEN_FOLLOWING_FEED = "Following Shots Feed Screen";
    String SCREEN_RECENT_FEED = "Recent Shots Feed Screen";
    String SCREEN_ZOOMED_SHOT = "Zoomed Shot Screen";
    String SCREEN_SHOT_DETAILS = "Shot Details Screen";
    String SCREEN_SHOT_LIKES = "Shot Likes Screen";
    String SCREEN_SHOT_REBOUNDS = "Shot Rebounds Screen";
    String SCREEN_SHOT_BUCKETS = "Shot Buckets Screen";
    String SCREEN_ADD_SHOT_TO_BUCKET = "Add Shot to Bucket Screen";
    String SCREEN_SHOT_PROJECTS = "Shot Projects Screen";
    String SCREEN_ADD_SHOT_TO_PROJECT = "Add Shot to Project Screen";
    String SCREEN_TEAM_MEMBERS = "Team Members Screen";
    String SCREEN_USER_DETAILS = "User Details Screen";
    String SCREEN_EXPLORE_SHOTS_FEED = "Explore Shots Screen";
    String SCREEN_SEARCH_RESULT_FEED = "Search Results Feed Screen";
    String SCREEN_BUCKET_SHOTS = "Bucket Shots Screen";
    String SCREEN_PROJECT_SHOTS = "Project Shots Screen";
    /**
     * The identifier repeats SCREEN at both ends, but the value Create Bucket Screen contains
     * Screen only once; the same holds for the edit constant below.
     */
    String SCREEN_CREATE_BUCKET_SCREEN = "Create Bucket Screen";
    String SCREEN_EDIT_BUCKET_SCREEN = "Edit Bucket Screen";
    String SCREEN_USER_SCHEDULED_SHOTS = "User Scheduled Shots Screen";
    String SCREEN_SHOT_PREVIEW = "Shot Preview Screen";
    String SCREEN_MORE = "More Screen";
    String SCREEN_LOGIN = "Login Screen";
    String SCREEN_LICENSES = "Licenses Credits Screen";
    String SCREEN_PUSH_NOTIFICATIONS_SETTINGS = "Push Notifications Settings Screen";
    String SCREEN_INTERSTITIAL_NOTIFICATIONS_SETTINGS = "Interstitial Notifications Settings Screen";
    String SCREEN_ACTIVITY_FEED_SETTINGS = "Activity Feed Settings Screen";
    String SCREEN_SETTINGS = "Settings Screen";
    String SCREEN_CHANGELOG = "Changelog Screen";

    /**
     * Event names are Title Case phrases, mostly in the past tense, for the eventName parameter of
     * trackEvent.
     */
    String EVENT_URL_OPENED_IN_BROWSER = "Url Opened in Browser";
    String EVENT_SIGNED_IN = "Signed In";
    String EVENT_SIGNED_OUT = "Signed Out";
    String EVENT_DRIBBBLE_ANDROID_APP_SHARED = "Dribbble Android App Shared";
    /**
     * These identifiers carry LOGIN, but their values start with Get and do not mention login.
     */
    String EVENT_LOGIN_GET_ACCESS_TOKEN_FAILED = "Get Access Token Failed";
    String EVENT_LOGIN_GET_USER_PROFILE_FAILED = "Get User Profile Failed";
    String EVENT_ATTACHMENT_DOWNLOADED = "Attachment Downloaded";
    String EVENT_ATTACHMENT_SHARED = "Attachment Shared";
    String EVENT_MESSAGE_TEXT_COPIED = "Message Text Copied";
    String EVENT_SHOT_COMMENT_TEXT_COPIED = "Shot Comment Text Copied";
    String EVENT_USER_FOLLOWED = "User Followed";
    String EVENT_USER_UNFOLLOWED = "User Unfollowed";
    String EVENT_SHOT_SHARED = "Shot Shared";
    String EVENT_SHOT_VIEWED = "Shot Viewed";
    String EVENT_SHOT_LIKED = "Shot Liked";
    String EVENT_SHOT_UNLIKED = "Shot Unliked";
    String EVENT_SHOT_COMMENT_LIKED = "Shot Comment Liked";
    String EVENT_SHOT_COMMENT_UNLIKED = "Shot Comment Unliked";
    String EVENT_SHOT_COMMENT_UPDATED = "Shot Comment Updated";
    String EVENT_BUCKET_CREATED = "Bucket Created";
    String EVENT_BUCKET_DELETED = "Bucket Deleted";
    String EVENT_BUCKET_UPDATED = "Bucket Updated";
    String EVENT_SHOT_BUCKETED = "Shot Bucketed";
    String EVENT_SHOT_UNBUCKETED = "Shot Unbucketed";
    String EVENT_SHOT_COMMENTED = "Shot Commented";
    /**
     * Shot updates are described by three events, Initiated, Completed and Failed. Shot uploads
     * below follow the same pattern.
     */
    String EVENT_SHOT_UPDATE_INITIATED = "Shot Update Initiated";
    String EVENT_SHOT_UPDATE_COMPLETED = "Shot Update Completed";
    String EVENT_SHOT_UPDATE_FAILED = "Shot Update Failed";
    String EVENT_SHOT_COMMENT_DELETED = "Shot Comment Deleted";
    String EVENT_SHOT_OPENED_IN_BROWSER = "Shot Opened in Browser";
    String EVENT_SHOT_DELETED = "Shot Deleted";
    String EVENT_USER_SHARED = "User Shared";
    String EVENT_SHOT_UPLOAD_IMAGE_SELECTED= "Shot Upload Image Selected";
    String EVENT_SHOT_UPLOAD_IMAGE_CROPPED = "Shot Upload Image Cropped";
    String EVENT_SHOT_UPLOAD_INITIATED = "Shot Upload Initiated";
    String EVENT_SHOT_UPLOAD_COMPLETED = "Shot Upload Completed";
    String EVENT_SHOT_UPLOAD_FAILED = "Shot Upload Failed";
    String EVENT_SHOT_UPLOAD_DRAFT_RESTORED = "Shot Upload Draft Restored";
    String EVENT_SHOT_UPLOAD_DRAFT_DISCARDED = "Shot Upload Draft Discarded";
    String EVENT_SEARCH_QUERY_PERFORMED = "Search Query Performed";
    String EVENT_SEARCH_QUERY_RE_USED = "Search Query Re-used";
    String EVENT_SEARCH_HISTORY_CLEARED = "Search History Cleared";
    String EVENT_IMAGES_CACHE_CLEARED = "Images Cache Cleared";
    String EVENT_EMAIL_SIGN_IN_INITIATED = "Email Sign-In Initiated";
    String EVENT_EMAIL_SIGN_IN_SUCCESS = "Email Sign-In Success";
    String EVENT_EMAIL_SIGN_IN_ERROR = "Email Sign-In Error";
    /**
     * Each of the four sign-in providers, Email, Facebook, Google and Twitter, has its own
     * Initiated, Success and Error event.
     */
    String EVENT_FACEBOOK_SIGN_IN_INITIATED = "Facebook Sign-In Initiated";
    String EVENT_FACEBOOK_SIGN_IN_SUCCESS = "Facebook Sign-In Success";
    String EVENT_FACEBOOK_SIGN_IN_ERROR = "Facebook Sign-In Error";
    String EVENT_GOOGLE_SIGN_IN_INITIATED = "Google Sign-In Initiated";
    String EVENT_GOOGLE_SIGN_IN_SUCCESS = "Google Sign-In Success";
    String EVENT_GOOGLE_SIGN_IN_ERROR = "Google Sign-In Error";
    String EVENT_TWITTER_SIGN_IN_INITIATED = "Twitter Sign-In Initiated";
    String EVENT_TWITTER_SIGN_IN_SUCCESS = "Twitter Sign-In Success";
    String EVENT_TWITTER_SIGN_IN_ERROR = "Twitter Sign-In Error";
    String EVENT_ACTIVITY_FEED_FILTERS_UPDATED = "Activity Feed Filters Updated";
    String EVENT_PUSH_NOTIFICATIONS_FILTERS_UPDATED = "Push Notifications Filters Updated";
    /**
     * Both values start with Easter Egg: and do not contain the word Home from the identifier.
     */
    String EVENT_HOME_EASTER_EGG_DISCOVERED = "Easter Egg: Discovered";
    String EVENT_HOME_EASTER_EGG_TAPED = "Easter Egg: Logo tapped";
    String EVENT_TAG_VIEWED = "Tag Viewed";
    String EVENT_MESSAGE_SENT = "Message Sent";
    String EVENT_SCHEDULED_SHOT_MANUALLY_PUBLISHED = "Scheduled Shot Manually Published";
    String EVENT_RATE_THE_APP_BUTTON_CLICKED = "Rate The App Button Clicked";

    /**
     * Records a screen by name alone; the overload below also takes properties.
     */
    void trackScreen(String screenName);

    void trackScreen(String screenName, AnalyticsProperties properties);

    /**
     * Records an event by name alone; the overload below also takes properties.
     */
    void trackEvent(String eventName);

    void trackEvent(String eventName, AnalyticsProperties properties);

    /**
     * The parameter type is Exception, so a Throwable that is not an Exception, such as an Error,
     * cannot be passed here without wrapping it.
     */
    void logException(Exception e);

    /**
     * Takes the whole User model rather than an id, so the implementation chooses which of the
     * user's fields it uses.
     */
    void setAuthenticatedUser(User user);

    /**
     * The value is typed Object, so any value compiles here. Which types are actually handled
     * depends on the implementation.
     */
    void updateUserProperty(String name, Object value);

}
