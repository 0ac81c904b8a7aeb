/*
 * Checks DribbbleDateUtils' ISO-8601 parsing and formatting: three string lengths must parse to
 * instants that match each other, and other input gives null. Each test calls init before any
 * parse.
 */
package privovex.rippple.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ISO-8601 forms the API sends, in the three lengths the parser knows. */
@RunWith(RobolectricTestRunner.class)
public class DribbbleDateUtilsTest {

    @Test
    public void parsesEachKnownLengthToTheSameInstantAndWritesSecondsBack() {
        DribbbleDateUtils.init();
        long seconds = DribbbleDateUtils.iso8601ToCalendar("2018-03-04T05:06:07Z").getTimeInMillis();
        // A .890 fraction adds 890 ms to the same second.
        assertEquals(seconds + 890, DribbbleDateUtils.iso8601ToCalendar("2018-03-04T05:06:07.890Z").getTimeInMillis());
        // +02:00 is two hours ahead of UTC, so 05:06:07.890+02:00 is 03:06:07.890Z, which is
        // seconds − 7,200,000 + 890.
        assertEquals(seconds - 2 * 3600_000L + 890,
                DribbbleDateUtils.iso8601ToCalendar("2018-03-04T05:06:07.890+02:00").getTimeInMillis());

        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(seconds + 890);
        // Formatting writes whole seconds only, so the 890 ms are dropped from the text.
        assertEquals("2018-03-04T05:06:07Z", DribbbleDateUtils.calendarToIso8601(utc));
    }

    @Test
    public void refusesOtherLengthsAndNull() {
        DribbbleDateUtils.init();
        assertNull(DribbbleDateUtils.iso8601ToCalendar(null));
        // A date without a time has none of the known lengths and parses to null.
        assertNull(DribbbleDateUtils.iso8601ToCalendar("2018-03-04"));
    }
}
