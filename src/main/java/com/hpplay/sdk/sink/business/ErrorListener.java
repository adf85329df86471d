/*
 * Handles a player error by cancelling the pending loading messages and then showing either a
 * mirror error or a play error, depending on the cast type.
 */
package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.player.IPlayer;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.ErrorCodes;

class ErrorListener implements IPlayer.OnErrorListener {
    final PlayController controller;

    ErrorListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onError(IPlayer mp, int what, int extra) {
        SinkLog.i("PlayController", "onError");
        // Messages 1 and 3 are the loading-step and loading-timeout messages, so removing them
        // stops a timeout error from following this one.
        controller.messageHandler.removeMessages(1);
        controller.messageHandler.removeMessages(3);
        // Cast type 2 builds the code from what alone and passes extra separately, while other
        // types fold extra into the code.
        if (controller.playInfo.castType == 2) {
            controller.showMirrorError(ErrorCodes.getErrorCode(what), extra);
        } else {
            controller.showPlayErrorCode(ErrorCodes.getErrorCode(what, extra));
        }
        return false;
    }
}
