/*
 * Makes the watermark logo view invisible when run, and does nothing if no view was given.
 * INVISIBLE keeps the view's layout space, unlike GONE.
 */
package com.hpplay.sdk.sink.business;

import android.view.View;

import com.hpplay.sdk.sink.upgrade.support.SinkLog;

class HideWaterLogoTask implements Runnable {
    final PlayController controller;
    final View waterLogo;

    HideWaterLogoTask(PlayController controller, View waterLogo) {
        this.controller = controller;
        this.waterLogo = waterLogo;
    }

    @Override
    public void run() {
        if (waterLogo != null) {
            waterLogo.setVisibility(View.INVISIBLE);
            SinkLog.i("PlayController", "delayHideWaterLogo");
        }
    }
}
