package com.hpplay.sdk.sink.business.player;

import android.os.Message;

import com.hpplay.sdk.sink.player.IPlayer;

/**
 * A player error puts the view in the error state and hands the error to the retry logic.
 */
class ErrorCallback implements IPlayer.OnErrorListener {
    final AbsPlayerView view;

    ErrorCallback(AbsPlayerView view) {
        this.view = view;
    }

    @Override
    public boolean onError(IPlayer player, int what, int extra) {
        view.currentState = -1;
        view.handler.removeMessages(AbsPlayerView.MSG_LOADING_TIMEOUT);
        Message msg = view.handler.obtainMessage(AbsPlayerView.MSG_RETRY, what, extra);
        view.handler.sendMessage(msg);
        return true;
    }
}
