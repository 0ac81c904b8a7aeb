/*
 * Builds HTML snippets for a count and its label, with the number in bold and the label in a font
 * tag. The plural string is chosen only when count exceeds 1, so 0 uses the singular. The two
 * methods differ only in the font colour, and a null count throws on toString.
 */
package privovex.rippple.util;

import android.content.Context;

import privovex.rippple.R;

public class StringTools {

    public static String getThemedCount(Context context, Integer count, int stringSingular, int stringPlural) {
        String res = "<b>" + count.toString() + "</b>";
        res += "<font color=\"" + context.getResources().getColor(R.color.gray) + "\"> ";
        res += context.getString(count > 1 ? stringPlural : stringSingular);
        res += "</font>";
        return res;
    }

    public static String getShotThemedCount(Context context, Integer count, int stringSingular, int stringPlural) {
        String res = "<b>" + count.toString() + "</b>";
        res += "<font color=\"3cffffff\"> ";
        res += context.getString(count > 1 ? stringPlural : stringSingular);
        res += "</font>";
        return res;
    }
}
