package com.hpplay.sdk.sink.business.player;

import com.hpplay.sdk.sink.player.DecoderGLSurface;

/**
 * Stands in for the monitor of the native GL decoder surface (native code not available here):
 * the GL surface never decodes, so its status is "not decoding" (-1).
 */
public class GLSurfaceMonitor {
    private DecoderGLSurface glSurface;

    public void setGLSurface(DecoderGLSurface surface) {
        glSurface = surface;
    }

    public int getStatus() {
        return -1;
    }

    public void onSurfaceSizeChanged(int width, int height) {
    }
}
