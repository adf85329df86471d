package com.hpplay.sdk.sink.mirror;

/**
 * A coded frame of a mirror (frameType 0: video).
 */
public class FrameBean {
    public int frameType;
    public byte[] frame;
    public long pts;
}
