package org.webrtc.videoengine;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Stands in for WebRTC's OpenGL ES 2.0 video renderer (its native renderer is not served here):
 * the GL surface, on devices that have OpenGL ES 2.0; nothing is drawn on it.
 */
public class ViEAndroidGLES20 extends GLSurfaceView {

    public ViEAndroidGLES20(Context context) {
        super(context);
    }

    public static boolean IsSupported(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }
}
