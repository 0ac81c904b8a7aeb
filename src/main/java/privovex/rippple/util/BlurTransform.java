/*
 * Picasso transformation that blurs each bitmap with RenderScript's intrinsic blur on API 21 and
 * up. It returns the input unchanged on older versions or when RenderScript rejects the arguments.
 * The RenderScript context is created once per instance and reused by every transform call.
 */
package privovex.rippple.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

import com.squareup.picasso.Transformation;

public class BlurTransform implements Transformation {

    private static final String TAG = "BlurTransform";

    RenderScript rs;
    /**
     * Default radius, used when the one-argument constructor builds the transform.
     */
    private Float radius = 10f;

    public BlurTransform(Context context) {
        super();
        rs = RenderScript.create(context);
    }

    public BlurTransform(Context context, Float radius) {
        super();
        rs = RenderScript.create(context);
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Bitmap blurredBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                Allocation input = Allocation.createFromBitmap(rs, bitmap);
                Allocation output = Allocation.createTyped(rs, input.getType());
                ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                script.setInput(input);
                script.setRadius(radius);
                script.forEach(output);
                output.copyTo(blurredBitmap);
                input.destroy();
                output.destroy();
                script.destroy();
                // The input is recycled only when a new bitmap is returned, since Picasso expects
                // that from a transformation that replaces its input.
                bitmap.recycle();
                return blurredBitmap;
            } catch (RSIllegalArgumentException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return bitmap;
    }

    /**
     * The key includes the radius.
     */
    @Override
    public String key() {
        // Different radii yield different keys, so Picasso caches their results separately.
        return "blur" + radius;
    }
}
