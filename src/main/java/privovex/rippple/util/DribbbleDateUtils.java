package privovex.rippple.util;

import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import privovex.rippple.analytics.AnalyticsWrapper;

/**
 * Helper method to parse dates from strings
 */
public class DribbbleDateUtils {

    private static final String ISO_8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String ISO_8601_DATE_MILLIS_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String ISO_8601_DATE_MILLIS_TIMEZONE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    private static final String ISO_8601_DATE_MILLIS_TIMEZONE_FORMAT_PRE_NOUGAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";

    /**
     * These shared SimpleDateFormat instances keep parse state between calls, so the methods that
     * use them must not run concurrently.
     */
    private static SimpleDateFormat ISO_8601_SDF;
    private static SimpleDateFormat ISO_8601_MILLIS_SDF;
    private static SimpleDateFormat ISO_8601_MILLIS_TZ_SDF;
    private static SimpleDateFormat ISO_8601_MILLIS_TZ_PRE_NOUGAT_SDF;

    /**
     * Must run before any parse or format in this class, because these fields stay null until
     * then. Only one of the two timezone formatters is built, chosen by API level to match the
     * branch in iso8601ToCalendar.
     */
    public static void init() {
        ISO_8601_SDF = new SimpleDateFormat(ISO_8601_DATE_FORMAT);
        ISO_8601_SDF.setTimeZone(TimeZone.getTimeZone("UTC"));
        ISO_8601_MILLIS_SDF = new SimpleDateFormat(ISO_8601_DATE_MILLIS_FORMAT);
        ISO_8601_MILLIS_SDF.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The XXX pattern is accepted only from Nougat on. Older releases use ZZZZZ to handle an
        // offset such as +02:00.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ISO_8601_MILLIS_TZ_SDF = new SimpleDateFormat(ISO_8601_DATE_MILLIS_TIMEZONE_FORMAT);
            ISO_8601_MILLIS_TZ_SDF.setTimeZone(TimeZone.getTimeZone("UTC"));
        } else {
            ISO_8601_MILLIS_TZ_PRE_NOUGAT_SDF = new SimpleDateFormat(ISO_8601_DATE_MILLIS_TIMEZONE_FORMAT_PRE_NOUGAT);
            ISO_8601_MILLIS_TZ_PRE_NOUGAT_SDF.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
    }

    /**
     * Method to get a human readable "Date - Time" string
     *
     * @param dateString    Date to make readable
     * @param use24hFormat  Flag to return in 12 or 24 hour format
     * @param showTodayText Flag to show text before time instead of absolute date
     * @return The human readable string
     */
    public static CharSequence getDateAndTimeForMessages(String dateString, boolean use24hFormat, boolean showTodayText) {
        // Null or empty input gives a fixed label. A non-empty string that fails to parse falls to
        // the last branch and yields "Date error - Date error".
        if (TextUtils.isEmpty(dateString)) {
            return "Unknown date";
        }
        Calendar calendar = iso8601ToCalendar(dateString);
        if (calendar != null && isToday(calendar.getTimeInMillis())) {
            return (showTodayText ? "Today - " : "") + getTime(dateString, use24hFormat);
        } else if (calendar != null && isYesterday(calendar.getTimeInMillis())) {
            return "Yesterday" + " - " + getTime(dateString, use24hFormat);
        } else {
            return getFullDate(dateString) + " - " + getTime(dateString, use24hFormat);
        }
    }

    /**
     * Gets a relative String from an ISO-8601 dateString with a minimum time resolution of a minute
     *
     * @param dateString ISO-8601 date string
     * @return String relative for humas
     */
    public static CharSequence getRelativeTimeAndDate(String dateString) {
        return getRelativeTimeAndDate(dateString, DateUtils.MINUTE_IN_MILLIS);
    }

    /**
     * Gets a relative String from an ISO-8601 dateString
     *
     * @param dateString          ISO-8601 date string
     * @param minResolutionMillis Min time resolution
     * @return String relative for hums
     */
    public static CharSequence getRelativeTimeAndDate(String dateString, long minResolutionMillis) {
        Calendar calendar = iso8601ToCalendar(dateString);
        if (calendar == null) {
            return "Date error";
        }
        // A timestamp within the resolution, or one in the future, shows "Just now". With the
        // one-minute default, a time 40 s ago qualifies.
        if (System.currentTimeMillis() < calendar.getTime().getTime() +
                minResolutionMillis) {
            return "Just now";
        }
        return DateUtils.getRelativeTimeSpanString(calendar.getTime().getTime(), System.currentTimeMillis(), minResolutionMillis);
    }

    /**
     * Get the full date short from an ISO-8601 date String
     *
     * @param dateString The ISO-8601 date string
     * @return The short date string
     */
    public static CharSequence getFullDate(String dateString) {
        Calendar calendar = iso8601ToCalendar(dateString);
        if (calendar == null) {
            return "Date error";
        }
        // Formats in the device's default time zone and locale, while parsing is done in UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM dd");
        return sdf.format(calendar.getTime());
    }

    /**
     * Get the time from an ISO-8601 date String
     *
     * @param dateString   The ISO-8601 date string
     * @param use24hFormat Flag to use 24h format
     * @return The time string
     */
    public static CharSequence getTime(String dateString, boolean use24hFormat) {
        Calendar calendar = iso8601ToCalendar(dateString);
        if (calendar == null) {
            return "Date error";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(
                use24hFormat ?
                        "HH:mm" :
                        "hh:mm a"
        );
        return sdf.format(calendar.getTime());
    }

    /**
     * Converts a possibly null ISO-8601 date string to a calendar, possibly null
     *
     * @param iso8601string ISO-8601 date string
     * @return the calendar or null if calendar cannot be computed
     */
    public static Calendar iso8601ToCalendar(String iso8601string) {
        // Returns null for null input, for any length other than 20, 24 or 29, and on a parse
        // failure. Parse failures are also reported to analytics.
        if (iso8601string == null) return null;
        Calendar calendar = GregorianCalendar.getInstance();
        // Lengths map to formats: 20 is yyyy-MM-ddTHH:mm:ssZ, 24 adds .SSS, and 29 adds .SSS with
        // a +HH:MM offset in place of Z.
        Date date = null;
        // The input length selects the matching format
        if (iso8601string.length() == 20) {
            try {
                date = ISO_8601_SDF.parse(iso8601string);
            } catch (Exception e) {
                e.printStackTrace();
                AnalyticsWrapper.get().logException(e);
            }
        } else if (iso8601string.length() == 24) {
            try {
                date = ISO_8601_MILLIS_SDF.parse(iso8601string);
            } catch (Exception e) {
                e.printStackTrace();
                AnalyticsWrapper.get().logException(e);
            }
        } else if (iso8601string.length() == 29) {
            try {
                // Must use the formatter that init built for this API level, because the other one
                // is null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    date = ISO_8601_MILLIS_TZ_SDF.parse(iso8601string);
                } else {
                    date = ISO_8601_MILLIS_TZ_PRE_NOUGAT_SDF.parse(iso8601string);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AnalyticsWrapper.get().logException(e);
            }
        }

        // Each call returns a fresh calendar in the default time zone, holding the parsed instant.
        if (date != null) {
            calendar.setTime(date);
            return calendar;
        }
        return null;
    }

    /**
     * Converts a calendar to a ISO-8601 String
     *
     * @param calendar Calendar to convert
     * @return ISO-8601 String
     */
    public static String calendarToIso8601(Calendar calendar) {
        // Output always uses the seconds-only UTC form with a literal Z, so milliseconds are
        // dropped.
        Date date = calendar.getTime();
        return ISO_8601_SDF.format(date);
    }

    /**
     * A time counts as yesterday if adding one day lands on today in local time. isTomorrow
     * mirrors this by subtracting a day.
     */
    public static boolean isYesterday(long day) {
        return DateUtils.isToday(day + DateUtils.DAY_IN_MILLIS);
    }

    public static boolean isToday(long day) {
        return DateUtils.isToday(day);
    }

    public static boolean isTomorrow(long day) {
        return DateUtils.isToday(day - DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Equal instants count as more recent. Returns false if either string fails to parse.
     */
    public static boolean isFirstMoreRecentThanSecond(String dateFirst, String dateSecond) {
        final Calendar calendarFirst = iso8601ToCalendar(dateFirst);
        final Calendar calendarSecond = iso8601ToCalendar(dateSecond);
        return calendarFirst != null && calendarSecond != null && calendarFirst.getTimeInMillis() >= calendarSecond.getTimeInMillis();
    }

    /**
     * Gives the absolute gap whatever the argument order. -1 means a parse failure and cannot
     * collide with a real gap, which is never negative.
     */
    public static long getTimeBetweenTwoDatesInMillis(String dateFirst, String dateSecond) {
        final Calendar calendarFirst = iso8601ToCalendar(dateFirst);
        final Calendar calendarSecond = iso8601ToCalendar(dateSecond);
        return calendarFirst != null && calendarSecond != null ? Math.abs(calendarSecond.getTimeInMillis() - calendarFirst.getTimeInMillis()) : -1;
    }
}
