package com.hpplay.sdk.sink.player;

/**
 * The intro and outro skip points the sender gave for a URL: skip to the begin position, and
 * stop the given offset before the end; -1 for none.
 */
public class PlaybackRecord {
    private static final PlaybackRecord sInstance = new PlaybackRecord();
    private volatile String urlId;
    private volatile int skipBeginPosition = -1;
    private volatile int skipEndOffset = -1;

    public static PlaybackRecord getInstance() {
        return sInstance;
    }

    public String getUrlId() {
        return urlId;
    }

    public int getSkipBeginPosition() {
        return skipBeginPosition;
    }

    public int getSkipEndOffset() {
        return skipEndOffset;
    }
}
