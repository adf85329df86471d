package com.hpplay.sdk.sink.protocol;

import com.hpplay.sdk.sink.business.player.AbsPlayerView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The player view of each cast key, for the protocol's play controls.
 */
public class ProtocolRegistry {
    private static final ProtocolRegistry sInstance = new ProtocolRegistry();

    public final Map<String, AbsPlayerView> players = new ConcurrentHashMap<>();

    public static ProtocolRegistry getInstance() {
        return sInstance;
    }
}
