package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.player.IPlayer;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.util.OutParamUtil;

class CompletionListener implements IPlayer.OnCompletionListener {
    final PlayController controller;

    CompletionListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onCompletion(IPlayer player) {
        // The completed state is set before any follow-up.
        controller.playState = 3;
        OutParameters outParameters = OutParamUtil.getOutParameters();
        // With out parameters and a first-frame handler, playback waits for a next item. It
        // finishes after 3000 ms only if there is none. Otherwise playback stops before completion
        // is reported.
        if (outParameters != null && PlaybackManager.getInstance().getFirstFrameHandler() != null) {
            controller.waitingNext = true;
            controller.onPlayComplete();
            if (!OutParamUtil.hasNext(outParameters)) {
                controller.handler.sendEmptyMessageDelayed(100, 3000);
            }
        } else {
            controller.waitingNext = false;
            controller.stopPlayback();
            controller.onPlayComplete();
            controller.handler.sendEmptyMessageDelayed(100, 3000);
        }
    }
}
