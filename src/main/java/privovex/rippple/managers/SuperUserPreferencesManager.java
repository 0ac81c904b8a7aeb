package privovex.rippple.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import privovex.rippple.DribbbleApp;
import privovex.rippple.constants.GlobalVars;

/**
 * Singleton over the SuperUser settings: environment (GlobalVars ids 0-5), custom root URL, full
 * logs and the mode itself. Uses the same SharedPreferences file as UserPreferencesManager.
 */
public class SuperUserPreferencesManager {

    private static SuperUserPreferencesManager INSTANCE;

    private final SharedPreferences prefs;
    private final boolean isDebuggable;

    public static SuperUserPreferencesManager get() {
        if (INSTANCE == null) {
            INSTANCE = new SuperUserPreferencesManager(DribbbleApp.getAppContext());
        }
        return INSTANCE;
    }

    private SuperUserPreferencesManager(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        isDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // region Environment

    public int getEnvironment() {
        return prefs.getInt(GlobalVars.PREF_ENVIRONMENT, GlobalVars.ENVIRONMENT_PRODUCTION);
    }

    public void setEnvironment(int environment) {
        // commit, not apply: SettingsActivity kills the process shortly after this call.
        prefs.edit().putInt(GlobalVars.PREF_ENVIRONMENT, environment).commit();
    }

    public boolean isProductionEnvironment() {
        return getEnvironment() == GlobalVars.ENVIRONMENT_PRODUCTION;
    }

    public boolean isCustomEnvironment() {
        return getEnvironment() == GlobalVars.ENVIRONMENT_CUSTOM;
    }

    public String getEnvironmentForDisplay() {
        switch (getEnvironment()) {
            case GlobalVars.ENVIRONMENT_STAGING_BRAVO:
                return GlobalVars.ENVIRONMENT_DISPLAY_NAME_STAGING_BRAVO;
            case GlobalVars.ENVIRONMENT_STAGING_CHARLIE:
                return GlobalVars.ENVIRONMENT_DISPLAY_NAME_STAGING_CHARLIE;
            case GlobalVars.ENVIRONMENT_STAGING_DELTA:
                return GlobalVars.ENVIRONMENT_DISPLAY_NAME_STAGING_DELTA;
            case GlobalVars.ENVIRONMENT_STAGING_ECHO:
                return GlobalVars.ENVIRONMENT_DISPLAY_NAME_STAGING_ECHO;
            case GlobalVars.ENVIRONMENT_CUSTOM:
                return GlobalVars.ENVIRONMENT_DISPLAY_NAME_CUSTOM;
            default:
                return GlobalVars.ENVIRONMENT_DISPLAY_NAME_PRODUCTION;
        }
    }

    /**
     * Stored without a trailing "/", e.g. "http://127.0.0.1:8080". Empty when none was entered.
     */
    public String getCustomRootUrl() {
        return prefs.getString(GlobalVars.PREF_CUSTOM_ROOT_URL, "");
    }

    public void setCustomRootUrl(String customRootUrl) {
        prefs.edit().putString(GlobalVars.PREF_CUSTOM_ROOT_URL, customRootUrl).commit();
    }

    /**
     * Without a custom root URL the custom environment falls back to the production roots.
     */
    private boolean hasCustomRoot() {
        return isCustomEnvironment() && !TextUtils.isEmpty(getCustomRootUrl());
    }

    /**
     * Ends with "i1/". The custom environment serves the website at its root and the API under
     * "i1/", so "http://127.0.0.1:8080" gives "http://127.0.0.1:8080/i1/" here and
     * "http://127.0.0.1:8080/" as website root.
     */
    public String getApiRootUrl() {
        if (hasCustomRoot()) return getCustomRootUrl() + "/i1/";
        switch (getEnvironment()) {
            case GlobalVars.ENVIRONMENT_STAGING_BRAVO:
                return GlobalVars.ROOT_URL_API_STAGING_BRAVO;
            case GlobalVars.ENVIRONMENT_STAGING_CHARLIE:
                return GlobalVars.ROOT_URL_API_STAGING_CHARLIE;
            case GlobalVars.ENVIRONMENT_STAGING_DELTA:
                return GlobalVars.ROOT_URL_API_STAGING_DELTA;
            case GlobalVars.ENVIRONMENT_STAGING_ECHO:
                return GlobalVars.ROOT_URL_API_STAGING_ECHO;
            default:
                return GlobalVars.ROOT_URL_API_PRODUCTION;
        }
    }

    /**
     * Ends with "/".
     */
    public String getWebsiteRootUrl() {
        if (hasCustomRoot()) return getCustomRootUrl() + "/";
        switch (getEnvironment()) {
            case GlobalVars.ENVIRONMENT_STAGING_BRAVO:
                return GlobalVars.ROOT_URL_WEBSITE_STAGING_BRAVO;
            case GlobalVars.ENVIRONMENT_STAGING_CHARLIE:
                return GlobalVars.ROOT_URL_WEBSITE_STAGING_CHARLIE;
            case GlobalVars.ENVIRONMENT_STAGING_DELTA:
                return GlobalVars.ROOT_URL_WEBSITE_STAGING_DELTA;
            case GlobalVars.ENVIRONMENT_STAGING_ECHO:
                return GlobalVars.ROOT_URL_WEBSITE_STAGING_ECHO;
            default:
                return GlobalVars.ROOT_URL_WEBSITE_PRODUCTION;
        }
    }

    /**
     * Ends with "/". The custom environment serves short links under "s/" at its root; every other
     * environment keeps the given short-link root.
     */
    public String getShortLinkRootUrl(String shortLinkRootUrl) {
        return hasCustomRoot() ? getCustomRootUrl() + "/s/" : shortLinkRootUrl;
    }

    /**
     * Production has a release and a debug client; the other environments only a debug one.
     */
    public String getGoogleClientId() {
        switch (getEnvironment()) {
            case GlobalVars.ENVIRONMENT_STAGING_BRAVO:
                return GlobalVars.GOOGLE_CLIENT_ID_DEBUG_STAGING_BRAVO;
            case GlobalVars.ENVIRONMENT_STAGING_CHARLIE:
                return GlobalVars.GOOGLE_CLIENT_ID_DEBUG_STAGING_CHARLIE;
            case GlobalVars.ENVIRONMENT_STAGING_DELTA:
                return GlobalVars.GOOGLE_CLIENT_ID_DEBUG_STAGING_DELTA;
            case GlobalVars.ENVIRONMENT_STAGING_ECHO:
                return GlobalVars.GOOGLE_CLIENT_ID_DEBUG_STAGING_ECHO;
            case GlobalVars.ENVIRONMENT_CUSTOM:
                return GlobalVars.GOOGLE_CLIENT_ID_DEBUG_CUSTOM;
            default:
                return isDebuggable ? GlobalVars.GOOGLE_CLIENT_ID_DEBUG_PRODUCTION
                        : GlobalVars.GOOGLE_CLIENT_ID_RELEASE_PRODUCTION;
        }
    }

    // endregion

    // region Modes

    public boolean isFullLogsEnabled() {
        return prefs.getBoolean(GlobalVars.PREF_FULL_LOGS, false);
    }

    public void setFullLogsEnabled(boolean enabled) {
        prefs.edit().putBoolean(GlobalVars.PREF_FULL_LOGS, enabled).apply();
    }

    public boolean isSuperUserModeEnabled() {
        return prefs.getBoolean(GlobalVars.PREF_SUPER_USER_MODE, false);
    }

    public void setSuperUserModeEnabled(boolean enabled) {
        prefs.edit().putBoolean(GlobalVars.PREF_SUPER_USER_MODE, enabled).apply();
    }

    // endregion
}
