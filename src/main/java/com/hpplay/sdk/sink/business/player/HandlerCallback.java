package com.hpplay.sdk.sink.business.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

/**
 * The player view's timers: 2 the cast timeout (an error), 3 a failed play to retry, 4 the
 * loading timeout, 5 the end of a seek's settling time.
 */
class HandlerCallback implements Handler.Callback {
    final AbsPlayerView view;

    HandlerCallback(AbsPlayerView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case AbsPlayerView.MSG_CAST_TIMEOUT:
                if (view.onErrorListener != null) {
                    view.onErrorListener.onError(view.player, MediaPlayer.MEDIA_ERROR_TIMED_OUT, 0);
                }
                return true;
            case AbsPlayerView.MSG_RETRY:
                view.onPlayFailed(msg);
                return true;
            case AbsPlayerView.MSG_LOADING_TIMEOUT:
                view.loadingTimeout();
                return true;
            case AbsPlayerView.MSG_SEEK_SETTLE:
                view.seekSettling = false;
                return true;
            default:
                return false;
        }
    }
}
