package com.hpplay.sdk.sink.business.player;

import com.hpplay.sdk.sink.player.IPlayer;

/**
 * Marks the seek as done, so the next D-pad seek may start, and passes it on.
 */
class SeekCompleteCallback implements IPlayer.OnSeekCompleteListener {
    final AbsPlayerView view;

    SeekCompleteCallback(AbsPlayerView view) {
        this.view = view;
    }

    @Override
    public void onSeekComplete(IPlayer player) {
        view.preSeekComplete = true;
        if (view.onSeekCompleteListener != null) {
            view.onSeekCompleteListener.onSeekComplete(player);
        }
    }
}
