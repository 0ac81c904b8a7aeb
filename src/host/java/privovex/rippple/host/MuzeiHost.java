package privovex.rippple.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.MuzeiArtSource;
import com.google.android.apps.muzei.api.internal.ProtocolConstants;
import com.google.android.apps.muzei.api.internal.SourceState;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import privovex.rippple.constants.GlobalVars;
import privovex.rippple.managers.SuperUserPreferencesManager;
import privovex.rippple.muzei.RipppleMuzeiArtSource;
import stand.api.ApiStandIn;

/**
 * The Muzei host's part (Muzei itself is not served): under Robolectric it subscribes to the app's art source,
 * asks it for the next artwork as Muzei's "next" command does, and reads the artwork the source publishes back.
 * Run with `mvn -q test-compile exec:exec@muzei` (README); tests drive the source through the same calls.
 */
@RunWith(RobolectricTestRunner.class)
public class MuzeiHost {

    /** The component that stands for Muzei: the source sends its published state here. */
    public static final ComponentName MUZEI = new ComponentName("privovex.rippple", MuzeiHost.class.getName());

    public static void main(String[] args) {
        ApiStandIn api = ApiStandIn.start(0);
        System.setProperty("rippple.root", "http://127.0.0.1:" + api.port());
        Result result = new JUnitCore().run(MuzeiHost.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        api.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void nextArtwork() {
        SuperUserPreferencesManager settings = SuperUserPreferencesManager.get();
        settings.setCustomRootUrl(System.getProperty("rippple.root"));
        settings.setEnvironment(GlobalVars.ENVIRONMENT_CUSTOM);
        ServiceController<RipppleMuzeiArtSource> source = subscribe();
        requestNext(source);
        Artwork artwork = publishedArtwork();
        if (artwork == null) throw new AssertionError("the source published no artwork");
        System.out.println("title:    " + artwork.getTitle());
        System.out.println("byline:   " + artwork.getByline());
        System.out.println("image:    " + artwork.getImageUri());
        System.out.println("token:    " + artwork.getToken());
        System.out.println("view:     " + artwork.getViewIntent().getAction() + " " + artwork.getViewIntent().getData());
    }

    /** Starts the source as Muzei finds it (by the manifest's intent filter) and subscribes to it. */
    public static ServiceController<RipppleMuzeiArtSource> subscribe() {
        Intent find = new Intent(MuzeiArtSource.ACTION_MUZEI_ART_SOURCE).setPackage("privovex.rippple");
        if (RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(find, 0).isEmpty()) {
            throw new AssertionError("no art source declared in the manifest");
        }
        ServiceController<RipppleMuzeiArtSource> source = Robolectric.buildService(RipppleMuzeiArtSource.class).create();
        source.withIntent(new Intent(ProtocolConstants.ACTION_SUBSCRIBE)
                .putExtra(ProtocolConstants.EXTRA_SUBSCRIBER_COMPONENT, MUZEI)
                .putExtra(ProtocolConstants.EXTRA_TOKEN, "muzei-token")).startCommand(0, 1);
        return source;
    }

    /** Muzei's "next artwork" command, which makes the source update. */
    public static void requestNext(ServiceController<RipppleMuzeiArtSource> source) {
        source.withIntent(new Intent(ProtocolConstants.ACTION_HANDLE_COMMAND)
                .putExtra(ProtocolConstants.EXTRA_COMMAND_ID, MuzeiArtSource.BUILTIN_COMMAND_ID_NEXT_ARTWORK))
                .startCommand(0, 2);
    }

    /**
     * Waits until the source has handled everything sent to it, then returns the last artwork it published to
     * Muzei since the last call (null if none).
     */
    public static Artwork publishedArtwork() {
        Shadows.shadowOf(sourceLooper()).idle();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Artwork last = null;
        for (Intent sent = app.getNextStartedService(); sent != null; sent = app.getNextStartedService()) {
            if (ProtocolConstants.ACTION_PUBLISH_STATE.equals(sent.getAction()) && MUZEI.equals(sent.getComponent())) {
                Artwork artwork = SourceState.fromBundle(sent.getBundleExtra(ProtocolConstants.EXTRA_STATE)).getCurrentArtwork();
                if (artwork != null) last = artwork;
            }
        }
        return last;
    }

    /** The worker thread's looper of the source started last (Muzei's source library names the thread). */
    private static Looper sourceLooper() {
        Looper found = null;
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            Thread thread = looper.getThread();
            if (thread.getName().equals("IntentService[FiveHundredPxExampleArtSource]") && thread.isAlive()
                    && (found == null || thread.getId() > found.getThread().getId())) {
                found = looper;
            }
        }
        return found;
    }

    /** The source's own saved settings (retry count, next update time), as Muzei's source library keeps them. */
    public static android.content.SharedPreferences sourcePrefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("muzeiartsource_FiveHundredPxExampleArtSource", Context.MODE_PRIVATE);
    }
}
