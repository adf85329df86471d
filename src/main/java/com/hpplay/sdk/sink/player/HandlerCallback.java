package com.hpplay.sdk.sink.player;

import android.os.Handler;
import android.os.Message;

/**
 * Brings the mirror player's native notifications onto the main looper.
 */
class HandlerCallback implements Handler.Callback {
    final MirrorPlayer player;

    HandlerCallback(MirrorPlayer player) {
        this.player = player;
    }

    @Override
    public boolean handleMessage(Message msg) {
        player.processMessage(msg);
        return true;
    }
}
