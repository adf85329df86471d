package com.hpplay.sdk.sink.cloud;

import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.util.SinkLog;

/**
 * Stands in for the cloud's play report (no cloud here): the play is logged.
 */
public class CloudHelper {

    public static void reportPlay(OutParameters parameters) {
        SinkLog.i("CloudHelper", "reportPlay " + parameters);
    }
}
