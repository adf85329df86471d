package com.hpplay.sdk.sink.business.media;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Media titles by play URL, as senders gave them.
 */
public class MediaTitleCache {
    private static final MediaTitleCache sInstance = new MediaTitleCache();

    public final Map<String, String> mediaNames = new ConcurrentHashMap<>();

    public static MediaTitleCache getInstance() {
        return sInstance;
    }
}
