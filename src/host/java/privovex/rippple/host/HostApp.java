package privovex.rippple.host;

import android.content.pm.PackageManager;

import org.robolectric.Shadows;

import privovex.rippple.DribbbleApp;

/**
 * DribbbleApp as Robolectric installs it here: an installer grants the permissions that the manifest asks for
 * before the app starts, which Robolectric leaves to its host (robolectric.properties names this class). Each test
 * starts the app anew in one process, so the analytics library's live clients, of which a phone's new process
 * has none, are forgotten first.
 */
public class HostApp extends DribbbleApp {

    @Override
    public void onCreate() {
        // The VM a phone runs: Retrofit picks its main-thread callbacks by this name.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Shadows.shadowOf(this).grantPermissions(getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        try {
            java.lang.reflect.Field clients = com.segment.analytics.Analytics.class.getDeclaredField("INSTANCES");
            clients.setAccessible(true);
            ((java.util.List<?>) clients.get(null)).clear();
            java.lang.reflect.Field singleton = com.segment.analytics.Analytics.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
