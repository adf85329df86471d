/*
 * Starts YuvRender on an LBYUVSurfaceView's texture once it becomes available, by giving the view
 * a Surface over that texture; other texture events are ignored.
 */
package com.hpplay.sdk.sink.business.player.surface;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.hpplay.sdk.sink.upgrade.support.SinkLog;

class YuvTextureCallback implements TextureView.SurfaceTextureListener {

    final LBYUVSurfaceView view;

    YuvTextureCallback(LBYUVSurfaceView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        SinkLog.w("LBYUVSurfaceView", "surfaceCreated");
        // Setting the view's surface is what lets setFrameData start drawing.
        view.surface = new Surface(surfaceTexture);
        if (view.yuvRender != null) {
            view.yuvRender.initRender(view.surface, 1);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false leaves releasing the SurfaceTexture to the application instead of to
        // TextureView.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
