/*
 * Bridges SurfaceHolder events into SurfaceViewDisplay's package-visible state. Creation stores
 * the holder and marks it created, destruction clears holder, surface and flag, and size changes
 * go to the display's GLSurfaceMonitor. The display's listener and animation are told only after
 * the state is updated.
 */
package com.hpplay.sdk.sink.business.player.surface;

import android.view.SurfaceHolder;

import com.hpplay.sdk.sink.upgrade.support.SinkLog;

class SurfaceViewCallback implements SurfaceHolder.Callback {
    final SurfaceViewDisplay display;

    SurfaceViewCallback(SurfaceViewDisplay display) {
        this.display = display;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        SinkLog.i("LBSurfaceView", "surfaceChanged " + width + "/" + height);
        display.player.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        SinkLog.i("LBSurfaceView", "surfaceCreated");
        // The holder must be stored before the listener runs, since getSurface builds the surface
        // from it.
        display.holder = holder;
        display.created = true;
        if (display.surfaceListener != null) {
            display.surfaceListener.onDisplayCreated(display);
        }
        if (display.animation != null) {
            display.animation.onSurfaceReady();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SinkLog.i("LBSurfaceView", "surfaceDestroyed");
        // surfaceType here is the preference value that the SurfaceViewDisplay constructor reads.
        if (display.surfaceType == PlayerDisplay.SURFACE_TYPE_TEXTURE_VIEW) {
            holder.setType(0);
        }
        // Clearing holder and the cached surface means getSurface sets up again from the next
        // surfaceCreated.
        display.holder = null;
        display.surface = null;
        display.created = false;
        if (display.surfaceListener != null) {
            display.surfaceListener.onDisplayDestroyed(display);
        }
    }
}
