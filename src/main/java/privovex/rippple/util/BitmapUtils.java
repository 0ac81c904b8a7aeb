/*
 * Writes a bitmap to a file as PNG, and redraws a bitmap into a new ARGB_8888 bitmap of the fixed
 * size set by GlobalVars, scaled to that width and centred vertically. The two methods are
 * independent and share only the log tag.
 */
package privovex.rippple.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.FileOutputStream;
import java.io.IOException;

import privovex.rippple.constants.GlobalVars;

public class BitmapUtils {
    public static final String TAG = BitmapUtils.class.getSimpleName();

    /**
     * Returns false only when opening the stream or compressing throws. The finally block closes
     * the stream on every path, and a close failure is printed but does not change the result.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String filePath) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            DBLog.e(TAG, "saveBitmapToFile: " + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            DBLog.e(TAG, "saveBitmapToFile: finally");
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public static Bitmap resizeBitmapToDribbbleExactSize(Bitmap orig) {
        int width = GlobalVars.DRIBBBLE_IMAGE_SHOT_WIDTH_LARGE;
        int height = GlobalVars.DRIBBBLE_IMAGE_SHOT_HEIGHT_LARGE;

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        float originalWidth = orig.getWidth();
        float originalHeight = orig.getHeight();

        Canvas canvas = new Canvas(output);

        // The scale is set by width alone, so the image always fills the target width. The
        // vertical offset centres it, cropping when the scaled image is taller than the target.
        // For example, a 400x400 source drawn into 800x600 gets scale 2, a scaled height of 800
        // and yTranslation -100, cutting 100 px from the top and from the bottom.
        float scale = width / originalWidth;

        float xTranslation = 0;
        float yTranslation = (height - originalHeight * scale) / 2;

        Matrix transformation = new Matrix();
        transformation.postTranslate(xTranslation, yTranslation);
        // preScale puts the scale before the earlier postTranslate, so points are scaled first and
        // the offset is in output pixels.
        transformation.preScale(scale, scale);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);

        canvas.drawBitmap(orig, transformation, paint);

        return output;
    }
}
