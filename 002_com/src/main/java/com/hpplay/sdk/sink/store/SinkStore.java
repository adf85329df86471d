package com.hpplay.sdk.sink.store;

import android.content.Context;

import com.hpplay.sdk.sink.protocol.OutParameters;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the SDK core knows for all its parts: the application context and the casts by source.
 */
public class SinkStore {
    private static final SinkStore sInstance = new SinkStore();

    public volatile Context context;
    public final Map<String, OutParameters> sourceMap = new ConcurrentHashMap<>();

    public static SinkStore getInstance() {
        return sInstance;
    }
}
