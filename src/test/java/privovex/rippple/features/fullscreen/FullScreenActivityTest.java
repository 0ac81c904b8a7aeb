/*
 * Drives the full-screen viewer through Robolectric the way the app does. Each test goes through
 * open(): it starts MainActivity, asks FullScreenActivity's intent factory for an intent, builds
 * the viewer from that intent, then waits with settle() until every pager page has its fragment.
 * settle() draws the whole window into an off-screen bitmap and runs the main looper in 100 ms
 * steps, because the zoomable image views load their tiles only as they draw. swipeLeft() and
 * pinch() build MotionEvent sequences by hand, and page() reaches a page's fragment through the
 * adapter. The static controller is overwritten by every open(), so recreate() always acts on the
 * screen opened last.
 */
package privovex.rippple.features.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.StandIn;

/** The full-screen viewer of shot 101 ("Harbor poster": a PDF and a PNG attachment) from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScreenActivityTest {

    /** The controller of the screen the last open() built, to rotate it. */
    private static ActivityController<FullScreenActivity> controller;

    @Before
    public void setUp() {
        // Every test starts again from StandIn.pointApp(), so setup done in one test does not
        // carry into the next.
        StandIn.pointApp();
    }

    @Test
    public void showsTheShotAndZoomsOnAPinch() {
        // A null lastPage takes the one-argument factory, and the shot itself is page 0.
        FullScreenActivity screen = open(101, null);
        FullScreenShotFragment page = (FullScreenShotFragment) page(screen, 0);
        // getSSIV() gives the SubsamplingScaleImageView inside the page's big image view; the
        // checks below read its readiness, source size and scale.
        SubsamplingScaleImageView image = page.bigImageView.getSSIV();
        settle(screen, image::isReady);
        // 800 is the width of the source image in pixels, not the width of the view; getSWidth()
        // has it only once the view is ready.
        assertEquals(800, image.getSWidth());
        assertEquals(View.GONE, page.progressBar.getVisibility());
        // The fit-to-view scale is kept so the pinch is measured against it rather than against a
        // fixed number.
        float fitted = image.getScale();

        // The fingers start 40 px either side of (160, 235) and end 120 px away, so the span grows
        // from 80 to 240, three times over; the assertion asks for only more than 1.5 times the
        // fitted scale, which leaves slack below that.
        pinch(image, 160, 235, 40, 120);
        assertTrue("scale " + image.getScale(), image.getScale() > fitted * 1.5f);
    }

    @Test
    public void pagesThroughTheAttachmentsFromTheOneTapped() {
        // ShotFragment opens the first attachment's page as lastPage 1
        FullScreenActivity screen = open(101, 1);
        // Three pages: the shot plus its two attachments.
        assertEquals(3, screen.viewPager.getAdapter().getCount());
        // lastPage 1 makes the pager start on the PDF page, not on the shot.
        assertEquals(1, screen.viewPager.getCurrentItem());
        FullScreenAttachmentFragment pdf = (FullScreenAttachmentFragment) page(screen, 1);
        // The download panel's labels are read only after the panel is visible.
        settle(screen, () -> pdf.downloadContainer.getVisibility() == View.VISIBLE);
        assertEquals("harbor-poster.pdf", pdf.attachmentName.getText().toString());
        assertEquals("Download PDF", pdf.attachmentDownloadButton.getText().toString());
        assertEquals(View.VISIBLE, screen.pageIndicatorView.getVisibility());
        pdf.attachmentDownloadButton.performClick(); // a file that is no image is downloaded by the browser
        // The click starts an activity whose data is the attachment's URL under the API root.
        assertEquals(StandIn.root() + "/media/attachments/601/harbor-poster.pdf",
                Shadows.shadowOf(screen).getNextStartedActivity().getDataString());

        // The swipe runs from 20 px inside the right edge, 250 px to the left, which is enough for
        // the pager to turn to the next page.
        swipeLeft(screen.viewPager);
        // The page changes only as the scroll settles, so the test waits rather than checking at
        // once.
        settle(screen, () -> screen.viewPager.getCurrentItem() == 2);
        FullScreenAttachmentFragment png = (FullScreenAttachmentFragment) page(screen, 2);
        settle(screen, () -> png.bigImageView.getSSIV().isReady());
        // The PNG shows in the zoom view, so its download panel stays hidden.
        assertEquals(View.GONE, png.downloadContainer.getVisibility());

        // a shot without attachments has one page and no indicator
        FullScreenActivity single = open(104, null);
        settle(single, () -> single.viewPager.getAdapter() != null);
        assertEquals(1, single.viewPager.getAdapter().getCount());
        assertEquals(View.GONE, single.pageIndicatorView.getVisibility());
        assertEquals(View.GONE, single.pageIndicatorViewBackground.getVisibility());
    }

    @Test
    public void downloadsAndSharesTheImageAttachment() {
        // Opens straight on the PNG attachment, the third page.
        FullScreenActivity screen = open(101, 2);
        FullScreenAttachmentFragment png = (FullScreenAttachmentFragment) page(screen, 2);
        settle(screen, () -> png.bigImageView.getSSIV().isReady());
        String url = StandIn.root() + "/media/attachments/602/harbor-detail.png";

        // clickMenuItem runs the options-menu handler as a tap on that item would.
        Shadows.shadowOf(screen).clickMenuItem(R.id.action_download_image);
        ShadowDownloadManager downloads = Shadows.shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        // With no permission denied in this test, the download goes straight to DownloadManager as
        // exactly one request.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0); // the shadow counts from 0
        assertEquals(url, Shadows.shadowOf(request).getUri().toString());
        // contains() checks only the tail of the path, under the public Pictures directory, and
        // leaves the storage root free.
        assertTrue(Shadows.shadowOf(request).getDestination().toString().contains(
                Environment.DIRECTORY_PICTURES + "/Dribbble/harbor-detail.png"));
        assertEquals("Downloading harbor-detail.png…", ShadowToast.getTextOfLatestToast());

        Shadows.shadowOf(screen).clickMenuItem(R.id.action_share);
        // Share wraps a send intent in a chooser, and the inner intent carries the attachment URL
        // as its text.
        Intent chooser = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(url, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void downloadWaitsForTheStoragePermission() {
        // The permission is denied before the screen opens, so the first download click must ask
        // for it instead of downloading.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FullScreenActivity screen = open(101, 2);
        FullScreenAttachmentFragment png = (FullScreenAttachmentFragment) page(screen, 2);
        settle(screen, () -> png.bigImageView.getSSIV().isReady());
        ShadowDownloadManager downloads = Shadows.shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));

        Shadows.shadowOf(screen).clickMenuItem(R.id.action_download_image);
        // There is no request yet: the download waits for the answer to the permission question.
        assertEquals(0, downloads.getRequestCount());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Shadows.shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // the user allows it
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric shows no dialog, so the grant is set first and the result is then delivered
        // by hand, as the system would after the user answers.
        screen.onRequestPermissionsResult(5, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The download that was waiting now runs, giving one request.
        assertEquals(1, downloads.getRequestCount());

        // again, and the screen is rotated while the question is open
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Shadows.shadowOf(screen).clickMenuItem(R.id.action_download_image);
        // recreate() destroys and rebuilds the activity as a rotation would; the count reaching 2
        // shows that the new instance still acts on the answer to the question the old one asked.
        FullScreenActivity rotated = controller.recreate().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rotated.onRequestPermissionsResult(5, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, downloads.getRequestCount());
    }

    /**
     * The page of a shot the service does not have (999): the spinner stops and the error shows; its
     * "Open in browser" button and the share item then do nothing.
     */
    @Test
    public void aShotThatCannotBeLoadedShowsTheErrorAndItsButtonsDoNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FullScreenActivity.startFullScreenActivity(main, 999);
        // The intent comes from the real factory, so the activity sees the same extras it would
        // see in the app.
        FullScreenActivity screen = Robolectric.buildActivity(FullScreenActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        FullScreenShotFragment page = FullScreenShotFragment.newInstance(999);
        // commitNow() attaches the page for 999 synchronously, straight over the content, so its
        // views exist before settle() draws.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        settle(screen, () -> page.zoomError.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.progressBar.getVisibility());

        // Neither the error button nor share may start anything, so the next started activity
        // stays null.
        page.zoomError.findViewById(R.id.errorButton).performClick();
        Shadows.shadowOf(screen).clickMenuItem(R.id.action_share);
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void sharesTheShotFromItsPage() {
        FullScreenActivity screen = open(101, null);
        settle(screen, () -> ((FullScreenShotFragment) page(screen, 0)).bigImageView.getSSIV().isReady());
        Shadows.shadowOf(screen).clickMenuItem(R.id.action_share);
        Intent chooser = Shadows.shadowOf(screen).getNextStartedActivity();
        // The share text is the shot's title, a space, then its web link under the API root.
        assertEquals("Harbor poster " + StandIn.root() + "/shots/101-harbor-poster",
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // The share click started only the chooser and nothing else.
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }

    /** Opens the viewer as the app does, through its intent factory from a running screen. */
    private static FullScreenActivity open(int shotId, Integer lastPage) {
        // A fresh MainActivity on every call serves only as the context that launches the viewer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null lastPage picks the factory overload without a page; otherwise lastPage sets the
        // starting page.
        if (lastPage == null) {
            FullScreenActivity.startFullScreenActivity(main, shotId);
        } else {
            FullScreenActivity.startFullScreenActivity(main, shotId, lastPage);
        }
        // The shadow records the factory's startActivity call, and the intent taken from it builds
        // a real FullScreenActivity.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        // setup() runs create, start, resume and makes the activity visible; the controller is
        // kept in the static field for recreate().
        controller = Robolectric.buildActivity(FullScreenActivity.class, intent).setup();
        FullScreenActivity screen = controller.get();
        // Waits until the adapter exists and the fragment manager holds one fragment per page, so
        // page() finds live fragments instead of creating new ones.
        settle(screen, () -> screen.viewPager.getAdapter() != null && screen.getSupportFragmentManager().getFragments().size()
                == screen.viewPager.getAdapter().getCount());
        return screen;
    }

    /** The pager's fragment at a position (all pages stay alive: the pager keeps attachments + 1 off screen). */
    private static Object page(FullScreenActivity screen, int position) {
        // With the support-library pager adapters, instantiateItem returns the fragment already
        // added for that position when there is one, so after open() this is only a lookup.
        return screen.viewPager.getAdapter().instantiateItem(screen.viewPager, position);
    }

    /** Draws the window and lets time pass (the image views load their tiles as they draw) until cond holds. */
    private static void settle(FullScreenActivity screen, BooleanSupplier cond) {
        View window = screen.getWindow().getDecorView();
        // The bitmap takes the size of the decor view, so the window must already be laid out;
        // createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        StandIn.idleUntil(() -> {
            // Drawing is what starts the image views' tile loading, and a test that never draws
            // would wait forever.
            window.draw(new Canvas(bitmap));
            // Each pass runs 100 ms of main-looper time, which moves animations forward and runs
            // posted work.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.getAsBoolean();
        });
    }

    private static void swipeLeft(View view) {
        // Every event shares the down time t, and each move comes 10 ms after the one before it.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() - 20, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 25 px each, so at i=10 the finger is at width-270, where the UP event
            // lifts it.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, view.getWidth() - 20 - i * 25, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, view.getWidth() - 270, y, 0));
    }

    /** Two fingers on a horizontal line through (cx, cy), moving apart from distance `from` to `to` from the centre. */
    private static void pinch(View view, float cx, float cy, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Pointer index 1 is shifted into the action word so POINTER_DOWN and POINTER_UP apply to
        // the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The first finger goes down alone, with a count of 1, at cx-from.
        view.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_DOWN, 1, cx, cy, from));
        view.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_POINTER_DOWN | second, 2, cx, cy, from));
        for (int i = 1; i <= 10; i++) {
            // The distance grows in equal steps: from 40 to 120, i=5 gives 80.
            view.dispatchTouchEvent(fingers(t, t + i * 16, MotionEvent.ACTION_MOVE, 2, cx, cy, from + (to - from) * i / 10));
        }
        // The second finger lifts first and then the first finger, so the view sees a complete
        // two-finger gesture.
        view.dispatchTouchEvent(fingers(t, t + 180, MotionEvent.ACTION_POINTER_UP | second, 2, cx, cy, to));
        view.dispatchTouchEvent(fingers(t, t + 190, MotionEvent.ACTION_UP, 1, cx, cy, to));
    }

    /**
     * Builds an event with count pointers: pointer 0 sits at cx-distance and pointer 1 at
     * cx+distance, both on row cy, and each pointer's id equals its index.
     */
    private static MotionEvent fingers(long down, long t, int action, int count, float cx, float cy, float distance) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = cx + (i == 0 ? -distance : distance);
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The remaining arguments are meta state 0, button state 0, x and y precision 1, device id
        // 0, edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(down, t, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
