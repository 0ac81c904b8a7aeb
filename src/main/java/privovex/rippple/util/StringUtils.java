/*
 * Builds small HTML fragments for counts: a bold, locale-formatted number followed by a singular
 * or plural label inside a coloured font tag, ready for Html.fromHtml.
 */
package privovex.rippple.util;

import android.content.Context;

import privovex.rippple.R;

public class StringUtils {

    public static String capitalize(String str) {
        // An empty string throws StringIndexOutOfBoundsException, and null throws.
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    public static String getFormattedCountView(Context context, Integer count, int singularId, int pluralId) {
        String result = "<b>" + NumberUtils.formatNumber(count) + "</b>";
        String space = "<font color=\"" + context.getResources().getColor(R.color.gray) + "\"> ";
        // Only a count of exactly 1 picks the singular string, while 0 and 2 pick the plural. A
        // null count already fails when it is unboxed for formatNumber above.
        String text = context.getString(count == 1 ? singularId : pluralId);
        return result + space + text + "</font>";
    }

    public static String getShotThemedLongCount(Context context, Integer count, int singularId, int pluralId) {
        String result = "<b>" + NumberUtils.formatNumber(count) + "</b>";
        String space = "<font color=\"3cffffff\"> ";
        String text = context.getString(count == 1 ? singularId : pluralId);
        return result + space + text + "</font>";
    }
}
