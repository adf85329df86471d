/*
 * Stops the owning mirror controller's cast when the player reports completion.
 */
package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.player.IPlayer;

class CompletionListener2 implements IPlayer.OnCompletionListener {

    final PopMirrorController controller;

    CompletionListener2(PopMirrorController controller) {
        this.controller = controller;
    }

    @Override
    public void onCompletion(IPlayer mp) {
        // Set before stopCast so that stopCast sends a complete notice instead of a plain stop.
        controller.finishReason = PopMirrorController.REASON_COMPLETE;
        controller.stopCast();
    }
}
