package com.hpplay.sdk.sink.control;

import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.util.SinkLog;

/**
 * Stands in for reverse control of the sender (a protocol feature not available here): requests
 * are logged and no control session starts.
 */
public class CastControlManager {
    private static final CastControlManager sInstance = new CastControlManager();

    public static CastControlManager getInstance() {
        return sInstance;
    }

    public void requestControl(OutParameters parameters, int reason) {
        SinkLog.i("CastControlManager", "requestControl " + reason + " " + parameters.getKey());
    }

    public void startControl(OutParameters parameters) {
        SinkLog.i("CastControlManager", "startControl " + parameters.getKey());
    }

    public void release() {
    }
}
