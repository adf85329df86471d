/*
 * A TextureView that draws raw frames through the shared YuvRender instance. YuvTextureCallback
 * creates the Surface and initialises the renderer when the texture becomes available, and until
 * then setFrameData drops frames. release frees the renderer and drops this view's reference to
 * it.
 */
package com.hpplay.sdk.sink.business.player.surface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.hpplay.sdk.sink.player.YuvRender;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

public class LBYUVSurfaceView extends TextureView {
    private static final String TAG = "LBYUVSurfaceView";
    Surface surface;
    YuvRender yuvRender = YuvRender.getInstance();

    public LBYUVSurfaceView(Context context) {
        this(context, null);
    }

    public LBYUVSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LBYUVSurfaceView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        YuvTextureCallback callback = new YuvTextureCallback(this);
        setSurfaceTextureListener(callback);
    }

    /**
     * Requires the texture to be available, because surface is only set by YuvTextureCallback.
     */
    public void setFrameData(byte[] data, int width, int height) {
        if (surface == null) {
            SinkLog.w(TAG, "setFrameData ignore");
            return;
        }
        yuvRender.renderFrame(data, width, height, 0, 0);
    }

    public void release() {
        if (yuvRender != null) {
            yuvRender.release();
        }
        yuvRender = null;
    }
}
