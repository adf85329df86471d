/*
 * Run with the request's argument, null when the request carried none.
 */
package com.yunos.tv.remotectrl.cmd;

public abstract class StringRemoteCtrlCmd extends RemoteCtrlCmd {

    protected StringRemoteCtrlCmd(String cmdStr) {
        super(cmdStr);
    }

    public abstract void execute(String value);
}
