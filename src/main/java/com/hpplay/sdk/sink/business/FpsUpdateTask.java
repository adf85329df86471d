package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.player.MirrorPlayer;

/**
 * The per-second status check of mirror playback; it only acts when the current player is a
 * MirrorPlayer. VideoSizeListener posts it on the first mirror size. The mirror tip view gets the
 * decode counts and the delays read for the status.
 */
class FpsUpdateTask implements Runnable {

    final PlayController controller;

    FpsUpdateTask(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.videoView != null && controller.videoView.getMediaPlayerObject() instanceof MirrorPlayer) {
            MirrorPlayer player = (MirrorPlayer) controller.videoView.getMediaPlayerObject();
            controller.tickCount++;
            controller.reportMirrorStatus(player);
            if (controller.mirrorTipView != null) {
                controller.mirrorTipView.updateDecodeStats(player.getFps(), null);
                controller.mirrorTipView.onSendLag(controller.netDelay);
                controller.mirrorTipView.onRecvLag(controller.decodeDelay);
            }
        }
    }
}
