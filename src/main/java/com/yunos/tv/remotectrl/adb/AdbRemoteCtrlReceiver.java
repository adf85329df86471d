/*
 * Hands every broadcast it receives to the AdbRemoteCtrl given at construction, passing on only
 * the Intent and not the Context.
 */
package com.yunos.tv.remotectrl.adb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收ADB广播指令，交给AdbRemoteCtrl处理
 */
public class AdbRemoteCtrlReceiver extends BroadcastReceiver {

    private final AdbRemoteCtrl adbRemoteCtrl;

    public AdbRemoteCtrlReceiver(AdbRemoteCtrl adbRemoteCtrl) {
        this.adbRemoteCtrl = adbRemoteCtrl;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        adbRemoteCtrl.onReceive(intent);
    }
}
