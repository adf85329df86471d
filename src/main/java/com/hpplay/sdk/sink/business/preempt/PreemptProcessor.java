package com.hpplay.sdk.sink.business.preempt;

import android.content.Context;

import com.hpplay.sdk.sink.util.SinkLog;

/**
 * Takes the user's answer on the anti-harass or preempt prompt to the cast that waits on it:
 * PreemptManager applies it (lists, play or refuse).
 */
public class PreemptProcessor {
    private static final String TAG = "PreemptProcessor";
    private static final PreemptProcessor sInstance = new PreemptProcessor();

    public static PreemptProcessor getInstance(Context context) {
        return sInstance;
    }

    public void notifyResult(int code, String ip, int port) {
        SinkLog.i(TAG, "notifyResult " + code + " to " + ip + ":" + port);
        PreemptManager.getInstance().onResult(code);
    }
}
