package privovex.rippple.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.TypedValue;

/**
 * Drawable helper class
 */
public class DrawableUtils {

    /**
     * Returns a resource id from a set attribute
     *
     * @param context The context of the given theme
     * @param id      The id to find from the attribute theme
     * @return The resource id
     */
    public static int getResourceFromAttr(Context context, int id) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(id, outValue, true);
        // A theme attribute may point to a resource or hold an inline value. The resource id is
        // preferred and the data is the fallback, so callers get either kind as one int.
        return (outValue.resourceId != 0) ? outValue.resourceId : outValue.data;
    }

    /**
     * Returns a standard colored rectangle shape
     *
     * @param color       The color of the rectagle shape
     * @param topLeft     Corner radius for the top left
     * @param topRight    Corner radius for the top right
     * @param bottomRight Corner radius for the bottom right
     * @param bottomLeft  Corner radius for the bottom left
     * @return The drawable shape created
     */
    public static Drawable createShape(int color, float topLeft, float topRight,
                                       float bottomRight, float bottomLeft) {
        // Two identical gradient stops give a solid fill.
        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{color, color});
        shape.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadii takes an x and a y radius for each corner, clockwise from the top left,
        // which is why every value appears twice.
        shape.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight,
                bottomRight, bottomLeft, bottomLeft});
        return shape;
    }

    /**
     * Tints the given drawable
     *
     * @param drawable The drawable to tint
     * @param color    The color to tint with
     * @return The tinted drawable
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        // Wrapping lets the tint apply on older platform versions. SRC_IN replaces the drawable's
        // own colours with the tint and keeps its alpha shape.
        final Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapped, color);
        DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_IN);
        // mutate stops the tint from reaching other drawables that share the same constant state.
        return wrapped.mutate();
    }
}
