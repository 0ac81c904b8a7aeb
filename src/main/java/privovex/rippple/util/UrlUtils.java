package privovex.rippple.util;

import android.net.Uri;

public class UrlUtils {

    public static int getShotIdFromUrl(Uri uri) throws NumberFormatException {
        // Takes the id from the last path segment. For example, "123-some-name" gives 123 and
        // "123" gives 123. A segment that is not numeric throws NumberFormatException.
        String path = uri.getLastPathSegment();
        //url may include shot name after the id so cut it off so we're left with the id
        int trailingHyphenIndex = path.indexOf('-');
        if (trailingHyphenIndex == -1) return Integer.valueOf(path);
        else return Integer.valueOf(path.substring(0, trailingHyphenIndex));
    }
}
