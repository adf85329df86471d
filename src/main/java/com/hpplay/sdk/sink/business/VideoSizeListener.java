/*
 * Handles a change of the decoded video size. It cancels the loading timeouts, stores a positive
 * size on the controller, and treats the first valid mirror size as the mirror's success. Every
 * call, including one with a zero or negative size, is then published to ServerTaskManager as a
 * cast event of type 103 that carries the reported size.
 */
package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.api.CastInfo;
import com.hpplay.sdk.sink.player.IPlayer;
import com.hpplay.sdk.sink.service.ServerTaskManager;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.CastUtil;

class VideoSizeListener implements IPlayer.OnVideoSizeChangedListener {

    final PlayController controller;

    VideoSizeListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onVideoSizeChanged(IPlayer player, int width, int height) {
        // Removed before the size check, so even a zero size stops the loading-timeout error.
        controller.messageHandler.removeMessages(1);
        controller.messageHandler.removeMessages(3);
        SinkLog.i("PlayController", "onVideoSizeChangedListener onVideoSizeChanged performance " + width + "/" + height);
        if (width > 0 && height > 0) {
            controller.videoWidth = width;
            controller.videoHeight = height;
            // The first valid mirror size is the mirror's success: it starts the per-second
            // status check with its lag monitor.
            if (controller.playInfo.castType == 2 && controller.playInfo.mimeType == 102 && !controller.reportedSuccess) {
                controller.reportSuccess(width, height);
                // A monitor left from an earlier mirror is kept, not replaced.
                if (controller.lagMonitor == null) {
                    controller.lagMonitor = new LagMonitor();
                }
                // Removing first leaves only one pending run of the check queued.
                controller.messageHandler.removeCallbacks(controller.delayedCheckRunnable);
                controller.messageHandler.post(controller.delayedCheckRunnable);
            }
        }
        CastInfo info = CastUtil.buildCastParameters(controller.playInfo, 103);
        info.sizeInfo = new CastInfo.SizeInfo();
        info.sizeInfo.width = width;
        info.sizeInfo.height = height;
        SinkLog.i("PlayController", "notifySizeChanged " + info.sizeInfo.width + "/" + info.sizeInfo.height);
        ServerTaskManager.getInstance().onCast(0, info);
    }
}
