/*
 * Passes warning messages straight to Android's Log.w under the given tag.
 */
package com.hpplay.common.log;

import android.util.Log;

public class LeLog {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
