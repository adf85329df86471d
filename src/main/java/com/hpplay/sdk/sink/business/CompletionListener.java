package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.player.IPlayer;

class CompletionListener implements IPlayer.OnCompletionListener {
    final PlayController controller;

    CompletionListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onCompletion(IPlayer player) {
        // The completed reason is set before any follow-up, so the stop sent at finish reports a
        // completion. A cast with a play list reports it as the list's item.
        controller.finishReason = PlayController.FINISH_COMPLETE;
        controller.useListPlay = controller.playInfo.urls != null && controller.playInfo.urls.length > 1;
        // The screen closes after 3000 ms (message 100).
        controller.messageHandler.sendEmptyMessageDelayed(100, 3000);
    }
}
