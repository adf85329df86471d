package com.hpplay.sdk.sink.util;

/**
 * Keeps the session whose play stopped because the TV switched to another input source, until
 * the source comes back.
 */
public class SourceStateManager {
    private static final String TAG = "SourceStateManager";
    private static final SourceStateManager sInstance = new SourceStateManager();
    private volatile String leftSession;

    public static SourceStateManager getInstance() {
        return sInstance;
    }

    public void onSourceLeave(String sessionId) {
        leftSession = sessionId;
        SinkLog.i(TAG, "onSourceLeave " + sessionId);
    }

    public void onSourceBack(String sessionId) {
        SinkLog.i(TAG, "onSourceBack " + sessionId + ", left: " + leftSession);
        leftSession = null;
    }
}
