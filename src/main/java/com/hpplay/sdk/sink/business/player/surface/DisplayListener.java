/*
 * Callback pair a display fires when its drawing surface appears or goes away.
 */
package com.hpplay.sdk.sink.business.player.surface;

public interface DisplayListener {
    void onDisplayCreated(PlayerDisplay display);

    void onDisplayDestroyed(PlayerDisplay display);
}
