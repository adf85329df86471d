package com.hpplay.sdk.sink.util;

/**
 * Keeps the session of the mirror that runs now.
 */
public class SessionTracker {
    private static final SessionTracker sInstance = new SessionTracker();
    private volatile String mirrorSession;

    public static SessionTracker getInstance() {
        return sInstance;
    }

    public void onMirrorStart(String sessionId) {
        mirrorSession = sessionId;
        SinkLog.i("SessionTracker", "onMirrorStart " + mirrorSession);
    }
}
