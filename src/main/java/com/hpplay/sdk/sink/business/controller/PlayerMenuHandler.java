/*
 * Handler callback that reports a menu timeout to the controller's menu callback when message 1
 * arrives and a callback is set.
 */
package com.hpplay.sdk.sink.business.controller;

import android.os.Handler;
import android.os.Message;

class PlayerMenuHandler implements Handler.Callback {
    final PlayerMenuController controller;

    PlayerMenuHandler(PlayerMenuController controller) {
        this.controller = controller;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1 && controller.menuCallback != null) {
            controller.menuCallback.onMenuTimeout();
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
