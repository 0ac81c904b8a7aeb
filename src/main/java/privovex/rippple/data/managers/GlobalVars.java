/*
 * Holds the constants the app shares: credentials for the remote API, keys for Intent extras and
 * SharedPreferences, sort and list values, activity request codes, attachment MIME types and the
 * page size for endless scrolling. IntentManager writes extras under these keys and UserManager
 * reads and writes preferences with them, so changing a value here cuts off any data already
 * stored or passed under the old text. ITEMS_PER_PAGE is the default page size of
 * EndlessScrollListener, which asks for another page only once the list holds at least that many
 * items. With 32, a list of 20 results never loads more, while a list of 32 that reaches the
 * scroll threshold does.
 */
package privovex.rippple.data.managers;

/**
 * Global variables
 */
public class GlobalVars {

    //Dribbble auth
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    /**
     * UserManager.getAccessToken returns this token when no access token has been stored, and
     * getPublicAccessToken always returns it.
     */
    public static final String CLIENT_ACCESS_TOKEN = "YOUR_CLIENT_ACCESS_TOKEN";

    //Intent keys
    public static final String KEY_ID = "id";
    public static final String KEY_USER = "user";
    /**
     * UserManager stores the whole logged-in user as Gson JSON under this key, not only a name;
     * IntentManager also uses it as the extra for a shot's username.
     */
    public static final String KEY_USERNAME = "username";
    public static final String KEY_SHOT = "shot";
    public static final String KEY_SHOTS = "shots";
    public static final String KEY_SHOT_ATTACHMENT = "shotAttachment";
    public static final String KEY_SHOT_ATTACHMENTS = "shotAttachments";
    public static final String KEY_SHOT_ID = "shotId";
    public static final String KEY_SHOT_REBOUNDS = "shotRebounds";
    public static final String KEY_SHOT_BUCKETS = "shotBuckets";
    public static final String KEY_SHOT_DARK_COLOR = "shotDarkColor";
    public static final String KEY_SHOT_VIBRANT_COLOR = "shotVibrantColor";
    public static final String KEY_DRAWER_POSITION = "drawerPosition";
    public static final String KEY_CURRENT_PAGE = "currentPage";
    public static final String KEY_CURRENT_POSITION = "currentPosition";
    public static final String KEY_IMAGE_HEIGHT = "imageHeight";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SUBTITLE = "subtitle";
    public static final String KEY_USER_SHOTS = "userShots";
    public static final String KEY_USER_PICTURE = "userPicture";
    public static final String KEY_USER_LIKES = "userLikes";
    public static final String KEY_USER_FOLLOWING = "userFollowing";
    public static final String KEY_USER_DESCRIPTION = "userDescription";
    public static final String KEY_USER_LOCATION = "userLocation";
    public static final String KEY_IS_PALETTE_ENABLED = "isPaletteEnabled";
    public static final String KEY_USER_BUCKET = "userBucket";
    public static final String KEY_BUCKET = "bucket";
    public static final String KEY_LIKES = "likes";
    public static final String KEY_FOLLOWERS = "followers";
    public static final String KEY_FOLLOWING = "following";
    public static final String KEY_SHOTS_ACTIVITY = "shotsActivity";
    public static final String KEY_ZOOM_ACTIVITY = "zoomActivity";
    public static final String KEY_GIF_ACTIVITY = "gifActivity";
    public static final String KEY_LIST = "list";
    public static final String KEY_SORT = "sort";
    public static final String KEY_TAB_INDICATOR_COLOR = "tabIndicatorColor";
    /**
     * The key text differs from the constant's name, so code that reads the extra must use the
     * constant rather than guess the literal.
     */
    public static final String KEY_REQUEST_TYPE = "userRequest";
    public static final String KEY_USERS = "users";
    public static final String KEY_SEARCH = "search";
    public static final String KEY_SUGGESTIONS = "suggestions";
    public static final String KEY_TYPE = "usersType";
    public static final String KEY_VERSION_CODE = "versionCode";
    public static final String PREFS_PAGING_SHOTS = "pagingShots";

    //Shared prefs
    public static final String PREFS_KEY_PALETTE = "palette";
    public static final String PREFS_KEY_DIALOG_THEME = "dialogTheme";
    /**
     * Typed as CharSequence, unlike the other preference keys, so it must be turned into a String
     * before it can be passed to a SharedPreferences getter or setter.
     */
    public static final CharSequence PREFS_NAVBAR_COLOR = "navBarColor";

    //Sort and list values
    public static final String SORT_RECENT = "recent";
    public static final String SORT_VIEWS = "views";
    public static final String SORT_COMMENTS = "comments";
    public static final String LIST_DEBUTS = "debuts";

    //Activity request codes
    public static final Integer SETTINGS_REQUEST_CODE = 1;
    /**
     * The two codes are distinct so a result handler can tell whether settings or login returned.
     */
    public static final Integer LOGIN_REQUEST_CODE = 2;

    //Attachment types
    public static final String ATTACHEMENT_TYPE_JPG = "image/jpeg";
    public static final String ATTACHEMENT_TYPE_PNG = "image/png";
    public static final String ATTACHEMENT_TYPE_GIF = "image/gif";
    public static final String ATTACHEMENT_TYPE_ZIP = "application/zip";
    public static final String ATTACHEMENT_TYPE_PSD = "image/vnd.adobe.photoshop";

    //Infinite scroll
    public static final Integer ITEMS_PER_PAGE = 32;

    public static final boolean DEBUG = false;
}
