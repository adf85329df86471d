/*
 * Reads the orientation from the given context's resources on each call, with nothing cached.
 */
package com.hpplay.sdk.sink.util;

import android.content.Context;

/**
 * The screen's current orientation (Configuration.ORIENTATION_*).
 */
public class ScreenUtil {

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
