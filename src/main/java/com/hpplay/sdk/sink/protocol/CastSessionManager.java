package com.hpplay.sdk.sink.protocol;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cast sessions the receiver has open, by key, and the sender link that hears how each one
 * ends.
 */
public class CastSessionManager {
    private static final CastSessionManager sInstance = new CastSessionManager();

    public final Map<String, OutParameters> sessionMap = new ConcurrentHashMap<>();
    public volatile CastListener castListener;

    public static CastSessionManager getInstance() {
        return sInstance;
    }

    /**
     * Told, for the sender, that a cast ended: played to its end (of a play list item), or stopped
     * on the receiver (disconnect: the sender should let the session go too).
     */
    public interface CastListener {
        void complete(String key);

        void completeFromPlayList(String key);

        void stop(String key, boolean disconnect);
    }
}
