package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.pass.DanmakuCallback;
import com.hpplay.sdk.sink.pass.bean.DanmakuBean;
import com.hpplay.sdk.sink.pass.bean.DanmakuPropertyBean;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

/**
 * Forwards danmaku events to controller.danmakuController, read at call time. Events are dropped
 * while it is null.
 */
class DanmakuListener implements DanmakuCallback {
    final PlayController controller;

    DanmakuListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onDamakuPropertyReceive(DanmakuPropertyBean bean) {
        SinkLog.i("PlayController", "onDamakuPropertyReceive " + controller.danmakuController);
        if (controller.danmakuController != null) {
            controller.danmakuController.onPropertyReceive(bean);
        }
    }

    @Override
    public void onDanmakuReceive(DanmakuBean bean) {
        SinkLog.i("PlayController", "onDanmakuReceive mDanmakuController \uff1a " + controller.danmakuController);
        if (controller.danmakuController != null) {
            controller.danmakuController.onDanmakuReceive(bean);
        }
    }
}
