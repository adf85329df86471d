/*
 * Runs remote commands that arrive as broadcast intents, for example from adb shell. start builds
 * an intent filter from the registered command set and registers a receiver for it, so commands
 * must be added before start. onReceive matches the intent action to a command and executes it
 * according to the command's type. stop clears the commands and unregisters the receiver. All
 * three methods synchronize on this instance.
 */
package com.yunos.tv.remotectrl.adb;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.yunos.tv.remotectrl.AbstractRemoteCtrl;
import com.yunos.tv.remotectrl.RemoteCtrl;
import com.yunos.tv.remotectrl.cmd.ContextRemoteCtrlCmd;
import com.yunos.tv.remotectrl.cmd.RemoteCtrlCmd;
import com.yunos.tv.remotectrl.cmd.StringRemoteCtrlCmd;
import com.yunos.tv.remotectrl.cmd.VoidRemoteCtrlCmd;

/**
 * 用来处理adb远程下行模式的远程控制器
 */
public class AdbRemoteCtrl extends AbstractRemoteCtrl implements RemoteCtrl {
    private static final String TAG = "RemoteCtrl_" + AdbRemoteCtrl.class.getSimpleName();
    /**
     * Name of the extra whose string value is passed to string commands.
     */
    public static final String FIRST_KEY = "key";

    private Context context = null;

    //接收到ADB指令时的回调
    private AdbRemoteCtrlReceiver adbRemoteCtrlReceiver;

    public AdbRemoteCtrl(Context context) {
        this.context = context;
    }

    /**
     * 当接收到ADB广播指令时
     * @param intent
     */
    public synchronized void onReceive(Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "remotectl recv action=" + action);
        // Only the first command whose command string equals the action runs; the return below
        // ends the search, so later duplicates are ignored.
        for (RemoteCtrlCmd cmd : remoteCtrlCmdSet) {
            if (action.equals(cmd.getCmdStr())) {
                Log.d(TAG, "execute cmd: " + cmd.toString());
                if (cmd instanceof VoidRemoteCtrlCmd) {
                    VoidRemoteCtrlCmd voidCmd = (VoidRemoteCtrlCmd) cmd;
                    voidCmd.execute();
                } else if (cmd instanceof StringRemoteCtrlCmd) {
                    StringRemoteCtrlCmd strCmd = (StringRemoteCtrlCmd) cmd;
                    // Receives null when the intent carries no extra under this name.
                    strCmd.execute(intent.getStringExtra(FIRST_KEY));
                } else if (cmd instanceof ContextRemoteCtrlCmd) {
                    ContextRemoteCtrlCmd contextCmd = (ContextRemoteCtrlCmd) cmd;
                    contextCmd.execute(context);
                }
                return;
            }
        }

        Log.d(TAG, action + " not has a corresponding cmd");
    }

    @Override
    public synchronized boolean start() {
        Log.d(TAG, "start adb remotectl");

        IntentFilter adbReqFilter = new IntentFilter();
        for (RemoteCtrlCmd cmd : remoteCtrlCmdSet) {
            adbReqFilter.addAction(cmd.getCmdStr());
        }

        adbRemoteCtrlReceiver = new AdbRemoteCtrlReceiver(this);

        // 只接收持有DUMP权限的发送方(adb shell)的指令
        context.getApplicationContext().registerReceiver(adbRemoteCtrlReceiver, adbReqFilter, Manifest.permission.DUMP, null);
        return true;
    }

    @Override
    public synchronized void stop() {
        Log.d(TAG, "stop adb remotectl");

        // Because the commands are cleared, they must be added again before the next start, or its
        // filter will hold no actions.
        remoteCtrlCmdSet.clear();

        try {
            // Throws IllegalArgumentException when the receiver is not registered, for example on
            // stop before start; it is swallowed below.
            context.getApplicationContext().unregisterReceiver(adbRemoteCtrlReceiver);
        } catch (final IllegalArgumentException ilae) {
            // 接收器未注册时忽略
        }
    }
}
