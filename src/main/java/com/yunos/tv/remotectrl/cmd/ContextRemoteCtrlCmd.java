/*
 * A command that needs a Context; AbstractRemoteCtrl.execute matches it but never runs it, and
 * returns false.
 */
package com.yunos.tv.remotectrl.cmd;

import android.content.Context;

public abstract class ContextRemoteCtrlCmd extends RemoteCtrlCmd {

    protected ContextRemoteCtrlCmd(String cmdStr) {
        super(cmdStr);
    }

    public abstract void execute(Context context);
}
