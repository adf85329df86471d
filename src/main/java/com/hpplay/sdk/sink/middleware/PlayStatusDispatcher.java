package com.hpplay.sdk.sink.middleware;

import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.service.ServerTaskManager;
import com.hpplay.sdk.sink.util.CastUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Why each session stopped (102 user, 104 server, 106 back in an ad, 108 error, 109 complete,
 * 111 photo) and the stop event to the app.
 */
public class PlayStatusDispatcher {
    private static final PlayStatusDispatcher sInstance = new PlayStatusDispatcher();
    private final Map<String, Integer> reasons = new ConcurrentHashMap<>();
    private final Map<String, Integer> extras = new ConcurrentHashMap<>();

    public static PlayStatusDispatcher getInstance() {
        return sInstance;
    }

    public int getStopReason(String sessionId) {
        Integer reason = sessionId == null ? null : reasons.get(sessionId);
        return reason == null ? 0 : reason;
    }

    public void setStopReason(String sessionId, int reason) {
        if (sessionId != null) {
            reasons.put(sessionId, reason);
        }
    }

    public void setStopExtra(String sessionId, int extra) {
        if (sessionId != null) {
            extras.put(sessionId, extra);
        }
    }

    /**
     * The app hears the stop (infoType 102) of the cast.
     */
    public void dispatchStop(OutParameters parameters) {
        if (parameters != null) {
            ServerTaskManager.getInstance().onCast(0, CastUtil.buildCastParameters(parameters, 102));
        }
    }
}
