/*
 * Sends every message under the single tag elrotor-cast, so one filter shows all of the app's
 * logs; the caller's tag goes into the message text instead.
 */
package com.elrotor.cast.sink.utils;

import android.util.Log;

/**
 * 功能描述：日志工具，"[thread]:tag:msg"
 */
public class Logger {

    private static final String TAG = "elrotor-cast";

    public static void i(String tag, String msg) {
        Log.i(TAG, format(tag, msg));
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, format(tag, msg));
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, format(tag, msg));
    }

    public static void w(String tag, Throwable e) {
        Log.w(TAG, format(tag, null), e);
    }

    public static void w(String tag, String msg, Throwable e) {
        Log.w(TAG, format(tag, msg), e);
    }

    /**
     * Differs from w only in the log tag, which gains ":perfermance".
     */
    public static void W(String tag, Throwable e) {
        Log.w(TAG + ":perfermance", format(tag, null), e);
    }

    private static String format(String tag, String msg) {
        // A null tag or msg becomes empty, so w(tag, e) on the main thread logs "[main]:tag:".
        return "[" + Thread.currentThread().getName() + "]:" + (tag == null ? "" : tag) + ":" + (msg == null ? "" : msg);
    }
}
