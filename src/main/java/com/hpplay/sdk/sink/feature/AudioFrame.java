package com.hpplay.sdk.sink.feature;

/**
 * A decoded audio frame of a mirror handed to the app (type 2000 PCM, 2001 AAC).
 */
public class AudioFrame {
    public int type;
    public byte[] audioData;
    public int length;
    public long pts;
}
