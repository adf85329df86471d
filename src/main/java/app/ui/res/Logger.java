/*
 * Writes Android log lines under a fixed tag, prefixing each message with the current thread name
 * and the caller's tag. warnPerformance logs under a separate tag.
 */
package app.ui.res;

import android.util.Log;

import app.util.AppUtils;

public class Logger {

    public static void info(String tag, String msg) {
        Log.i("hpplay-aw", formatMessage(tag, msg));
    }

    public static void warn(String tag, String msg) {
        Log.w("hpplay-aw", formatMessage(tag, msg));
    }

    public static void warnException(String tag, Throwable e) {
        Log.w("hpplay-aw", formatMessage(tag, null), e);
    }

    public static void warnPerformance(String tag, Throwable e) {
        Log.w("hpplay-aw:perfermance", formatMessage(tag, null), e);
    }

    public static String formatMessage(String tag, String msg) {
        // Null parts become empty, so tag "Net" with a null msg gives "Net:".
        String msg2 = (tag == null ? "" : tag) + ":" + (msg == null ? "" : msg);
        return AppUtils.startBuilder("[").append(Thread.currentThread().getName()).append("]")
                .append(":").append(msg2).toString();
    }
}
