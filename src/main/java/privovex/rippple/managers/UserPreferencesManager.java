package privovex.rippple.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import privovex.rippple.DribbbleApp;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.User;
import privovex.rippple.data.models.app.configs.BucketsRequestConfig;
import privovex.rippple.data.models.app.configs.ShotsRequestConfig;
import privovex.rippple.data.models.app.configs.UsersRequestConfig;

/**
 * Singleton over the app's SharedPreferences (the file named after the package) for the signed-in
 * user and the user's display and media settings. It is created on first use with
 * DribbbleApp's context, so DribbbleApp.onCreate must have run first.
 */
public class UserPreferencesManager {

    private static final String PREF_AUTHENTICATED_USER = "authenticatedUser";

    private static UserPreferencesManager INSTANCE;

    private final SharedPreferences prefs;
    /**
     * Kept in memory once read, so changes made on the returned object (such as
     * incomingActivityViewedAt) are seen by every later caller.
     */
    private User authenticatedUser;

    public static UserPreferencesManager get() {
        if (INSTANCE == null) {
            INSTANCE = new UserPreferencesManager(DribbbleApp.getAppContext());
        }
        return INSTANCE;
    }

    private UserPreferencesManager(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        authenticatedUser = new Gson().fromJson(prefs.getString(PREF_AUTHENTICATED_USER, ""), User.class);
    }

    // region Authentication

    /**
     * Null while nobody is signed in.
     */
    public String getAccessToken() {
        return prefs.getString(GlobalVars.PREF_ACCESS_TOKEN, null);
    }

    public void setAccessToken(String accessToken) {
        prefs.edit().putString(GlobalVars.PREF_ACCESS_TOKEN, accessToken).apply();
    }

    public User getAuthenticatedUser() {
        return authenticatedUser;
    }

    /**
     * Stored as JSON, so the user survives a restart.
     */
    public void setAuthenticatedUser(User user) {
        authenticatedUser = user;
        prefs.edit().putString(PREF_AUTHENTICATED_USER, new Gson().toJson(user)).apply();
    }

    /**
     * True once both a token and the user it belongs to are stored.
     */
    public boolean isAuthenticated() {
        return getAccessToken() != null && authenticatedUser != null;
    }

    public boolean isSelf(Integer userId) {
        return isAuthenticated() && userId != null && userId.equals(authenticatedUser.id);
    }

    public void removeAuthenticatedUser() {
        authenticatedUser = null;
        prefs.edit().remove(GlobalVars.PREF_ACCESS_TOKEN).remove(PREF_AUTHENTICATED_USER).apply();
    }

    // endregion

    // region Display & media

    /**
     * One of the GlobalVars DISPLAY_TYPE_* values; large with infos by default.
     */
    public int getDisplayType() {
        return prefs.getInt(GlobalVars.PREF_DISPLAY_TYPE, GlobalVars.DISPLAY_TYPE_LARGE_INFO);
    }

    public void setDisplayType(int displayType) {
        prefs.edit().putInt(GlobalVars.PREF_DISPLAY_TYPE, displayType).apply();
    }

    /**
     * The large types are the ones whose units digit is 0 (1000 and 1010).
     */
    public boolean isLargeDisplayType() {
        return getDisplayType() == GlobalVars.DISPLAY_TYPE_LARGE_INFO
                || getDisplayType() == GlobalVars.DISPLAY_TYPE_LARGE_NO_INFO;
    }

    public boolean isDataSaverModeEnabled() {
        return prefs.getBoolean(GlobalVars.PREF_DATA_SAVER_MODE, false);
    }

    public void setDataSaverModeEnabled(boolean enabled) {
        prefs.edit().putBoolean(GlobalVars.PREF_DATA_SAVER_MODE, enabled).apply();
    }

    public boolean isGifsAutoPlayEnabled() {
        return prefs.getBoolean(GlobalVars.PREF_GIF_AUTO_PLAY, false);
    }

    public void setGifsAutoPlayEnabled(boolean enabled) {
        prefs.edit().putBoolean(GlobalVars.PREF_GIF_AUTO_PLAY, enabled).apply();
    }

    public boolean isVideoSoundEnabled() {
        return prefs.getBoolean(GlobalVars.PREF_VIDEO_SOUND_ENABLED, false);
    }

    public void setVideoSoundEnabled(boolean enabled) {
        prefs.edit().putBoolean(GlobalVars.PREF_VIDEO_SOUND_ENABLED, enabled).apply();
    }

    /**
     * True (the default) opens links in Custom Tabs inside the app, false in the browser.
     */
    public boolean openLinksInApp() {
        return prefs.getBoolean(GlobalVars.PREF_OPEN_LINKS_IN_APP, true);
    }

    public void setOpenLinksInApp(boolean openLinksInApp) {
        prefs.edit().putBoolean(GlobalVars.PREF_OPEN_LINKS_IN_APP, openLinksInApp).apply();
    }

    public int getAboutGameBestScore() {
        return prefs.getInt(GlobalVars.PREF_ABOUT_GAME_BEST_SCORE, 0);
    }

    public void setAboutGameBestScore(int bestScore) {
        prefs.edit().putInt(GlobalVars.PREF_ABOUT_GAME_BEST_SCORE, bestScore).apply();
    }

    // endregion

    // region Feed slugs of the authenticated user (a user must be signed in)

    public String getLikedShotsFeedSlug() {
        return ShotsRequestConfig.getUserLikesSlug(authenticatedUser);
    }

    public String getUserShotsFeedSlug() {
        return ShotsRequestConfig.getUserShotsSlug(authenticatedUser);
    }

    public String getFollowingsShotsSlug() {
        return ShotsRequestConfig.getFollowingSlug();
    }

    public String getUserScheduledShotsFeedSlug() {
        return ShotsRequestConfig.getUserScheduledShotsSlug();
    }

    public String getUserBucketsSlug() {
        return BucketsRequestConfig.getUserBucketsSlug(authenticatedUser.id);
    }

    public String getFollowingsUsersSlug() {
        return UsersRequestConfig.getFollowingsSlug(authenticatedUser.id);
    }

    // endregion

    // region Keys

    /**
     * Returns true only on the first call per key. The call itself records the key, so a second
     * call returns false until removeKey(key).
     */
    public boolean isFirstLaunch(String key) {
        boolean isFirstLaunch = !prefs.contains(key);
        prefs.edit().putBoolean(key, false).apply();
        return isFirstLaunch;
    }

    public void removeKey(String key) {
        prefs.edit().remove(key).apply();
    }

    // endregion
}
