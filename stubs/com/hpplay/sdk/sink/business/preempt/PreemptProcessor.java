package com.hpplay.sdk.sink.business.preempt;

import android.content.Context;

import com.hpplay.sdk.sink.util.SinkLog;

/**
 * Stands in for the protocol layer's answer to a sender waiting on the anti-harass prompt (the
 * protocol stack is not available here): the user's choice is logged.
 */
public class PreemptProcessor {
    private static final String TAG = "PreemptProcessor";
    private static final PreemptProcessor sInstance = new PreemptProcessor();

    public static PreemptProcessor getInstance(Context context) {
        return sInstance;
    }

    public void notifyResult(int code, String ip, int port) {
        SinkLog.i(TAG, "notifyResult " + code + " to " + ip + ":" + port);
    }
}
