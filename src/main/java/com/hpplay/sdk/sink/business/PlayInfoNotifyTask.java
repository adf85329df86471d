/*
 * A Runnable that hands the controller's activity and play info to PlayInfoUtil.update, reading
 * both when it runs rather than when it is built.
 */
package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.util.PlayInfoUtil;

class PlayInfoNotifyTask implements Runnable {
    final PlayController controller;

    PlayInfoNotifyTask(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        PlayInfoUtil.update(controller.activity, controller.playInfo);
    }
}
