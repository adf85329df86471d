package com.hpplay.sdk.sink.player;

import android.os.Build;

/**
 * What the system player supports: speed changes from Android 6.0 on.
 */
public class PlayerSupport {

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
