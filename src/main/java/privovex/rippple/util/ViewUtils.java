package privovex.rippple.util;

import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ViewUtils {

    /**
     * Finds the text size at which the text almost fits the target width on one line
     *
     * @param text          Text to fit in one line
     * @param textPaint     The TextPaint of the TextView to update
     * @param targetWidth   The width of the TextView
     * @param lowerTextSize The lowest size the text might be in this TextView in pixels
     * @param upperTextSize The highest size the text might be in this TextView in pixels
     * @param precision     How precise the correct size should be. For instance, a precision
     *                      of 0.1 would stop the algorithm when the correct size is within
     *                      plus or minus 0.1 pixels. The smaller the number, the longer it
     *                      might take.
     * @param size          The display metrics used for computing each font size (pixels units)
     * @return The text size to use in pixels
     */
    public static float getSingleLineTextSize(String text, TextPaint textPaint,
                                              float targetWidth, float lowerTextSize,
                                              float upperTextSize, float precision,
                                              DisplayMetrics size) {
        // Bisection step: with bounds 10 and 30 it tries 20. If that is too wide, it searches
        // 10–20; otherwise 20–30.
        float estimatedTextSize = (lowerTextSize + upperTextSize) / 2f;
        // COMPLEX_UNIT_PX returns the value unchanged, so the metrics don't change the size.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, estimatedTextSize, size));

        float estimatedWidth = textPaint.measureText(text);

        // Returns the lower bound once the range is narrower than precision, so precision must be
        // above zero. The paint is left at the last size tried, not at the returned size. For a
        // 100 px range and a precision of 0.1, this takes about 10 calls.
        if (upperTextSize - lowerTextSize < precision) {
            return lowerTextSize;
        } else if (estimatedWidth > targetWidth) {
            return getSingleLineTextSize(text, textPaint, targetWidth, lowerTextSize, estimatedTextSize, precision, size);
        } else if (estimatedWidth < targetWidth) {
            return getSingleLineTextSize(text, textPaint, targetWidth, estimatedTextSize, upperTextSize, precision, size);
        } else {
            return estimatedTextSize;
        }
    }
}
