/*
 * Receives danmaku passthrough callbacks: each property or danmaku bean goes to the controller's
 * watermarkHelper, and the helper reference is logged first.
 */
package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.pass.PassCallback;
import com.hpplay.sdk.sink.pass.bean.DanmakuBean;
import com.hpplay.sdk.sink.pass.bean.DanmakuPropertyBean;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

/**
 * Forwards danmaku events to controller.watermarkHelper (the danmaku controller), read at call
 * time. Events are dropped while it is null.
 */
class DanmakuListener implements PassCallback {

    final PlayController controller;

    DanmakuListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onDamakuPropertyReceive(DanmakuPropertyBean bean) {
        // The log shows whether the helper was null, so a dropped property update can be traced.
        SinkLog.i("PlayController", "onDamakuPropertyReceive " + controller.watermarkHelper);
        if (controller.watermarkHelper != null) {
            controller.watermarkHelper.updateProperty(bean);
        }
    }

    @Override
    public void onDanmakuReceive(DanmakuBean bean) {
        SinkLog.i("PlayController", "onDanmakuReceive mDanmakuController \uff1a " + controller.watermarkHelper);
        if (controller.watermarkHelper != null) {
            controller.watermarkHelper.addDanmaku(bean);
        }
    }
}
