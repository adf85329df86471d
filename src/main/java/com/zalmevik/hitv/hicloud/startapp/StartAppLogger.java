/*
 * Forwards each message to logcat at debug level under the given tag.
 */
package com.zalmevik.hitv.hicloud.startapp;

import android.util.Log;

public class StartAppLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
