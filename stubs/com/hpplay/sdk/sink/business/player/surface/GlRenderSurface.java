package com.hpplay.sdk.sink.business.player.surface;

/**
 * Stands in for the native GL rotating render surface (native code not available here): nothing
 * creates one; it has the members the player view asks of it.
 */
public abstract class GlRenderSurface implements PlayerDisplay {
    private float rotation;

    public void adjustRotation(boolean rotate, int width, int height) {
        rotation = rotate ? -90 : 0;
    }

    public float getRotation() {
        return rotation;
    }

    public int getCaptureFrame() {
        return -1;
    }
}
