/*
 * Passes player-view menu events to the owning PlayController: seek and decoder changes reopen the
 * stream at the player's current position, and display mode changes go straight to the controller.
 */
package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.business.view.OnChangePlayerListener;

class PlayerViewCallback implements OnChangePlayerListener {

    final PlayController controller;

    PlayerViewCallback(PlayController controller) {
        this.controller = controller;
    }

    /**
     * Starting a seek reopens the stream at the player's current position.
     */
    @Override
    public void onSeekStart() {
        if (controller.videoView != null) {
            controller.videoView.reopenAt(controller.videoView.getCurrentPosition());
        }
    }

    /**
     * Ending a seek reopens at the position read now, just as starting one does. Nothing happens
     * while no player view exists.
     */
    @Override
    public void onSeekStop() {
        if (controller.videoView != null) {
            controller.videoView.reopenAt(controller.videoView.getCurrentPosition());
        }
    }

    @Override
    public void onDisplayModeChanged(int displayMode) {
        controller.onRenderModeChanged(displayMode);
    }

    @Override
    public void onVideoDecoderChanged(int decoderType) {
        if (controller.playInfo == null || controller.videoView == null) {
            return;
        }
        // The new decoder is stored in playInfo and also passed to reopen, so the play info keeps
        // the chosen decoder.
        controller.playInfo.videoDecoder = decoderType;
        controller.videoView.reopen(controller.videoView.getCurrentPosition(), decoderType);
    }
}
