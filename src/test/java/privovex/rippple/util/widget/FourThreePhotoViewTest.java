/*
 * Lays out the view at 1080 pixels wide with a 400 by 300 picture, then replays two double taps as
 * raw touch events and reads the image matrix after each one to check where the picture is drawn.
 */
package privovex.rippple.util.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The four:three photo view: its height follows its width, and a double tap zooms the picture in and out. */
@RunWith(RobolectricTestRunner.class)
public class FourThreePhotoViewTest {

    @Test
    public void keepsFourThreeAndZoomsOnADoubleTap() {
        FourThreePhotoView view = new FourThreePhotoView(RuntimeEnvironment.getApplication());
        view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        // 1080 × 3 / 4 = 810, which fits under the 2000 limit.
        assertEquals(810, view.getMeasuredHeight());
        view.layout(0, 0, 1080, 810);
        // The picture is scaled by 2.7 so that it fills the view exactly.
        assertEquals(new RectF(0, 0, 1080, 810), shown(view));

        doubleTap(view, 270, 200);
        assertEquals(2f, view.getScale(), 0.01f);
        // Scaling by 2 about the tap keeps (270, 200) in place: left is 270 − 2×270 = −270 and
        // right is −270 + 2×1080 = 1890.
        assertEquals(new RectF(-270, -200, 1890, 1420), shown(view));

        doubleTap(view, 500, 500);
        // A second double tap, at a different point, brings back the fitted bounds.
        assertEquals(new RectF(0, 0, 1080, 810), shown(view));
    }

    /** Where the picture is drawn in the view. */
    private static RectF shown(FourThreePhotoView view) {
        RectF rect = new RectF(0, 0, 400, 300);
        view.getImageMatrix().mapRect(rect);
        return rect;
    }

    private static void doubleTap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Each press lasts 50 ms, and the second press starts 150 ms after the first.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }
}
