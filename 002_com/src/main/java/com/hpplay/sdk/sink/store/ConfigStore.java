package com.hpplay.sdk.sink.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Numbered switches of the SDK, given by the app or the cloud; an unset one is 0.
 */
public class ConfigStore {
    private static final Map<Integer, Integer> VALUES = new ConcurrentHashMap<>();

    public static int getInt(int key) {
        Integer value = VALUES.get(key);
        return value == null ? 0 : value;
    }
}
