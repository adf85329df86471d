package com.hpplay.sdk.sink.player;

import android.content.Context;
import android.view.Surface;

/**
 * Stands in for the native GL decoder surface (native code not available here): it creates no
 * surface, so players render on the view's own surface; the mirror zoom scale is kept.
 */
public class DecoderGLSurface {
    public static int castType;
    private static float scale = 1f;

    public static Object getDefaultConfig() {
        return null;
    }

    public static float getScale() {
        return scale;
    }

    public static void setScale(float value) {
        scale = value;
    }

    public Surface createSurface(Context context, Surface surface, int mode, int rotation, float ratio, Object config, boolean flip) {
        return null;
    }

    public void setVideoSize(int videoWidth, int videoHeight, int viewWidth, int viewHeight) {
    }

    public void setCaptureFrameListener(CaptureFrameListener listener) {
    }

    public void release() {
    }
}
