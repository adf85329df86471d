/*
 * Runs the sink store's URL interceptor on the current play URL. It then hands the result to the
 * controller's handler as message 200, where PlayerMessageCallback stores the URL and starts the
 * video player.
 */
package com.hpplay.sdk.sink.business;

import android.os.Message;

import com.hpplay.sdk.sink.upgrade.support.SinkLog;

class DecryptUrlTask implements Runnable {
    final PlayController controller;

    DecryptUrlTask(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        SinkLog.i("PlayController", "initVideoPlayer before decrypt url:" + controller.playInfo.getPlayUrl());
        String decrypted = controller.sinkStore.playUrlInterceptor.onDecryptUrl(controller.playInfo.getPlayUrl());
        SinkLog.i("PlayController", "initVideoPlayer after decrypt url:" + decrypted);
        Message message = controller.messageHandler.obtainMessage();
        message.what = 200;
        message.obj = decrypted;
        // Dropping any queued 200 first means only the latest decrypted URL reaches player setup
        // if the task runs again before the handler does.
        controller.messageHandler.removeMessages(200);
        controller.messageHandler.sendMessage(message);
    }
}
