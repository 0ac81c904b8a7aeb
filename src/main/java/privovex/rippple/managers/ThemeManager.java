package privovex.rippple.managers;

import android.content.Context;
import android.content.SharedPreferences;

import privovex.rippple.R;

/**
 * Singleton for the light and night themes. The choice is stored under "isDarkTheme" in the
 * app's SharedPreferences (the file named after the package). Every getter returns a resource id:
 * a style for setTheme(), a colour for ContextCompat.getColor() or a Glide placeholder.
 */
public class ThemeManager {

    private static final String PREF_IS_DARK_THEME = "isDarkTheme";

    private static ThemeManager INSTANCE;

    private final SharedPreferences prefs;

    public static ThemeManager get(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ThemeManager(context.getApplicationContext());
        }
        return INSTANCE;
    }

    private ThemeManager(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public boolean isDarkTheme() {
        return prefs.getBoolean(PREF_IS_DARK_THEME, false);
    }

    /**
     * Only stores the choice: activities pick it up when they are recreated.
     */
    public void setIsDarkTheme(boolean isDarkTheme) {
        prefs.edit().putBoolean(PREF_IS_DARK_THEME, isDarkTheme).apply();
    }

    // region Themes

    /**
     * Dark status bar, light navigation bar in the light theme.
     */
    public int getLightNavBarTheme() {
        return isDarkTheme() ? R.style.RipppleTheme_Night : R.style.RipppleTheme_Light;
    }

    /**
     * Light status and navigation bars in the light theme.
     */
    public int getLightStatusLightNavBarTheme() {
        return isDarkTheme() ? R.style.RipppleTheme_Night : R.style.RipppleTheme_Light_LightStatusBar;
    }

    /**
     * The sign-in screen sets its own transparent status bar, so it shares the light status theme.
     */
    public int getSignInActivityTheme() {
        return getLightStatusLightNavBarTheme();
    }

    /**
     * Translucent window: the bottom sheet activities draw their own overlay and sheet.
     */
    public int getBottomSheetTheme() {
        return isDarkTheme() ? R.style.RipppleTheme_Night_BottomSheet : R.style.RipppleTheme_Light_BottomSheet;
    }

    // endregion

    // region Colours

    public int getBackgroundColor() {
        return isDarkTheme() ? R.color.dark_gray_d1 : R.color.white;
    }

    public int getWindowBackgroundColor() {
        return isDarkTheme() ? R.color.dark_gray_d1 : R.color.white;
    }

    public int getShotPlacerholderResId() {
        return isDarkTheme() ? R.color.dark_gray : R.color.gray;
    }

    // endregion
}
