/*
 * One shared instance holds a concurrent map from cast URL to play URL.
 */
package com.hpplay.sdk.sink.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Play URLs already resolved for a cast URL.
 */
public class PlayUrlCache {
    private static final PlayUrlCache sInstance = new PlayUrlCache();
    private final Map<String, String> urls = new ConcurrentHashMap<>();

    public static PlayUrlCache getInstance() {
        return sInstance;
    }

    public String get(String url) {
        // ConcurrentHashMap rejects null keys, so a null URL returns null before the lookup.
        return url == null ? null : urls.get(url);
    }
}
