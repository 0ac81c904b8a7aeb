/*
 * Parses and formats date strings, and turns a timestamp into a relative phrase from Android's
 * DateUtils. The timestamp from getTimeFromString and "now" are both shifted by the default zone's
 * raw offset, so they are compared on the same scale.
 */
package privovex.rippple.util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTools {

    private final static int SECOND_MILLIS = 1000;
    private final static int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private final static int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private final static int DAY_MILLIS = 24 * HOUR_MILLIS;

    @SuppressWarnings("unused")
    public static String getFormattedDate(String strDate,
                                          String strFormatInput,
                                          String strFormatOutput) {
        try {
            SimpleDateFormat dt = new SimpleDateFormat(strFormatInput);
            Date date = dt.parse(strDate);
            SimpleDateFormat weekDay = new SimpleDateFormat(strFormatOutput);
            return weekDay.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Returned only after a ParseException, once its stack trace has been printed.
        return "ERR";
    }

    public static long getTimeFromString(String time) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd:kk:mm:ss");
        Date d = f.parse(time);
        // The pattern uses kk, the hour as 1–24, and parsing happens in the default zone before
        // the raw offset is added. That offset excludes daylight saving, so a raw offset of +1 h
        // makes the result one hour later than the parsed instant.
        return d.getTime() + TimeZone.getDefault().getRawOffset();
    }

    public static CharSequence getPrettyDate(String time) {
        try {
            return getPrettyDate(getTimeFromString(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "Error while parsing date";
    }

    public static CharSequence getPrettyDate(long time) {
        long now = System.currentTimeMillis();
        // Adding the same raw offset to now keeps a shifted time from getTimeFromString
        // comparable; MINUTE_MILLIS makes spans report at whole-minute resolution or coarser.
        long timeOffset = now + TimeZone.getDefault().getRawOffset();

        return DateUtils.getRelativeTimeSpanString(time, timeOffset, MINUTE_MILLIS);
    }
}
