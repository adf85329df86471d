package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.business.view.PlayerViewListener;

class PlayerViewCallback implements PlayerViewListener {

    final PlayController controller;

    PlayerViewCallback(PlayController controller) {
        this.controller = controller;
    }

    /**
     * Starting a seek reopens the stream at the player's current position.
     */
    @Override
    public void onSeekStart() {
        if (controller.player != null) {
            controller.player.reopenAt(controller.player.getCurrentPosition());
        }
    }

    @Override
    public void onSeekStop() {
        // Stopping a seek reopens the stream at the current position again.
        if (controller.player != null) {
            controller.player.reopenAt(controller.player.getCurrentPosition());
        }
    }

    @Override
    public void onDisplayModeChanged(int displayMode) {
        controller.applyDisplayMode(displayMode);
    }

    @Override
    public void onVideoDecoderChanged(int decoderType) {
        // Without playInfo the decoder choice is neither stored nor applied.
        if (controller.playInfo == null) {
            return;
        }
        controller.playInfo.videoDecoder = decoderType;
        // Decoder type 2 reopens with that decoder passed explicitly. Any other type only reopens
        // at the current position.
        if (decoderType == 2) {
            controller.player.reopenWithDecoder(controller.player.getCurrentPosition(), 2);
        } else {
            controller.player.reopenAt(controller.player.getCurrentPosition());
        }
    }
}
