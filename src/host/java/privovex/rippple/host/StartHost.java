package privovex.rippple.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import privovex.rippple.MainActivity;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.api.RestClientProvider;
import privovex.rippple.managers.SuperUserPreferencesManager;

/**
 * The host's part of the start: Robolectric plays the device. DribbbleApp starts as on a phone, the app is
 * pointed at the API stand-in through its own Custom environment setting (as Settings does it), then the
 * launcher MainActivity runs until its feed has loaded; a PNG of the window and the texts on screen are left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

    @Test
    public void start() throws Exception {
        SuperUserPreferencesManager settings = SuperUserPreferencesManager.get();
        settings.setCustomRootUrl(System.getProperty("rippple.root"));
        settings.setEnvironment(GlobalVars.ENVIRONMENT_CUSTOM);
        RestClientProvider.initClients(settings);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        View window = controller.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // The images cross-fade in from their first draw, timed by the looper's clock, which only
        // moves when told to: draw once, let the fades run their course, then draw the picture.
        window.draw(new Canvas(bitmap));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("rippple.png", "target/start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(window);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
