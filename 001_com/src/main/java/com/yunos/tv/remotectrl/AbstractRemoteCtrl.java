package com.yunos.tv.remotectrl;

import com.yunos.tv.remotectrl.cmd.RemoteCtrlCmd;
import com.yunos.tv.remotectrl.cmd.StringRemoteCtrlCmd;
import com.yunos.tv.remotectrl.cmd.VoidRemoteCtrlCmd;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 远程控制器的基类，保存已登记的命令
 */
public abstract class AbstractRemoteCtrl {

    protected final Set<RemoteCtrlCmd> remoteCtrlCmdSet = new CopyOnWriteArraySet<RemoteCtrlCmd>();

    /**
     * Runs the command registered under cmdStr, handing arg to a string command. Returns false
     * when no command has that name or it needs a Context, which a network channel has not.
     */
    protected boolean execute(String cmdStr, String arg) {
        for (RemoteCtrlCmd cmd : remoteCtrlCmdSet) {
            if (cmd.getCmdStr().equals(cmdStr)) {
                if (cmd instanceof VoidRemoteCtrlCmd) {
                    ((VoidRemoteCtrlCmd) cmd).execute();
                    return true;
                }
                if (cmd instanceof StringRemoteCtrlCmd) {
                    ((StringRemoteCtrlCmd) cmd).execute(arg);
                    return true;
                }
                return false;
            }
        }
        return false;
    }
}
