package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.player.MirrorPlayer;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.ProcessUtil;

/**
 * Samples FPS for mirror playback and only acts when the current player is a MirrorPlayer.
 * VideoSizeListener posts it on the first size change.
 */
class FpsUpdateTask implements Runnable {
    final PlayController controller;

    FpsUpdateTask(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.playerView != null && controller.playerView.getPlayer() != null && controller.playerView.getPlayer() instanceof MirrorPlayer) {
            controller.fpsCheckCount++;
            MirrorPlayer player = (MirrorPlayer) controller.playerView.getPlayer();
            long[] fpsData = player.getFps();
            // The raw result is passed to the listener before the length check, so it may be null
            // or short.
            if (controller.sinkManager.mirrorStatusListener != null) {
                controller.sinkManager.mirrorStatusListener.onFpsData(fpsData);
            }
            // Needs at least three values; only the first three are recorded.
            if (fpsData != null && fpsData.length >= 3) {
                if (controller.fpsStats != null) {
                    controller.fpsStats.record(fpsData[0], fpsData[1], fpsData[2]);
                }
                if (controller.mirrorMonitor != null) {
                    // This second getFps() call may return a different sample than fpsData.
                    int fps = controller.mirrorMonitor.computeFps(player.getFps(), controller.fpsResult);
                    if (controller.sinkManager.mirrorStatusListener != null) {
                        controller.sinkManager.mirrorStatusListener.onFps(controller.fpsResult);
                    }
                    SinkLog.i("PlayController", "updateFpsRunnable " + fps + "/" + controller.fpsSwitched);

                    // Tries the switch once: after switchForFps returns true, fpsSwitched stays
                    // set until VideoSizeListener clears it on a size change.
                    if (!controller.fpsSwitched && fps > 5) {
                        if (ProcessUtil.canSwitch(controller.playerView.getSwitchMode(), controller.playInfo)) {
                            controller.fpsSwitched = controller.playerView.switchForFps();
                        }
                    }
                }
            }

            if (controller.fpsTracker == null) {
                controller.fpsTracker = new FpsTracker();
            }
            controller.checkMirrorPlayer(player);

        }
    }
}
