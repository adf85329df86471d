package com.hpplay.sdk.sink.business.media;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Media titles by play URL, as senders gave them; a cast without a URL (a mirror) finds none.
 */
public class MediaTitleCache {
    private static final MediaTitleCache sInstance = new MediaTitleCache();

    public final Map<String, String> mediaNames = Collections.synchronizedMap(new HashMap<String, String>());

    public static MediaTitleCache getInstance() {
        return sInstance;
    }
}
