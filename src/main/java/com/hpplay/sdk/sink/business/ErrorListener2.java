/*
 * Handles player errors for the mirror controller. Only casts of type 2 become failure reports.
 * Every path returns false to the player.
 */
package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.player.IPlayer;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.ErrorCodes;

class ErrorListener2 implements IPlayer.OnErrorListener {

    final PopMirrorController controller;

    ErrorListener2(PopMirrorController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onError(IPlayer mp, int what, int extra) {
        SinkLog.i("PopMirrorController", "onError");
        // Other cast types are only logged.
        if (controller.playInfo.castType == 2) {
            String errorCode = ErrorCodes.getErrorCode(what);
            // With extra equal to 1 this only reports the failure. Any other value also ends the
            // controller with the failed reason.
            controller.reportFailure(errorCode, extra);
            return false;
        }
        return false;
    }
}
