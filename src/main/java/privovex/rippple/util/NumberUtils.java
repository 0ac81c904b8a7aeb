/*
 * Formats whole numbers with the digit grouping of the app's configured locale, using one
 * NumberFormat built when the class loads, so the app context must exist before the first call.
 */
package privovex.rippple.util;

import java.text.NumberFormat;

import privovex.rippple.DribbbleApp;

public class NumberUtils {

    private static NumberFormat numberFormat = NumberFormat.getNumberInstance(DribbbleApp.getAppContext().getResources().getConfiguration().locale);

    /**
     * Long.parseLong throws NumberFormatException for null, empty or non-numeric text.
     */
    public static String formatNumber(String string) {
        long number = Long.parseLong(string);
        return formatNumber(number);
    }

    public static String formatNumber(int number) {
        return formatNumber((long) number);
    }

    private static String formatNumber(long number) {
        return numberFormat.format(number);
    }
}
