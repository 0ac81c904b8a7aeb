/*
 * Builds the settings screen: preferences come from an XML resource and are shown inside a custom
 * layout with a toolbar. The setContentView override supplies that layout when PreferenceActivity
 * sets its list layout during super.onCreate. Taps on the rate, share, about, contact and cache
 * entries go to onPreferenceClick. The dark theme switch saves the choice through the user manager
 * and recreates the activity. Theme and window features are applied before super.onCreate, and
 * each start and stop is reported to analytics.
 */
package privovex.rippple.ui.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import privovex.rippple.R;
import privovex.rippple.RipppleApplication;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.util.DimenTools;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

    private static final String TAG = "UserSettingsActivity";

    private Preference ratePreference;
    private Preference sharePreference;
    private Preference aboutPreference;
    private Preference contactPreference;
    private Preference cachePreference;
    /**
     * Root of the content area, set in setContentView; the snackbar shown after clearing the cache
     * is anchored to it.
     */
    private RelativeLayout container;
    private Toolbar toolbar;
    private UserManager userManager;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        userManager = UserManager.getInstance(this);
        // The theme must be set before super.onCreate inflates any views, so the user's stored
        // light or dark choice applies to this screen.
        setTheme(userManager.getUserTheme().getTheme());
        sendTracker();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window features must be requested before content is set, which happens inside
            // super.onCreate, so this block runs first; the same 500 ms slide is used for entering
            // and leaving.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Transition ts = new Slide();
            ts.setDuration(500);
            getWindow().setEnterTransition(ts);
            getWindow().setExitTransition(ts);

            // Lets content draw under the status bar; setContentView makes room for this with a
            // view sized to the status bar height.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Reads the navBarColor preference, which counts as false when it has never been set.
        colorNavBar(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("navBarColor", false));

        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.user_settings);
        addThemeListener();

        ratePreference = findPreference("rate");
        sharePreference = findPreference("share");
        aboutPreference = findPreference("about");
        contactPreference = findPreference("contact");
        cachePreference = findPreference("cache");

        // All five entries share this activity as their listener, and onPreferenceClick tells them
        // apart by object identity.
        ratePreference.setOnPreferenceClickListener(this);
        sharePreference.setOnPreferenceClickListener(this);
        aboutPreference.setOnPreferenceClickListener(this);
        contactPreference.setOnPreferenceClickListener(this);
        cachePreference.setOnPreferenceClickListener(this);
    }

    /**
     * Tints the navigation bar only on Lollipop or later and only when the flag is true.
     */
    private void colorNavBar(Boolean colorNavBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                colorNavBar) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.pink_dark));
        }
    }

    /**
     * Sends one screen-view hit each time onCreate runs, so a recreate after a theme change is
     * counted again.
     */
    private void sendTracker() {
        Tracker t = ((RipppleApplication) getApplication()).getTracker(RipppleApplication.TrackerName.APP_TRACKER);
        t.setScreenName("privovex.rippple.ui.activities.SettingsActivity");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @SuppressWarnings("deprecation")
    private void addThemeListener() {
        // The isDarkTheme preference must be a SwitchPreference, so its new value arrives as a
        // Boolean.
        SwitchPreference listPreference = (SwitchPreference) findPreference("isDarkTheme");
        // The new value is stored and the user prefs are persisted before recreate, so the new
        // onCreate reads it in setTheme; returning true lets the switch keep its new state.
        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                userManager.getUserTheme().setIsDarkTheme((Boolean) newValue);
                userManager.savePrefs();
                recreate();

                return true;
            }
        });
    }

    @Override
    public void finish() {
        // Reports RESULT_OK with an empty intent however the screen is left, then applies the
        // slide-out animation after super.finish.
        Intent resultIntent = new Intent();
        setResult(Activity.RESULT_OK, resultIntent);
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void setContentView(int layoutResID) {

        // Inflating against a throwaway LinearLayout without attaching gives the root view layout
        // params for that parent type; the view is attached to the window at the end.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_settings, new LinearLayout(this), false);

        toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        container = (RelativeLayout) contentView.findViewById(R.id.container);

        toolbar.setTitle(getString(R.string.drawer_settings));
        toolbar.setTitleTextColor(Color.WHITE);
        // The back arrow is tinted white and finishes the activity when tapped.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(upArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("");

        ViewGroup contentWrapper = (ViewGroup) contentView.findViewById(R.id.content_wrapper);
        // The requested layout is nested inside content_wrapper of the custom layout.
        LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View statusBarBg = contentView.findViewById(R.id.status_bar_background);
            // Sizes the placeholder to the real status bar height, filling the area the fullscreen
            // layout flag leaves under the status bar.
            statusBarBg.getLayoutParams().height = DimenTools.getStatusBarHeight(this);
        }
        getWindow().setContentView(contentView);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Share builds plain text from the try_rippple string followed by the store page URL for
        // this package and offers it through a chooser.
        if (preference == sharePreference) {
            Answers.getInstance().logCustom(new CustomEvent("Rippple shared"));
            final String appPackageName = getPackageName();
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.try_rippple) +
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
            startActivity(Intent.createChooser(intent, getString(R.string.share_with)));
        } else if (preference == aboutPreference) {
            startActivity(new Intent(getApplicationContext(), AboutActivity.class));
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (preference == contactPreference) {
            sendMail("General feedback");
        }  else if (preference == cachePreference) {
            // The cache is cleared in a background task; the confirmation appears when it
            // finishes.
            new ClearCacheTask().execute();
        } else {
            // Any other entry, which among the registered ones is only rate, opens the store app
            // through the market scheme; if no activity handles it, the web page for the same
            // package is opened instead.
            final String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (final ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
        // Returning false reports the click as not handled by this listener.
        return false;
    }

    /**
     * Opens a mail composer through a mailto URI whose subject is prefixed with [RIPPPLE] and
     * whose body ends with the maker, model, device name and Android release; each part is
     * URI-encoded so spaces and newlines survive.
     */
    private void sendMail(String subject) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        String uriText = "mailto:" + Uri.encode("feedback@mail.example") +
                "?subject=" + Uri.encode("[RIPPPLE] " + subject) +
                "&body=" + Uri.encode("\n\n-----------------\nDetails:\n\n" +
                "Manufacturer: " + Build.MANUFACTURER +
                "\nPhone model: " + Build.MODEL +
                "\nDevice: " + Build.DEVICE +
                "\nAndroid version: " + Build.VERSION.RELEASE);
        Uri uri = Uri.parse(uriText);

        sendIntent.setData(uri);
        startActivity(sendIntent);
    }

    @SuppressWarnings("deprecation")
    class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Glide.get(SettingsActivity.this).clearDiskCache();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // This Handler is created on the main thread, so the posted work runs there after the
            // current message finishes.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Snackbar.make(container, "Cache successfuly cleared!", Snackbar.LENGTH_LONG).show();
                            Glide.get(SettingsActivity.this).clearMemory();
                        }
                    });
                }
            });
        }
    }
}
