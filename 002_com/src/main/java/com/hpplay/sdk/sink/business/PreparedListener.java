package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.api.CastInfo;
import com.hpplay.sdk.sink.custom.CustomPlayerHelper;
import com.hpplay.sdk.sink.player.IPlayer;
import com.hpplay.sdk.sink.service.ServerTaskManager;
import com.hpplay.sdk.sink.store.SessionStore;
import com.hpplay.sdk.sink.business.widget.ToastHelper;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.CastInfoBuilder;
import com.hpplay.sdk.sink.util.NetworkUtil2;
import com.hpplay.sdk.sink.util.Resource;

/**
 * Runs when the player is prepared. It cancels the loading timeouts, publishes size and duration,
 * and starts the follow-up tasks.
 */
class PreparedListener implements IPlayer.OnPreparedListener {
    final PlayController controller;

    PreparedListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onPrepared(IPlayer player) {
        SinkLog.i("PlayController", "onPreparedListener onPrepared performance");

        CastInfo info = CastInfoBuilder.build(controller.playInfo, 104);
        ServerTaskManager.getInstance().onCast(0, info);

        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        // Cancels the loading timeouts first so they cannot fire while the rest of this method
        // runs.
        controller.handler.removeMessages(1);
        controller.handler.removeMessages(3);
        // castType 1 takes its size here. Mirror sizes (castType 2) are applied in
        // VideoSizeListener instead.
        if (controller.playInfo.castType == 1) {
            controller.updateVideoSize(videoWidth, videoHeight);
        }
        controller.setDuration(player.getDuration());
        controller.notifyPrepared();
        if (controller.playInfo.castType == 1 && controller.playInfo.mimeType == 102) {
            // Message 2 shows the ad bridge through PlayerMessageCallback.
            controller.handler.sendEmptyMessage(2);
            controller.onVideoMirrorPrepared();
            if (controller.playerView != null) {
                controller.playerView.setPlayMode(controller.playMode);
            }
        }
        CustomPlayerHelper.notifyVideoSize(controller.activity, videoWidth, videoHeight);
        if (controller.sizeAdapter != null && controller.playerView != null) {
            controller.sizeAdapter.adjust(controller.playerView.getRenderView(), videoWidth, videoHeight);
        }

        // Shows the slow-network tip only once per SessionStore instance. The flag is set before
        // the toast.
        if (controller.playInfo.castType == 2 && controller.playInfo.mimeType == 102 && NetworkUtil2.getNetworkLevel(controller.getContext()) == 1 && !SessionStore.getInstance().slowNetworkTipShown) {
            SessionStore.getInstance().slowNetworkTipShown = true;
            ToastHelper.showIfDebug(controller.activity, Resource.a("KEY_slow_mirror_network"),
                    ToastHelper.displayMode);
        }

        if (controller.isLandscapePending()) {
            // Defers the landscape switch by 5000 ms. The pending state is checked only here, not
            // when the task runs.
            controller.postDelayed(new DelayedCheckTask(this), 5000);
        }
    }
}
