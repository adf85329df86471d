package com.hpplay.sdk.sink.player;

import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for YuvRender's native library (its YUV-to-window renderer can't be had here): it
 * keeps a context per surface and mode and takes the frames rendered to it; nothing is drawn.
 */
final class YuvNative {
    private static final Map<Long, YuvNative> contexts = new HashMap<>();
    private static long nextContext = 1;

    private final Surface surface;
    private final int mode;
    private long frames;

    private YuvNative(Surface surface, int mode) {
        this.surface = surface;
        this.mode = mode;
    }

    /** 0 (no context) for a surface that is no longer valid. */
    static synchronized long init(Surface surface, int mode) {
        if (!surface.isValid()) {
            return 0;
        }
        long context = nextContext++;
        contexts.put(context, new YuvNative(surface, mode));
        return context;
    }

    static synchronized void release(long context) {
        contexts.remove(context);
    }

    static synchronized void render(long context, byte[] data, int width, int height, int rotation, int crop) {
        YuvNative render = contexts.get(context);
        if (render != null && render.surface.isValid()) {
            render.frames++;
        }
    }
}
