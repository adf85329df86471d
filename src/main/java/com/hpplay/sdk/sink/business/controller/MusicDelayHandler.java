/*
 * Handler callback that, on message 1, logs and asks BusinessManager to finish the music UI; the
 * message is consumed only in that case.
 */
package com.hpplay.sdk.sink.business.controller;

import android.os.Handler;
import android.os.Message;

import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

class MusicDelayHandler implements Handler.Callback {
    final MusicPlayController controller;

    MusicDelayHandler(MusicPlayController controller) {
        this.controller = controller;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false for other codes leaves them to the Handler's own handleMessage.
        if (msg.what != 1) return false;
        SinkLog.i("MusicPlayController", "delay finish music ui");
        BusinessManager.getInstance().finishMusic();
        return true;
    }
}
