package com.hpplay.sdk.sink.cloud;

import com.hpplay.sdk.sink.upgrade.support.SinkLog;

/**
 * Stand-in for the SDK's data reports to its cloud, which can't be had here: each report is
 * written to the log.
 */
public class SinkDataReport {
    private static final String TAG = "SinkDataReport";
    private static final SinkDataReport sInstance = new SinkDataReport();

    public static SinkDataReport getInstance() {
        return sInstance;
    }

    public void reportPluginRequestSuccess() {
        SinkLog.i(TAG, "plugin request success");
    }

    public void reportPluginRequestFailed() {
        SinkLog.i(TAG, "plugin request failed");
    }

    public void reportPluginDownloaded(String pluginId) {
        SinkLog.i(TAG, "plugin downloaded " + pluginId);
    }
}
