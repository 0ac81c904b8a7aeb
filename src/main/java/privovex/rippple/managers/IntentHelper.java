/*
 * Most helpers build an Intent and pass it to the private startActivity, which turns
 * ActivityNotFoundException into the toast. The link helpers that take a screen and link name
 * first log a "Link Opened" event through trackLink, then go through launchCustomTabs. That method
 * themes the tab and adds share and copy menu items, which are PendingIntents aimed at two
 * broadcast receivers. The share helpers all go through shareLink's chooser and then log their own
 * event. The file picker and the store fallback catch the failure themselves.
 */
package privovex.rippple.managers;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.Attachment;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.User;
import privovex.rippple.util.customtabs.CustomTabsCopyLinkBroadcastReceiver;
import privovex.rippple.util.customtabs.CustomTabsShareLinkBroadcastReceiver;

/**
 * Static helpers that hand work to other apps: browser and Custom Tabs, share sheet, clipboard,
 * mail, Play Store, system settings and the file picker. A missing target app shows a toast.
 */
public class IntentHelper {

    // region Links

    public static void openUrlInBrowser(Activity activity, String url) {
        // An ACTION_VIEW intent goes to whatever app handles the URL; if none does, startActivity
        // shows the toast.
        startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The three overloads differ only in the extra analytics property, 0 or 1, that they log
     * before opening the same way.
     */
    public static void openUrlInCustomTabs(Activity activity, Uri uri, String screen, String linkName) {
        trackLink(screen, linkName, new AnalyticsProperties());
        launchCustomTabs(activity, uri);
    }

    public static void openUrlInCustomTabs(Activity activity, Uri uri, String screen, String linkName,
                                           String key, Integer value) {
        trackLink(screen, linkName, new AnalyticsProperties().put(key, value));
        launchCustomTabs(activity, uri);
    }

    public static void openUrlInCustomTabs(Activity activity, Uri uri, String screen, String linkName,
                                           String key, String value) {
        trackLink(screen, linkName, new AnalyticsProperties().put(key, value));
        launchCustomTabs(activity, uri);
    }

    /**
     * Custom Tabs when the user keeps links in the app (the default), the browser otherwise.
     */
    public static void openUrlInUserChoice(Activity activity, String url) {
        // The preference decides between the in-app tab and the outside browser.
        if (UserPreferencesManager.get().openLinksInApp()) {
            launchCustomTabs(activity, Uri.parse(url));
        } else {
            openUrlInBrowser(activity, url);
        }
    }

    public static void openShotUrlInUserChoice(Activity activity, Integer shotId, String url) {
        // The event is logged whichever of the two ways the link then opens.
        AnalyticsWrapper.get().trackEvent("Shot Opened In Browser",
                new AnalyticsProperties().put("shot_id", shotId));
        openUrlInUserChoice(activity, url);
    }

    private static void trackLink(String screen, String linkName, AnalyticsProperties properties) {
        // location and link_name are added to whatever properties the caller built.
        AnalyticsWrapper.get().trackEvent("Link Opened",
                properties.put("location", screen).put("link_name", linkName));
    }

    /**
     * The tab gets the theme's background colour and two menu items, "Share link" and "Copy link",
     * whose receivers get the page URL as the intent data.
     */
    private static void launchCustomTabs(Activity activity, Uri uri) {
        // getBackgroundColor gives a colour resource, which ContextCompat resolves to the colour
        // value.
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(activity,
                        ThemeManager.get(activity).getBackgroundColor()))
                .setShowTitle(true)
                .addMenuItem("Share link",
                        getBroadcast(activity, CustomTabsShareLinkBroadcastReceiver.class))
                .addMenuItem("Copy link",
                        getBroadcast(activity, CustomTabsCopyLinkBroadcastReceiver.class))
                .build();
        try {
            // launchUrl is not routed through startActivity, so it catches its own failure.
            customTabsIntent.launchUrl(activity, uri);
        } catch (ActivityNotFoundException e) {
            showNoAppFound(activity);
        }
    }

    /**
     * Mutable, since the browser fills in the page URL.
     */
    private static PendingIntent getBroadcast(Context context, Class<?> receiver) {
        // From Android 12 (S) a PendingIntent must declare whether it is mutable; before that no
        // flag is given.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        // Both menu items use request code 0 but name different receiver classes, so they stay two
        // separate PendingIntents.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, receiver), flags);
    }

    // endregion

    // region Share

    public static void shareLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, link);
        // The chooser makes the user pick the target app each time.
        Intent chooser = Intent.createChooser(intent, "Share with");
        // Receivers have no activity to start from.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(context, chooser);
    }

    public static void shareShot(Activity activity, Shot shot) {
        // The shared text is the title, a space, then the shot's web URL.
        shareLink(activity, shot.title + " " + shot.htmlUrl);
        AnalyticsWrapper.get().trackEvent("Shot Shared", new AnalyticsProperties().put("shot_id", shot.id));
    }

    public static void shareUser(Activity activity, User user) {
        // The profile link is the site root URL followed by the username.
        shareLink(activity, user.name + " " + SuperUserPreferencesManager.get().getWebsiteRootUrl()
                + user.username);
        AnalyticsWrapper.get().trackEvent("User Shared", new AnalyticsProperties().put("user_id", user.id));
    }

    public static void shareAttachment(Activity activity, Attachment attachment) {
        shareLink(activity, attachment.url);
        AnalyticsWrapper.get().trackEvent("Attachment Shared",
                new AnalyticsProperties().put("attachment_id", attachment.id));
    }

    public static void shareRipppleLink(Activity activity) {
        // The shared text always uses the store's web URL, which any receiving app can open.
        shareLink(activity, "Try this app: " + getPlayStoreUrl(activity));
        AnalyticsWrapper.get().trackEvent("App Shared");
    }

    public static void copyTextToClipBoard(Context context, String text) {
        // The clip is labelled "text"; no toast or other confirmation is shown here.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    // endregion

    // region Play Store, mail, settings, files

    /**
     * The Play Store app when there is one, its website otherwise. source tells analytics where
     * the link was.
     */
    public static void openDribbbleInPlayStore(Activity activity, String source) {
        // The event is logged before trying the market: link, so it is counted even when the
        // browser fallback opens.
        AnalyticsWrapper.get().trackEvent("Play Store Opened", new AnalyticsProperties().put("source", source));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // Without an app for market: links, the same listing opens as a web page.
            openUrlInBrowser(activity, getPlayStoreUrl(activity));
        }
    }

    public static void openContactIntent(Activity activity) {
        sendMail(activity, "Feedback", "");
    }

    public static void openBugReportIntent(Activity activity) {
        // Blank lines come before the device details, so the user writes above them.
        sendMail(activity, "Bug report", "\n\n---\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
    }

    private static void sendMail(Activity activity, String subject, String body) {
        // ACTION_SENDTO with a mailto: Uri lets only mail apps handle it.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + GlobalVars.DRIBBBLE_FEEDBACK_EMAIL_ADDRESS))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body);
        startActivity(activity, intent);
    }

    /**
     * The app's own notification settings from Android O, its app details page before.
     */
    public static void openAndroidNotificationSettings(Activity activity) {
        Intent intent;
        // O is API 26, where the per-app notification settings screen exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
        }
        startActivity(activity, intent);
    }

    /**
     * The result comes back to the fragment's onActivityResult with the picked content Uri as
     * data.
     */
    public static void startFilePickerIntentForResult(Fragment fragment, String mimeType, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(mimeType)
                .addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // The fragment starts the picker so the result goes to its own onActivityResult.
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            showNoAppFound(fragment.getActivity());
        }
    }

    // endregion

    private static String getPlayStoreUrl(Context context) {
        // Built from the package name, so it points at this app's listing whatever the build.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    private static void startActivity(Context context, Intent intent) {
        // All helpers that start an activity through this method share this one fallback.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showNoAppFound(context);
        }
    }

    private static void showNoAppFound(Context context) {
        Toast.makeText(context, "No app found to open this", Toast.LENGTH_SHORT).show();
    }
}
