/*
 * Collects timing samples in a shared static list and logs each one as it arrives; it can later
 * log every sample or their integer mean.
 */
package privovex.rippple.util.helpers;

import java.util.ArrayList;
import java.util.List;

import privovex.rippple.util.DBLog;

public class AverageBindingTimeHelper {
    public static List<Long> times = new ArrayList<>();

    public static void logTime(long time) {
        times.add(time);
        DBLog.d("LogHelper", "onBindViewHolder: time = " + time);
    }

    public static void printTimes() {
        for (Long time: times) {
            DBLog.d("LogHelper", "printTimes: " + time);
        }
    }

    public static void printAverageTime() {
        long averageTime = 0;

        for (Long time: times) {
            averageTime += time;
        }

        // Checked to avoid dividing by zero; the mean truncates, so 3, 4 and 4 sum to 11 and log
        // 3.
        if (times.isEmpty()) {
            DBLog.d("LogHelper", "average time: 0");
        } else {
            DBLog.d("LogHelper", "average time: " + averageTime / times.size());
        }
    }
}
