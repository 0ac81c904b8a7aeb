/*
 * Holds the dark-or-light choice loaded from preferences and maps it to style resources for
 * screens and dialogs. Changes made through setIsDarkTheme stay in memory until savePrefs writes
 * them.
 */
package privovex.rippple.data.managers;

import android.content.Context;
import android.content.SharedPreferences;

import privovex.rippple.R;
import privovex.rippple.util.DimenUtils;

/**
 * User theme to show by default
 */
public class UserTheme {

    public static final String PREF_IS_DARK_THEME = "isDarkTheme";
    private boolean isDarkTheme = false;

    public UserTheme(SharedPreferences prefs) {
        this.isDarkTheme = prefs.getBoolean(PREF_IS_DARK_THEME, false);
    }

    public void savePrefs(SharedPreferences prefs) {
        prefs.edit().putBoolean(PREF_IS_DARK_THEME, isDarkTheme).apply();
    }

    public Integer getTheme() {
        return this.isDarkTheme ? R.style.RipppleThemeDark : R.style.RipppleThemeLight;
    }

    public Integer getDialogTheme(Context context) {
        // Large screens get the dialog variant of the chosen theme, while other screens get the
        // same full theme that getTheme returns.
        return DimenUtils.isLargeScreen(context) ? (this.isDarkTheme ? R.style.RipppleThemeDarkDialog : R.style.RipppleThemeLightDialog) : (this.isDarkTheme ? R.style.RipppleThemeDark : R.style.RipppleThemeLight);
    }

    public void setIsDarkTheme(boolean isDarkTheme) {
        this.isDarkTheme = isDarkTheme;
    }

    public boolean isDarkTheme() {
        return this.isDarkTheme;
    }
}
