/*
 * Reacts to the player being prepared. It reports cast state 104 to the server task manager,
 * cancels the loading messages, marks playback as started and hides the loading view.
 */
package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.api.CastInfo;
import com.hpplay.sdk.sink.player.IPlayer;
import com.hpplay.sdk.sink.service.ServerTaskManager;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.CastUtil;

class PreparedListener implements IPlayer.OnPreparedListener {

    final PlayController controller;

    PreparedListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onPrepared(IPlayer player) {
        SinkLog.i("PlayController", "onPreparedListener onPrepared performance");
        CastInfo info = CastUtil.buildCastParameters(controller.playInfo, 104);
        ServerTaskManager.getInstance().onCast(0, info);
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        // Preparing ends the loading wait, so the loading-step and timeout messages 1 and 3 must
        // not fire afterwards.
        controller.messageHandler.removeMessages(1);
        controller.messageHandler.removeMessages(3);
        controller.playbackStarted = true;
        // Only cast type 1 stores the video size on the controller.
        if (controller.playInfo.castType == 1) {
            controller.videoWidth = videoWidth;
            controller.videoHeight = videoHeight;
        }
        BusinessManager.getInstance().hideLoading(controller.activity);
        if (controller.playInfo.castType == 1 && controller.playInfo.mimeType == 102) {
            // Message 2 allows the post-roll ad through PlayerMessageCallback.
            controller.messageHandler.sendEmptyMessage(2);
            // For mime type 102 the heartbeat restarts here directly, which is the same call that
            // message 4 makes through the callback.
            controller.restartHeartbeat();
        }
    }
}
