/*
 * Reacts to two kinds of system broadcast. Source-switch actions tell the sink whether its input
 * source was left or returned: on a leave, the current play is recorded as interrupted and
 * stopped; on a return, only SourceStateManager is told. A volume-reply action enables
 * VolumeControl's vendor volume path, stores the reported volume and, if something is playing,
 * passes it to the player. All play state is reached through the ServerBusiness given to the
 * constructor.
 */
package com.hpplay.sdk.sink.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.VolumeControl;
import com.hpplay.sdk.sink.util.SourceStateManager;
import com.hpplay.sdk.sink.util.VolumeUtil;

class ManufacturerReceiver extends BroadcastReceiver {
    /**
     * Shared server object; the receiver reads its playInfoManager and changes its playManager's
     * play state.
     */
    final ServerBusiness business;

    ManufacturerReceiver(ServerBusiness server) {
        business = server;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        SinkLog.i("ServerBusiness", "mManufacturerReceiver action: " + intentAction);
        // A null or empty action stops here, before any equals call could throw on null.
        if (TextUtils.isEmpty(intentAction)) {
            return;
        }
        // All four actions are handled the same way, and the branch returns, so the volume check
        // below is never reached for them.
        if (intentAction.equals("com.tcl.storage.source")
                || intentAction.equals("com.hpplay.happyplay.aw.storage.source")
                || intentAction.equals("com.avit.broadcast.screen.switch.replay")
                || intentAction.equals("com.changhong.airplay.mirroring")) {
            OutParameters playInfo = business.playInfoManager.getPlayInfo();
            Bundle extras = intent.getExtras();
            // Missing extras or a missing STATUS key both give 0, which counts as a return of the
            // source, the same as any value other than -1.
            int status = 0;
            if (extras != null) {
                status = extras.getInt("STATUS", 0);
            }
            SinkLog.i("ServerBusiness", "receiver status = " + status);
            if (playInfo != null) {
                if (status == -1) {
                    // The play is stored under its key before it is stopped.
                    business.playManager.playState.interruptedPlays.put(playInfo.getKey(), playInfo);
                    business.playManager.playState.playController.stop(playInfo.getKey(), true);
                    SourceStateManager.getInstance().onSourceLeave(playInfo.sessionID);
                } else {
                    SourceStateManager.getInstance().onSourceBack(playInfo.sessionID);
                }
            } else {
                SinkLog.w("ServerBusiness", "receive source change, but there has no valid playInfo");
            }
            return;
        }
        if (intentAction.equals("android.multiscreen.volumereply")) {
            VolumeControl.enableHisenseVolume();
            // The direction value is only logged.
            int dir = intent.getIntExtra("directory", -1);
            SinkLog.i("ServerBusiness", "this device can modify volume by hisense, directory:" + dir);
            int currentVol = intent.getIntExtra("volume", -1);
            int maxVol = intent.getIntExtra("maxVolume", -1);
            // Either extra missing gives -1 and aborts before saving, but the vendor volume flag
            // enabled above stays set.
            if (currentVol == -1 || maxVol == -1) {
                SinkLog.w("ServerBusiness", "invalid volume:" + currentVol + " max:" + maxVol);
                return;
            }
            // The volume is saved before the play check, so it is stored even when nothing is
            // playing; in that case only a warning is logged.
            VolumeUtil.saveVolume(maxVol, currentVol);
            if (business.playManager.playState.currentPlay == null) {
                SinkLog.w("ServerBusiness", "sync volume by hisense, volume:" + currentVol + "/" + maxVol);
            } else {
                business.playManager.playState.playController.updateVolume(
                        business.playManager.playState.currentPlay.getKey(), maxVol, currentVol);
            }
        }
    }
}
