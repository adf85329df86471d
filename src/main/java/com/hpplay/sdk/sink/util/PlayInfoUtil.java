/*
 * Both methods only write an info line to the SDK log through toString of their arguments; nothing
 * is stored.
 */
package com.hpplay.sdk.sink.util;

import android.app.Activity;

import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * Notes what the play screen plays, for the log.
 */
public class PlayInfoUtil {
    private static final String TAG = "PlayInfoUtil";

    public static void onPlayStart(Activity activity, OutParameters parameters) {
        SinkLog.i(TAG, "onPlayStart " + parameters + " on " + activity);
    }

    public static void update(Activity activity, OutParameters parameters) {
        SinkLog.i(TAG, "update " + parameters);
    }
}
