package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.b.DeviceChecker;
import com.hpplay.sdk.sink.cloud.CloudReporter2;
import com.hpplay.sdk.sink.player.IPlayer;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

class InfoListener implements IPlayer.OnInfoListener {
    final PlayController controller;

    InfoListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onInfo(IPlayer player, int what, int extra) {
        // With no playInfo, nothing is handled.
        if (controller.playInfo == null) {
            return false;
        }
        if (controller.playInfo.castType == 2) {
            controller.onMirrorInfo(what);
            // 700 carries a delay in extra. Values over 200 mark high delay, and every value goes
            // to the monitor and listener.
            if (what == 700) {
                if (controller.qualityMonitor != null) {
                    if (extra > 200) {
                        controller.qualityMonitor.onHighDelay();
                    }
                }
                if (controller.mirrorMonitor != null) {
                    controller.mirrorMonitor.onNetDelay(extra);
                }
                if (controller.sinkManager.mirrorStatusListener != null) {
                    controller.sinkManager.mirrorStatusListener.onNetDelay(extra);
                }
            } else if (what == 11) {
                CloudReporter2.getInstance().reportMirrorInfo(controller.playInfo, extra);
            } else if (what == 800) {
                if (controller.mirrorMonitor != null) {
                    controller.mirrorMonitor.onInfoExtra(extra);
                }
            } else if (what == 400) {
                // 400 applies only to mimeType 102 with protocol 6. The manager is created if
                // absent, and if it cannot start, an error is raised and the manager released.
                if (controller.playInfo.mimeType != 102 || controller.playInfo.protocol != 6) {
                    return false;
                }
                AdPlaybackManager adManager = AdPlaybackManager.getInstance();
                if (adManager == null) {
                    adManager = AdPlaybackManager.createInstance();
                }
                if (adManager.canStart(controller.playInfo)) {
                    adManager.start(controller.activity, controller.playInfo);
                } else {
                    controller.onPlayError("100102004", -1);
                    AdPlaybackManager.release();
                }
            }
        } else {
            int playerType = controller.getPlayerType();
            controller.onPlayerInfo(playerType, what);
            // 910 with player type 2 is a decode error. On devices DeviceChecker flags, it is only
            // logged; otherwise the size adapter is told.
            if (what == 910 && playerType == 2) {
                if (DeviceChecker.isDecodeErrorDevice(controller.activity)) {
                    SinkLog.w("PlayController", "acme368 device,decode error");
                    return false;
                }
                if (controller.sizeAdapter != null) {
                    controller.sizeAdapter.onDecodeError();
                }
            }
        }
        // Always returns false, whatever was handled.
        return false;
    }
}
