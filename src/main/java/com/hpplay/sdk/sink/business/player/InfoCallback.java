/*
 * Tracks the buffering flag on the player view and moves the media controller's buffering display
 * on info codes 701 and 702. Every info code, these two included, still goes to the view's info
 * listener.
 */
package com.hpplay.sdk.sink.business.player;

import android.media.MediaPlayer;

import com.hpplay.sdk.sink.player.IPlayer;

/**
 * Follows buffering (701 start, 702 end) on the media controller and passes each info on.
 */
class InfoCallback implements IPlayer.OnInfoListener {
    final AbsPlayerView view;

    InfoCallback(AbsPlayerView view) {
        this.view = view;
    }

    @Override
    public boolean onInfo(IPlayer player, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // The flag is set before the controller is told, so the controller reads the new
            // state.
            view.buffering = true;
            if (view.mediaController != null) {
                view.mediaController.onStartBuffering();
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            view.buffering = false;
            if (view.mediaController != null) {
                view.mediaController.onStopBuffering();
            }
        }
        // With no listener the info counts as unhandled (false).
        return view.onInfoListener != null && view.onInfoListener.onInfo(player, what, extra);
    }
}
