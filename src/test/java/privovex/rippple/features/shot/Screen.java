package privovex.rippple.features.shot;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import privovex.rippple.StandIn;
import privovex.rippple.managers.UserPreferencesManager;

/** Test helper for the shot screens: texts on screen, views by id, the next screen started. */
public final class Screen {

    private Screen() {
    }

    /**
     * Signs in through StandIn and waits until the app holds that user: a second sign-in in one process
     * may report its set-up finished before the new user is fetched and the repositories are emptied.
     */
    public static void signIn(String username, String password) {
        StandIn.signIn(username, password);
        StandIn.idleUntil(() -> UserPreferencesManager.get().isAuthenticated()
                && username.equals(UserPreferencesManager.get().getAuthenticatedUser().username));
    }

    /** The texts shown in the activity's window, one a line. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Waits until the window shows the text. */
    public static void waitForText(Activity activity, String text) {
        StandIn.idleUntil(() -> texts(activity).contains(text));
    }

    /** Runs the main looper's delayed tasks due in the next millis. */
    public static void idleFor(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The activity the given one started last, started and resumed as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started: " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
