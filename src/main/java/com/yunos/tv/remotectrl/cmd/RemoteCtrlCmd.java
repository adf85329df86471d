/*
 * The command string is fixed at construction, and AbstractRemoteCtrl.execute compares it with
 * equals, so matching is case-sensitive.
 */
package com.yunos.tv.remotectrl.cmd;

/**
 * 远程指令：按指令字符串（adb广播的action、tcp行、http路径）匹配
 */
public abstract class RemoteCtrlCmd {

    private final String cmdStr;

    protected RemoteCtrlCmd(String cmdStr) {
        this.cmdStr = cmdStr;
    }

    public String getCmdStr() {
        return cmdStr;
    }
}
