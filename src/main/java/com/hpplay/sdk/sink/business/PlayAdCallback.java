/*
 * Drives a PlayController through the ad lifecycle. On show it reports cast code 105. On start of
 * the main ad, a back-key ad pauses a playing URL video and records that it did so. On end, it
 * first starts a player that was waiting for the main ad. It then acts on the report type: an end
 * ad reports code 106 and stops the cast or finishes, while a back ad either finishes or resumes
 * the video. Only ad type 1000 (and -1 in onAdEnd) gets past the filters, and the callback reads
 * and writes mainAdEnded, released and videoView on the controller.
 */
package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.api.CastInfo;
import com.hpplay.sdk.sink.business.ads.bridge.AdBackReport;
import com.hpplay.sdk.sink.business.ads.bridge.AdEndReport;
import com.hpplay.sdk.sink.business.ads.bridge.ADProcessorListener;
import com.hpplay.sdk.sink.business.ads.bridge.ProcessDataReport;
import com.hpplay.sdk.sink.service.ServerTaskManager;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.CastUtil;

class PlayAdCallback implements ADProcessorListener {

    final PlayController controller;

    PlayAdCallback(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onAdShow(ProcessDataReport dataReport, int adCastType) {
        // Builds a cast notice with code 105 from the current play info and passes it to the
        // server task manager.
        CastInfo castInfo = CastUtil.buildCastParameters(controller.playInfo, 105);
        ServerTaskManager.getInstance().onCast(0, castInfo);
    }

    @Override
    public void onAdStart(ProcessDataReport dataReport, int adCastType) {
        // only the main ad callback (1000) is handled, sub ads are ignored
        if (adCastType != 1000) {
            SinkLog.i("PlayController", "onADStart sub ad callback,ignore");
            return;
        }
        // The flag is stored on the report so that onAdEnd restarts the video only when this
        // callback paused it.
        if (dataReport instanceof AdBackReport) {
            AdBackReport adBackReport = (AdBackReport) dataReport;
            // Applies only to a cast of type 1 with mime type 102 whose video is playing right
            // now; in every other case the flag is cleared.
            if ((controller.playInfo.castType == 1) && (controller.playInfo.mimeType == 102)
                    && controller.videoView != null && controller.videoView.isPlaying()) {
                adBackReport.setPausedVideo(true);
                controller.videoView.pause();
            } else {
                adBackReport.setPausedVideo(false);
            }
        }
    }

    @Override
    public void onAdEnd(ProcessDataReport dataReport, int adCastType) {
        SinkLog.i("PlayController", "onADEnd");
        // Type -1 is let through here for the end-ad branch; the back-ad branch below rejects it
        // again.
        if (adCastType != 1000 && adCastType != -1) {
            SinkLog.i("PlayController", "onADEnd sub ad callback,ignore");
            return;
        }
        // The main ad is over: a URL cast the SDK plays that waited on it starts its player now.
        if (adCastType == 1000 && !controller.mainAdEnded) {
            // Set first, so a repeated main-ad end never starts the player a second time.
            controller.mainAdEnded = true;
            // Only when no video view exists yet, so a player that is already running is not
            // started again. The logo and menu views are set up after the player.
            if (controller.playInfo.handleInside && controller.videoView == null
                    && controller.playInfo.castType == 1 && controller.playInfo.mimeType == 102) {
                controller.startPlayer();
                controller.initLogoView();
                controller.initMenuView();
            }
        }
        if (dataReport instanceof AdEndReport) {
            // Once the controller is released, no stop or finish is sent again.
            if (controller.released) {
                SinkLog.i("PlayController", "onADEnd ignore, activity already released");
                return;
            }
            // If the SDK plays the cast itself, it reports code 106 and then stops the cast;
            // otherwise it only finishes.
            if (controller.playInfo.handleInside) {
                CastInfo castInfo = CastUtil.buildCastParameters(controller.playInfo, 106);
                ServerTaskManager.getInstance().onCast(0, castInfo);
                controller.stopCast();
            } else {
                controller.finish();
            }
        } else if (dataReport instanceof AdBackReport) {
            if (adCastType == -1) {
                SinkLog.i("PlayController", "onADEnd none back ad callback ignore");
                return;
            }
            AdBackReport adBackReport = (AdBackReport) dataReport;
            int status = adBackReport.getDismissStatus();
            // Status 1 finishes with the back-key-ad reason. Other statuses keep playing when a
            // URL video is on screen.
            if (status == 1) {
                controller.finishReason = PlayController.FINISH_BACK_KEY_AD;
                controller.finish();
            } else if ((controller.playInfo.castType == 1) && (controller.playInfo.mimeType == 102)
                    && controller.videoView != null) {
                // Gives key focus back to the video and resumes it only if onAdStart paused it.
                controller.videoView.requestFocus();
                if (adBackReport.hasPausedVideo()) {
                    controller.videoView.start();
                }
            } else {
                SinkLog.i("PlayController", "dismiss status:" + status + " do nothing");
            }
        } else {
            SinkLog.i("PlayController", "onADEnd other processor " + dataReport.getClass().getSimpleName());
        }
    }
}
