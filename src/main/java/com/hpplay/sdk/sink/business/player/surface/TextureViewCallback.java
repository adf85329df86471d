/*
 * Keeps TextureViewDisplay's texture and created flag in step with the TextureView's
 * SurfaceTexture lifecycle and tells the display's listener after each change; size changes are
 * only logged and frame updates are ignored.
 */
package com.hpplay.sdk.sink.business.player.surface;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.hpplay.sdk.sink.upgrade.support.SinkLog;

class TextureViewCallback implements TextureView.SurfaceTextureListener {

    final TextureViewDisplay display;

    TextureViewCallback(TextureViewDisplay display) {
        this.display = display;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        SinkLog.i("LBTextureView", "onSurfaceTextureAvailable");
        // getSurface wraps this texture, so it must be stored before the listener is told the
        // display exists.
        display.texture = surfaceTexture;
        display.created = true;
        if (display.displayListener != null) {
            display.displayListener.onDisplayCreated(display);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        SinkLog.i("LBTextureView", "onSurfaceTextureSizeChanged " + width + "/" + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        SinkLog.i("LBTextureView", "onSurfaceTextureDestroyed");
        // Cleared before notifying, so a listener that calls getSurface during destruction gets
        // null.
        display.texture = null;
        display.created = false;
        if (display.displayListener != null) {
            display.displayListener.onDisplayDestroyed(display);
        }
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
