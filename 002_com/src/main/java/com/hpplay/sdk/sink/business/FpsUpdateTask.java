package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.player.MirrorPlayer;

/**
 * The per-second status check of mirror playback; it only acts when the current player is a
 * MirrorPlayer. VideoSizeListener posts it on the first mirror size.
 */
class FpsUpdateTask implements Runnable {

    final PlayController controller;

    FpsUpdateTask(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.videoView != null && controller.videoView.getMediaPlayerObject() instanceof MirrorPlayer) {
            controller.tickCount++;
            controller.reportMirrorStatus((MirrorPlayer) controller.videoView.getMediaPlayerObject());
        }
    }
}
