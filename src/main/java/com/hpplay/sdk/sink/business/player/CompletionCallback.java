package com.hpplay.sdk.sink.business.player;

import com.hpplay.sdk.sink.player.IPlayer;

/**
 * The end of the media: the view is completed, the bar stops, and the end is passed on.
 */
class CompletionCallback implements IPlayer.OnCompletionListener {
    final AbsPlayerView view;

    CompletionCallback(AbsPlayerView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(IPlayer player) {
        view.currentState = 5;
        if (view.positionReader != null) {
            view.positionReader.stopRead();
        }
        if (view.mediaController != null) {
            view.mediaController.onStop();
        }
        if (view.onCompletionListener != null) {
            view.onCompletionListener.onCompletion(player);
        }
    }
}
