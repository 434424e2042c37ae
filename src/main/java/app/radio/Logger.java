/*
 * Wraps android.util.Log: the single-message info and debug use the fixed app tag, while every
 * tagged overload concatenates its parts through join with no separators.
 */
package app.radio;

import android.util.Log;

/**
 * The app's log: plain messages go under the app's tag, tagged calls join their parts.
 */
public class Logger {

    static final String TAG = "RadioLive";

    public static void info(String msg) {
        // String.valueOf logs a null message as "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void warn(String tag, Object... parts) {
        Log.w(tag, join(parts));
    }

    public static void error(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // A Throwable expands to its full stack trace; any other part uses its string form,
            // and a null part appends "null".
            if (part instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) part));
            } else {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
