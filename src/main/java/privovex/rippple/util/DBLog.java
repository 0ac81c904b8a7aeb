/*
 * Static methods that mirror the tag, message and optional Throwable overloads of
 * android.util.Log. No overload uses its arguments, so output sent through here, such as the
 * diagnostics in FileUtils, goes nowhere.
 */
package privovex.rippple.util;

/**
 * Logging wrapper whose calls are all disabled; every method returns -1.
 */
public class DBLog {

        /**
         * The caller still builds the message before the call, so any string concatenation at a
         * call site still costs time even though nothing is written.
         */
        public static int v(String tag, String msg) {

            return -1;

        }

        public static int v(String tag, String msg, Throwable tr) {

            return -1;

        }

        public static int d(String tag, String msg) {

            return -1;

        }

        public static int d(String tag, String msg, Throwable tr) {

            return -1;

        }

        public static int i(String tag, String msg) {

            return -1;

        }

        public static int i(String tag, String msg, Throwable tr) {

            return -1;

        }

        public static int w(String tag, String msg) {

            return -1;

        }

        public static int w(String tag, String msg, Throwable tr) {

            return -1;

        }

        public static int w(String tag, Throwable tr) {

            return -1;

        }

        /**
         * The -1 result carries no byte count or status, so callers should not branch on it.
         */
        public static int e(String tag, String msg) {

            return -1;

        }

        public static int e(String tag, String msg, Throwable tr) {

            return -1;

        }

        public static int wtf(String tag, String msg) {

            return -1;

        }

        public static int wtf(String tag, String msg, Throwable tr) {

            return -1;

        }

        public static int wtf(String tag, Throwable tr) {

            return -1;

        }
    }
