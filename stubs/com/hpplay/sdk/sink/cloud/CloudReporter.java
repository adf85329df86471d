package com.hpplay.sdk.sink.cloud;

import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.util.SinkLog;

/**
 * Stands in for the SDK's cloud statistics service, which is not reachable here: each report is
 * written to the log instead of being sent.
 */
public class CloudReporter {
    private static final String TAG = "CloudReporter";
    private static final CloudReporter sInstance = new CloudReporter();

    public static CloudReporter getInstance() {
        return sInstance;
    }

    public void report(String code, OutParameters parameters) {
        SinkLog.i(TAG, "report " + code + " " + (parameters == null ? "" : parameters.getKey()));
    }

    public void reportAction(String code, OutParameters parameters) {
        SinkLog.i(TAG, "reportAction " + code + " " + (parameters == null ? "" : parameters.getKey()));
    }

    public void reportDelay(OutParameters parameters, int netDelay, int decodeDelay, int renderDelay) {
        SinkLog.i(TAG, "reportDelay " + netDelay + "/" + decodeDelay + "/" + renderDelay);
    }

    public void flush() {
        SinkLog.i(TAG, "flush");
    }

    public void reportEvent(String code) {
        SinkLog.i(TAG, "reportEvent " + code);
    }

    public void reportPatchAD(OutParameters parameters, String adId, String adPosId, int duration,
                              int position, boolean shown, boolean success, String errorCode) {
        SinkLog.i(TAG, "reportPatchAD " + adPosId + " " + (parameters == null ? "" : parameters.getKey())
                + " success " + success + (errorCode == null ? "" : " " + errorCode));
    }

    public void reportPostAD(OutParameters parameters, String adId, int type, boolean success) {
        SinkLog.i(TAG, "reportPostAD " + type + " " + (parameters == null ? "" : parameters.getKey())
                + " success " + success);
    }
}
