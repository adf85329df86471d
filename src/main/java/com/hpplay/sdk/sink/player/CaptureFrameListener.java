package com.hpplay.sdk.sink.player;

import java.nio.ByteBuffer;

/**
 * Gets the decoded frames a decoder surface captures.
 */
public interface CaptureFrameListener {
    void onCaptureFrame(ByteBuffer buffer, int width, int height, long time);
}
