/*
 * Keeps the signed-in user, the access token and the theme in one process-wide instance backed by
 * the package's private SharedPreferences. The first getInstance call reads the user JSON and the
 * theme; later calls return that same object and ignore their context. Login state combines a
 * stored user with the isAuthenticated flag, which is read lazily and cached.
 */
package privovex.rippple.data.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import privovex.rippple.data.models.User;

/**
 * User manager singleton to keep track of the logged in user
 */
public class UserManager {

    private static UserManager instance = null;

    private SharedPreferences prefs;

    private User user;
    private String accessToken;
    private Boolean isAuthenticated;
    private UserTheme userTheme;

    private UserManager(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        initTheme(context);

        // The user is kept as Gson JSON under KEY_USERNAME, and setUser writes it back in the same
        // format.
        String username = prefs.getString(GlobalVars.KEY_USERNAME, "");

        Gson gson = new Gson();
        user = gson.fromJson(username, User.class);
    }

    private void initTheme(Context context) {
        if (prefs.getInt("version", 0) < 1100) {
            userTheme = new UserTheme(prefs);
        } else {
            userTheme = new UserTheme(prefs);
        }
    }

    public static UserManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserManager(context);
        }
        return instance;
    }

    public boolean isConnected() {
        boolean isConnected = false;
        // Read from preferences once, then cached; setAccessToken and logoutUser update the cached
        // flag as well, so both checks follow what is stored.
        if (isAuthenticated == null) {
            isAuthenticated = prefs.getBoolean("isAuthenticated", false);
        }

        if (user != null && isAuthenticated)
            isConnected = true;

        return isConnected;
    }

    /*
    * A user is saved but no authenticated session was stored
    * */
    public boolean isOldAuth() {
        boolean isOldAuth = false;
        if (isAuthenticated == null) {
            isAuthenticated = prefs.getBoolean("isAuthenticated", false);
        }

        if (user != null && !isAuthenticated)
            isOldAuth = true;

        return isOldAuth;
    }

    public void logoutUser() {
        // Clearing removes every preference in the file, including the theme and first-launch
        // flags, so isFirstLaunch reports true again afterwards.
        prefs.edit().clear().apply();

        setUser(null);
        accessToken = null;
        isAuthenticated = false;
    }

    public void savePrefs() {
        userTheme.savePrefs(prefs);
    }

    public UserTheme getUserTheme() {
        return userTheme;
    }

    public boolean isFirstLaunch(String key) {
        // True only the first time a key is checked, because the key is then stored; two calls
        // with the same key return true, then false.
        boolean isFirstLaunch = !prefs.contains(key);
        prefs.edit().putBoolean(key, false).apply();
        return isFirstLaunch;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        Gson gson = new Gson();
        String json = gson.toJson(user);
        prefs.edit().putString(GlobalVars.KEY_USERNAME, json).apply();
    }

    public String getAccessToken() {
        // Falls back to the public client token when none is stored, so callers always receive
        // some token even when logged out.
        if (accessToken == null)
            accessToken = prefs.getString("access_token", GlobalVars.CLIENT_ACCESS_TOKEN);
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.isAuthenticated = true;
        this.accessToken = accessToken;
        prefs.edit().putString("access_token", accessToken).putBoolean("isAuthenticated", true).apply();
    }

    public String getPublicAccessToken() {
        return GlobalVars.CLIENT_ACCESS_TOKEN;
    }
}
