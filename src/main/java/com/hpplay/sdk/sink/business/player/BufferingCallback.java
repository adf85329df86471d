/*
 * Stores each buffering percentage on the player view and then passes it to the view's buffering
 * listener, if one is set.
 */
package com.hpplay.sdk.sink.business.player;

import com.hpplay.sdk.sink.player.IPlayer;

/**
 * Keeps the buffered percentage and passes it on.
 */
class BufferingCallback implements IPlayer.OnBufferingUpdateListener {
    final AbsPlayerView view;

    BufferingCallback(AbsPlayerView view) {
        this.view = view;
    }

    @Override
    public void onBufferingUpdate(IPlayer player, int percent) {
        // The percentage is stored even when no listener is set, so the view always has the latest
        // value.
        view.bufferPercentage = percent;
        if (view.onBufferingUpdateListener != null) {
            view.onBufferingUpdateListener.onBufferingUpdate(player, percent);
        }
    }
}
