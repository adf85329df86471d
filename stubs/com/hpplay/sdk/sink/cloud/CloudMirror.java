package com.hpplay.sdk.sink.cloud;

import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.util.SinkLog;
import com.hpplay.sdk.sink.util.stats.StopReporter;

/**
 * Stands in for the cloud's mirror session statistics (no cloud here): start and stop are logged;
 * screen capture is never asked for, so it never fails.
 */
public class CloudMirror {
    private static final String TAG = "CloudMirror";
    private String key;

    public void start(OutParameters parameters, StopReporter reporter) {
        key = parameters.getKey();
        SinkLog.i(TAG, "start " + key);
    }

    public void stop() {
        SinkLog.i(TAG, "stop " + key);
    }

    public boolean isCaptureFailed() {
        return false;
    }
}
