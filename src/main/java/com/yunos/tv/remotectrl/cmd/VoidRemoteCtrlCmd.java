/*
 * Run without arguments; any argument sent with its command is ignored.
 */
package com.yunos.tv.remotectrl.cmd;

public abstract class VoidRemoteCtrlCmd extends RemoteCtrlCmd {

    protected VoidRemoteCtrlCmd(String cmdStr) {
        super(cmdStr);
    }

    public abstract void execute();
}
