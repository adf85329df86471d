package com.hpplay.sdk.sink.cloud;

import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.util.SinkLog;

/**
 * Stands in for the cloud's play statistics (no cloud here): each report is written to the log.
 */
public class PlayReporter {
    private static final String TAG = "PlayReporter";

    private static String key(OutParameters parameters) {
        return parameters == null ? "" : parameters.getKey();
    }

    public static void reportSuccess(OutParameters parameters, int width, int height) {
        SinkLog.i(TAG, "success " + key(parameters) + " " + width + "x" + height);
    }

    public static void reportFailed(OutParameters parameters, String code) {
        SinkLog.i(TAG, "failed " + key(parameters) + " " + code);
    }

    public static void reportInfo(OutParameters parameters, String code) {
        SinkLog.i(TAG, "info " + key(parameters) + " " + code);
    }

    public static void reportEnd(OutParameters parameters, int lagCount, int lagTime, String lagDetail, long bitrate,
                                 long rate, int bufferDuration, int playDuration, int videoDuration) {
        SinkLog.i(TAG, "end " + key(parameters) + " lag " + lagCount + "/" + lagTime + " buffer " + bufferDuration
                + " play " + playDuration + " duration " + videoDuration);
    }
}
