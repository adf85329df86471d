/*
 * Handles video size changes for the mirror controller. It counts each change and forwards the
 * size to the cloud reporter. For a mirror cast with a positive size, it reports success once and
 * settles any pending cast. Every call ends by sending code 103 with the width and height.
 */
package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.api.CastInfo;
import com.hpplay.sdk.sink.player.IPlayer;
import com.hpplay.sdk.sink.service.ServerTaskManager;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.CastInfoBuilder;

class VideoSizeListener2 implements IPlayer.OnVideoSizeChangedListener {

    final PopMirrorController controller;

    VideoSizeListener2(PopMirrorController controller) {
        this.controller = controller;
    }

    @Override
    public void onVideoSizeChanged(IPlayer mp, int width, int height) {
        controller.videoSizeChangeCount++;
        SinkLog.i("PopMirrorController", "onVideoSizeChangedListener onVideoSizeChanged performance " + width + "/" + height + "  " + controller.videoSizeChangeCount);
        // The reporter exists only after the mirror player has been built.
        if (controller.cloudReporter != null) {
            controller.cloudReporter.onVideoSizeChanged(width, height);
        }
        if (controller.playInfo.castType == 2
                && controller.playInfo.mimeType == 102
                && width > 0 && height > 0) {
            // The flag limits the success report to the first valid size.
            if (!controller.videoReported) {
                controller.reportVideoSuccess(width, height);
            }
            // The pending holder is notified only if it is for this same cast, but it is cleared
            // in either case.
            PendingCastHolder holder = PendingCastHolder.peek();
            if (holder != null) {
                if (holder.isSameCast(controller.playInfo)) {
                    holder.onCastShown(controller.playInfo);
                }
                PendingCastHolder.clear();
            }
        }
        // Sent for every change, including zero sizes and casts that are not mirrors.
        CastInfo castInfo = CastInfoBuilder.createCastInfo(controller.playInfo, 103);
        castInfo.sizeInfo = new CastInfo.SizeInfo();
        castInfo.sizeInfo.width = width;
        castInfo.sizeInfo.height = height;
        SinkLog.i("PopMirrorController", "notifySizeChanged " + castInfo.sizeInfo.width + "/" + castInfo.sizeInfo.height);
        ServerTaskManager.getInstance().onCast(0, castInfo);
    }
}
