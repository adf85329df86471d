/*
 * Relays surface creation and destruction from a DynamicSurfaceView to the listener stored on its
 * DynamicSurfaceDisplay, logging each event.
 */
package com.hpplay.sdk.sink.business.player.surface;

import com.hpplay.sdk.sink.upgrade.support.SinkLog;

class DynamicDisplayCallback implements DisplayListener {
    final DynamicSurfaceDisplay dynamicDisplay;

    DynamicDisplayCallback(DynamicSurfaceDisplay dynamicDisplay) {
        this.dynamicDisplay = dynamicDisplay;
    }

    @Override
    public void onDisplayCreated(PlayerDisplay display) {
        SinkLog.i("LBDynamicSurfaceView", "surfaceCreated " + dynamicDisplay.displayListener);
        if (dynamicDisplay.displayListener != null) {
            // Passes the wrapping display, not the inner display argument, so listeners see the
            // object they registered on; the field is read on each event, so a listener set later
            // still gets later events.
            dynamicDisplay.displayListener.onDisplayCreated(dynamicDisplay);
        }
    }

    @Override
    public void onDisplayDestroyed(PlayerDisplay display) {
        SinkLog.i("LBDynamicSurfaceView", "surfaceDestroyed " + dynamicDisplay.displayListener);
        if (dynamicDisplay.displayListener != null) {
            dynamicDisplay.displayListener.onDisplayDestroyed(dynamicDisplay);
        }
    }
}
