/*
 * On a message whose what is 1, hides the controller's progress view. Returning false lets the
 * Handler's own handleMessage run afterwards.
 */
package com.hpplay.sdk.sink.business.player;

import android.os.Handler;
import android.os.Message;

class HideMessageCallback implements Handler.Callback {
    final MediaControllerView controller;

    HideMessageCallback(MediaControllerView controller) {
        this.controller = controller;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            controller.hideProgressView();
        }
        return false;
    }
}
