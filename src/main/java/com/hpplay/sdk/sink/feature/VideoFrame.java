package com.hpplay.sdk.sink.feature;

import java.nio.ByteBuffer;

/**
 * A decoded video frame handed to the app (type 1001: YUV).
 */
public class VideoFrame {
    public int type;
    public YUVData yuvData;
    public RawData rawData;

    /**
     * A frame as the native decoder gives it (type 1000).
     */
    public static class RawData {
        public byte[] data;
        public int length;
        public int width;
        public int height;
        public long pts;
    }

    public static class YUVData {
        public ByteBuffer byteBuffer;
        public int width;
        public int height;
        public long pts;
    }
}
