package privovex.rippple.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * Class that allows to manipulate and transform colors 
 */
public class ColorUtils {

	/**
	 * Get a darker color of the provided color
	 * @param color Color to get the darker version from
	 * @return darker color
	 */
	public static int getDarkerColor(int color) {
		// Scales only the HSV value (brightness) and keeps hue and saturation, so a value of 0.5
		// becomes 0.4.
		float hsv[] = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= 0.8f; // value component
		color = Color.HSVToColor(hsv);

		return color;
	}

	/**
	 * Same approach as getDarkerColor with a milder factor, so a value of 0.5 becomes 0.45.
	 */
	public static int getSlightlyDarkerColor(int color) {
		float hsv[] = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= 0.9f; // value component
		return Color.HSVToColor(hsv);
	}

	/**
	 * Strongest darkening here, so a value of 0.5 becomes 0.3.
	 */
	public static int getVeryDarkerColor(int color) {
		float hsv[] = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= 0.6f; // value component
		return Color.HSVToColor(hsv);
	}

	/**
	 * Brightens by scaling the HSV value by 1.8, so 0.4 becomes 0.72.
	 */
	public static int getLightColor(int color) {
		float hsv[] = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= 1.8f; // value component
		color = Color.HSVToColor(hsv);

		return color;
	}

	/**
	 * Returns the raw data of the resolved attribute, which is a color only when the attribute
	 * resolves to one.
	 */
	public static int getAttrColor(Context context, int attr) {
		TypedValue typedValue = new TypedValue();
		Resources.Theme theme = context.getTheme();
		theme.resolveAttribute(attr, typedValue, true);
		return typedValue.data;
	}

	/**
	 * A ratio of 0 gives from and 1 gives to; at 0.25 a red channel going from 0 to 200 yields 50.
	 * Channels are truncated toward zero, and the result is always fully opaque.
	 */
	public static int blendColors (int from, int to, float ratio) {
		final float inverseRatio = 1f - ratio;
		final float r = Color.red(to) * ratio + Color.red(from) * inverseRatio;
		final float g = Color.green(to) * ratio + Color.green(from) * inverseRatio;
		final float b = Color.blue(to) * ratio + Color.blue(from) * inverseRatio;
		return Color.rgb((int) r, (int) g, (int) b);
	}

	/** format an android colour as rgb hex */
	public static String colorToHex(int color) {
		// get hex without alpha channel
		return String.format("#%06X", 0xFFFFFF & color);
	}
}
