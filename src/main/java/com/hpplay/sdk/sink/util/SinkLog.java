package com.hpplay.sdk.sink.util;

import android.util.Log;

/**
 * Log of the SDK over android.util.Log. The capital-letter variants are the same levels as
 * their lower-case twins; debug is Log.d.
 */
public class SinkLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void I(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, Throwable tr) {
        Log.w(tag, tr);
    }

    public static void W(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void W(String tag, Throwable tr) {
        Log.w(tag, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
