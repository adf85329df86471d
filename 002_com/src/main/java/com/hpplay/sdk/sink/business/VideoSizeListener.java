package com.hpplay.sdk.sink.business;

import android.os.Build;

import com.hpplay.sdk.sink.api.CastInfo;
import com.hpplay.sdk.sink.cloud.CloudReporter2;
import com.hpplay.sdk.sink.mirror.youme.YoumeEntrance;
import com.hpplay.sdk.sink.player.IPlayer;
import com.hpplay.sdk.sink.service.ServerTaskManager;
import com.hpplay.sdk.sink.store.ConfigStore;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.CastInfoBuilder;

class VideoSizeListener implements IPlayer.OnVideoSizeChangedListener {
    final PlayController controller;

    VideoSizeListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onVideoSizeChanged(IPlayer player, int width, int height) {
        // Any size change counts as progress, so both loading timeouts are cancelled.
        controller.handler.removeMessages(1);
        controller.handler.removeMessages(3);
        controller.videoSizeChangeCount++;
        SinkLog.i("PlayController", "onVideoSizeChangedListener onVideoSizeChanged performance " + width + "/" + height + "  " + controller.videoSizeChangeCount);
        // Resetting this lets FpsUpdateTask try switchForFps again at the new size.
        controller.fpsSwitched = false;
        if (controller.qualityMonitor != null) {
            controller.qualityMonitor.onVideoSize(width, height);
        }
        if (controller.playInfo.castType == 2 && controller.playInfo.mimeType == 102) {
            // A zero or negative size skips the mirror bookkeeping but still reaches the size
            // adapter and listeners below.
            if (width > 0 && height > 0) {
                controller.hasVideoSize = true;
                if (!controller.ignoreSizeChange) {
                    controller.updateVideoSize(width, height);
                }
                // The first valid size is only recorded. A report goes out only on a real change:
                // 1280x720 then 1920x1080 reports, while a repeat of the same size does not.
                if (controller.mirrorWidth == 0 || controller.mirrorHeight == 0) {
                    controller.mirrorWidth = width;
                    controller.mirrorHeight = height;
                } else if (controller.mirrorWidth != width || controller.mirrorHeight != height) {
                    controller.mirrorWidth = width;
                    controller.mirrorHeight = height;
                    if (controller.playInfo.protocol == 103) {
                        String channelId = YoumeEntrance.getInstance().getRoomID();
                        CloudReporter2.getInstance().reportSizeChange(controller.playInfo, controller.fpsStats, controller.qualityMonitor.getReportParam(), controller.mirrorWidth, controller.mirrorHeight, controller.qualityMonitor.getReportExtra(), channelId, 1);
                    } else {
                        CloudReporter2.getInstance().reportSizeChange(controller.playInfo, controller.fpsStats, controller.qualityMonitor.getReportParam(), controller.mirrorWidth, controller.mirrorHeight, controller.qualityMonitor.getReportExtra(), 1);
                    }
                }
                // Unless orientation is fixed, it follows the aspect ratio. A square frame goes to
                // portrait.
                if (!ConfigStore.isOrientationFixed()) {
                    if (width > height) {
                        controller.toLandscape();
                    } else {
                        controller.toPortrait();
                    }
                }
                AdPlaybackManager adBusiness = AdPlaybackManager.getInstance();
                if (adBusiness != null) {
                    if (adBusiness.matches(controller.playInfo)) {
                        adBusiness.onMirrorSizeReady(controller.playInfo);
                    }
                    // Once an instance exists, the ad manager is released after every valid mirror
                    // size, matched or not.
                    AdPlaybackManager.release();
                }
            }
            // FPS polling starts only on the first size change. Removing it first prevents a
            // double post.
            if (controller.videoSizeChangeCount == 1) {
                controller.handler.removeCallbacks(controller.updateFpsRunnable);
                controller.handler.post(controller.updateFpsRunnable);
            }
        }
        if (controller.sizeAdapter != null) {
            controller.sizeAdapter.reset();
            controller.sizeAdapter.adjust(controller.playerView.getRenderView(), width, height);
        }

        if (controller.mirrorMonitor != null) {
            controller.mirrorMonitor.onVideoSizeChanged(width, height);
        }

        CastInfo info = CastInfoBuilder.build(controller.playInfo, 103);
        info.sizeInfo = new CastInfo.SizeInfo();
        info.sizeInfo.width = width;
        info.sizeInfo.height = height;
        SinkLog.i("PlayController", "notifySizeChanged " + info.sizeInfo.width + "/" + info.sizeInfo.height);
        ServerTaskManager.getInstance().onCast(0, info);
        // A failure dismissing the first frame is logged and swallowed, so the picture-in-picture
        // check below still runs.
        try {
            if (PlaybackManager.getInstance().getFirstFrameHandler() != null) {
                PlaybackManager.getInstance().getFirstFrameHandler().dismissVideoFirstFrame();
            }
        } catch (Exception e) {
            SinkLog.w("PlayController", e);
        }
        // isInPictureInPictureMode exists only from API 26, so older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && controller.activity.isInPictureInPictureMode()) {
            PlaybackManager.getInstance().onPipSizeChanged();
        }
    }
}
